/*
 * Lets a tester pick the main API host, the Weibo host and the open3 host from three spinners and
 * restart the app with them, with extra buttons for accounts, logging, web pages and simulated
 * crashes. initViews fills each spinner from a map chosen by flavor, preselects the entry that
 * matches the currently configured URL, and copies each selection's key into a text view. bind's
 * switch button reads those text views, not the spinners, and hands them to LiveInitSys before
 * relaunching. Choosing a main host also moves the other two spinners through hostEnvironment,
 * selectWeiboHosts and setOpen3, which compare hosts by their leading label.
 */
package com.dorbetia.live.home.profile.debug

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.library.zplog.ZPLog
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.app.LiveInitSys
import com.dorbetia.live.app.databinding.ActivityDebugBinding
import com.dorbetia.live.base.AuthStatusConst
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.base.api.Hosts
import com.dorbetia.live.base.api.WeiboHost
import com.dorbetia.live.base.api.WeiboRetrofit
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.utils.ChannelUtils
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.http.Open3DomainHelper
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.widget.animview.svga.DownloadUtil
import com.dorbetia.live.home.dao.DebugDAO
import com.dorbetia.live.home.profile.LanguageActivity
import com.dorbetia.live.home.profile.UITestActivity
import com.dorbetia.live.home.utils.sa.LiveSaUtils
import com.dorbetia.live.push.viewmodel.RealPersonViewModel2
import com.dorbetia.live.web.WebHelper
import com.dorbetia.million.GarageActivity
import com.dorbetia.million.dao.ModelDAO
import com.dorbetia.million.viewmodel.ModelConfigViewModel
import com.dorbetia.setting.dao.SettingDAO
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.ToastUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import okhttp3.HttpUrl.Companion.toHttpUrl

class DebugActivity : AppCompatBaseActivity() {

    /**
     * Read once in onCreate from the "from_splash_policy" extra. When true, the switch button also
     * clears SettingDAO and LiveSaUtils before relaunching.
     */
    private var fromSplashPolicy: Boolean = false

    /**
     * Lazy so that layoutInflater is only touched once onCreate runs and calls setContentView with
     * binding.root.
     */
    private val binding: ActivityDebugBinding by lazy {
        ActivityDebugBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.zpuiNavigation.title("Debug界面")
        // With no extras, the empty Bundle makes the flag read as false.
        val bundle: Bundle = intent?.extras ?: Bundle()
        fromSplashPolicy = bundle.getBoolean("from_splash_policy", false)
        initViews()
        bind()
    }

    private fun initViews() {
        // The when is used as a value, so it must cover every Flavor. A new flavor will not
        // compile until it gets its own host map.
        val hostsMap: Map<String, String> = when (DevConstants.FLAVOR) {
            Flavor.Live -> hostsMap
            Flavor.Sahna -> hostsMapForSahna
            Flavor.QazLive -> hostsMapForQazlive
        }
        // Keys and values come from the same insertion-ordered map, so a spinner position indexes
        // both lists alike.
        val hostKeys: List<String> = hostsMap.keys.toList()
        val hostValues = hostsMap.values.toList()
        val hostAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, hostValues)
        hostAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.adapter = hostAdapter
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner shows the labels (map values). The key, which is the host URL
                // constant, is what goes into tvHost and later to LiveInitSys.setBaseUrl.
                val key = hostKeys[position]
                binding.tvHost.setText(key)
                // For Live, any of these test hosts pairs with the Weibo TEST host and the test
                // open3 host. The comparison uses leading labels only, so scheme and domain
                // differences between the constants don't matter.
                if (DevConstants.FLAVOR == Flavor.Live) {
                    val testEnvs = listOf(Hosts.TEST_04, Hosts.TEST_07, Hosts.TEST_08, Hosts.TEST_10, Hosts.TEST_11)
                        .map { it.hostEnvironment() }
                    if(key.hostEnvironment() in testEnvs) {
                        selectWeiboHosts(WeiboHost.TEST.hostEnvironment())
                        setOpen3("https://test-open.vendor.example".hostEnvironment())
                        // Each branch tracks the selection before returning, so each pick is
                        // reported once.
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                        return
                    }
                }
                // For Sahna only Hosts.TEST counts as a test environment. QazLive has no branch
                // and always falls through to the official hosts.
                if (DevConstants.FLAVOR == Flavor.Sahna) {
                    val testEnvs = listOf(Hosts.TEST)
                        .map { it.hostEnvironment() }
                    if(key.hostEnvironment() in testEnvs) {
                        selectWeiboHosts(WeiboHost.TEST.hostEnvironment())
                        setOpen3("https://test-open.vendor.example".hostEnvironment())
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                        return
                    }
                }
                // Every host not matched above, including OFFICIAL and RELEASE, pairs with the
                // official Weibo host and Hosts.OPEN3.
                selectWeiboHosts(WeiboHost.OFFICIAL.hostEnvironment())
                setOpen3(Hosts.OPEN3.hostEnvironment())
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // indexOf gives -1 when the configured URL is not in the map. coerceAtLeast(0) then
        // selects the first entry, OFFICIAL.
        val index = hostKeys.indexOf(ZvodRetrofit.getServerUrl())
        binding.spinner.setSelection(index.coerceAtLeast(0))
        // When the dropdown opens, scroll its list back to the first item
        binding.spinner.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                try {
                    // Reads the spinner's private "mPopup" field by reflection. If the value is
                    // not an androidx ListPopupWindow, the listener returns false and the touch
                    // goes on unchanged.
                    val popupField = ReflectUtils.reflect(binding.spinner).field("mPopup")
                    val popup = popupField.get() as? ListPopupWindow ?: return@setOnTouchListener false
                    // An OnTouchListener runs before the spinner handles this ACTION_UP, which
                    // opens the dropdown. The scroll is therefore posted 100 ms later, when the
                    // popup's list can exist. listView may still be null, which the safe call
                    // skips.
                    v.postDelayed({
                        popup.listView?.smoothScrollToPosition(0)
                    }, 100L)
                    LogManager.d(TAG) {"spinner: ACTION_UP, $popup"}
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // Returning false lets the spinner still handle the touch and open its dropdown.
            false
        }
        val weiboHostKeys = weiboHostMap.keys.toList()
        val weiboAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, weiboHostMap.values.toList())
        weiboAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerWeibo.adapter = weiboAdapter
        binding.spinnerWeibo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                binding.tvHostWeibo.setText(weiboHostKeys[position])
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // Same fallback as the main host: an unknown WeiboRetrofit.serverUrl selects the first
        // entry. The main host spinner's callback also moves this spinner, so it can replace this
        // initial choice.
        binding.spinnerWeibo.setSelection(weiboHostKeys.indexOf(WeiboRetrofit.serverUrl).coerceAtLeast(0))
        val open3Hosts = Hosts.open3Hosts
        // Labels are each open3 host with ".vendor.example" removed. toHttpUrl throws
        // IllegalArgumentException for an entry that is not a valid http or https URL.
        val open3HostsText = Hosts.open3Hosts.map { it.toHttpUrl().host.replace(".vendor.example", "") }
        val open3HostAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, open3HostsText)
        open3HostAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerOpen3.adapter = open3HostAdapter
        binding.spinnerOpen3.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The label is shortened, but tvHostOpen3 receives the full URL that setOpen3Url
                // later uses.
                binding.tvHostOpen3.setText(open3Hosts[position])
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // Matched by exact equality with Open3DomainHelper.getHost(). No match selects the first
        // entry.
        binding.spinnerOpen3.setSelection(open3Hosts.indexOf(Open3DomainHelper.getHost()).coerceAtLeast(0))
        binding.tvUuid.text =
            "uuid: ${LiveBridge.constants.getAndroidID("")}\n账号id: ${DataJavaModule.userInfo.accountId}"
        binding.tvChannel.text = "渠道: ${ChannelUtils.getChannel()}"
        // Visibility is set only here, so after btnCn sets supportCN the button stays visible
        // until the screen is built again.
        binding.btnCn.visibility = if(LanguageActivity.supportCN) View.GONE else View.VISIBLE
        // Build.SOC_MODEL exists from API 31 (S). This check reads it on S and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.tvModel.text =
                "hardware:" + Build.HARDWARE + ", soc:" + Build.SOC_MODEL
        } else {
            binding.tvModel.text = "hardware:" + Build.HARDWARE
        }
    }

    // Drops the last two host labels, leaving the environment prefix (e.g. "test-open")
    fun CharSequence?.hostEnvironment(): String {
        // A null receiver gives "", which matches no key in the spinner searches.
        if (this == null) {
            return ""
        }
        // Only strings starting with "http" are parsed as URLs. Anything else is treated as a bare
        // host. A host with a single dot, such as "y.z", gives "y". One with no dot comes back
        // unchanged, because substringBeforeLast returns the whole string when the dot is missing.
        return if(this.startsWith("http")) {
            this.toString().toHttpUrl().host
        } else {
            this.toString()
        }.substringBeforeLast(".").substringBeforeLast(".")
    }


    fun selectWeiboHosts(env: String) {
        val keys = weiboHostMap.keys.toList()
        // The spinner's entries are weiboHostMap's, so its keys bound the loop (the host's spinner
        // may call back before the Weibo adapter is set). It uses a substring match where the
        // first hit wins, and with no hit the selection stays as it was.
        for (i in keys.indices) {
            if (keys[i].contains(env)) {
                binding.spinnerWeibo.setSelection(i)
                break
            }
        }
    }

    /**
     * Same first-substring-match search as selectWeiboHosts, over Hosts.open3Hosts. With no match
     * the open3 selection stays where it was.
     */
    fun setOpen3(env: String) {
        for (i in Hosts.open3Hosts.indices) {
            if (Hosts.open3Hosts[i].contains(env)) {
                binding.spinnerOpen3.setSelection(i)
                break
            }
        }
    }

    private fun bind() {
        binding.btnSocialDebug.setOnClickListener {
            startActivity(Intent(it.context, SocialSdkDebugActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.gotoGarage.setOnClickListener {
            GarageActivity.launch(context, DataJavaModule.userInfo.accountId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btSwitch.setOnClickListener {
            // All three URLs come from the text views that the spinner callbacks filled. Each is
            // trimmed before being handed to LiveInitSys.
            LiveInitSys.setBaseUrl(binding.tvHost.text.toString().trim())
            LiveInitSys.setOpen3Url(binding.tvHostOpen3.text.toString().trim())
            LiveInitSys.setWeiboUrl(binding.tvHostWeibo.text.toString().trim())
            if (fromSplashPolicy) {
                SettingDAO().clear()
                LiveSaUtils.clear()
            }
            // The saved URLs and any clearing happen before relaunchApp(true), which restarts the
            // app and kills the current process.
            AppUtils.relaunchApp(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnCn.setOnClickListener {
            LanguageActivity.supportCN = true
            toast("已支持中文，请前往语言界面切换")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btStreamerStatus.setOnClickListener {
            MaterialDialog.Builder(it.context)
                .items(AuthStatusConst.titles)
                .itemsCallback { _, _, position, _ ->
                    DataJavaModule.userInfo.apply {
                        // AuthStatusConst.titles and status are used as parallel lists. The picked
                        // dialog position indexes status, and that value is stored as the user's
                        // authStatus.
                        authStatus = AuthStatusConst.status[position].toInt()
                    }
                }
                .show()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnVerifyStreamer.setOnClickListener {
            RealPersonViewModel2().startAuth()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnClearUserInfo.setOnClickListener {
            DataJavaModule.clear()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.openUiTest.setOnClickListener {
            ActivityUtils.startActivity(UITestActivity::class.java)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val debugDAO = DebugDAO()
        binding.btnSaTrue.setOnClickListener {
            debugDAO.setSaLog(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnSaFalse.setOnClickListener {
            debugDAO.setSaLog(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnForceLog.setOnClickListener {
            debugDAO.setForceLog(true)
            // Forcing logs persists the flag, turns on ZPLog console output, and sets LogManager's
            // "propDebug" field to true by reflection.
            ZPLog.consoleLogOpen = true
            ReflectUtils.reflect(LogManager).field("propDebug", true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnNotForceLog.setOnClickListener {
            debugDAO.setForceLog(false)
            // Console logging falls back to whatever debugDAO.canLog() reports now. LogManager's
            // propDebug is not changed here.
            ZPLog.consoleLogOpen = debugDAO.canLog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btWeb.setOnClickListener {
            val url = binding.tvWeb.text.toString().trim()
            // A blank field shows a toast and stops before opening anything.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showLong("请输入网页")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Any text starting with "http" passes this check, which covers https too. Other
            // schemes are rejected with a toast.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                ToastUtils.showLong("请输入合法网址")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val context: Context = it.context
            WebHelper.openWebActivity(context, url, null, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.checkModelConfig.setOnClickListener {
            ModelConfigViewModel().get3dModelConfig()
            ModelDAO.getModelConfig(1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        bindApm()
        binding.btnLogGiftWaitingList.setOnClickListener {
            DownloadUtil.sendWaitingList()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun bindApm() {
        // Captured by the OOM button's lambda, so the arrays it fills stay reachable across clicks
        // and are never freed.
        val list = arrayListOf<ByteArray>()
        binding.apmCrash.setOnClickListener {
            val e = Exception("模拟火山奔溃上报")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            // Thrown on the main thread and not caught here, so it ends the process as an uncaught
            // crash. The tracking call runs first for that reason.
            throw e
        }
        binding.apmAnr.setOnClickListener {
            // Blocks the main thread for 20 000 ms, longer than Android's input-dispatch ANR
            // timeout.
            SystemClock.sleep(20000)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.apmKadun.setOnClickListener {
            try {
                // Blocks the main thread for 6000 ms. An interruption is swallowed and simply ends
                // the wait early.
                Thread.sleep(6000)
            } catch (e: Exception) {
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.apmOom.setOnClickListener {
            while (true) {
                // Each pass allocates 1024 × 1024 × 2 = 2,097,152 bytes and keeps it in list. The
                // loop has no exit, so it runs until an OutOfMemoryError is thrown.
                list.add(ByteArray(1024 * 1024 * 2))
            }
        }
        binding.apmTrack.setOnClickListener {
            ToastUtils.showShort("暂未接入")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    companion object {
        /**
         * Keys are host URL constants and values are spinner labels. The insertion order is the
         * spinner order, and the first entry is the fallback when the configured URL is absent.
         */
        private val hostsMap = mapOf(
            Hosts.OFFICIAL to "正式环境",
            Hosts.RELEASE to "Release环境",
            Hosts.TEST to "test",
            Hosts.TEST_04 to "test04",
            Hosts.TEST_08 to "test08",
        )

        private val hostsMapForSahna = mapOf(
            Hosts.OFFICIAL to "正式环境",
            Hosts.RELEASE to "Release环境",
            Hosts.TEST to "test",
        )

        private val hostsMapForQazlive = mapOf(
            Hosts.OFFICIAL to "正式环境",
            Hosts.TEST to "test",
        )

        /**
         * Searched by selectWeiboHosts with a substring match on its keys. Its order decides which
         * Weibo host is picked first.
         */
        private val weiboHostMap = mapOf(
            WeiboHost.OFFICIAL to "微博正式环境",
            WeiboHost.TEST to "微博test"
        )
    }
}

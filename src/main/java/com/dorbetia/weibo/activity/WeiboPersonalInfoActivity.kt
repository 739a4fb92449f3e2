/*
 * An Android screen that shows one account's profile (avatar, nickname, gender, birthday and area)
 * and lets the user edit each field. onCreate reads the account id, sets up the views, listeners
 * and observers, then loads the account card and the avatar review status. Most edits go straight
 * to WeiboAccountViewModel.modify. A new avatar is first uploaded through QiniuViewModel, and the
 * first upload token it returns is then passed to modify. The layoutRefresh spinner doubles as a
 * busy flag: it is set before a request, cleared by the result and error handlers, and most row
 * taps are ignored while it spins.
 */
package com.dorbetia.weibo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.area.SelectAreaDialog
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.bean.account.ModifyArea
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.design.dialog.LiveCenterDialog
import com.dorbetia.live.base.ext.ensureToFile
import com.dorbetia.live.base.ext.safeStartActivity
import com.dorbetia.live.base.utils.isFlavorQazLive
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.viewmodel.QiniuViewModel
import com.dorbetia.live.base.widget.dialog.BirthdayWindow
import com.dorbetia.live.base.widget.dialog.LiveCoverPickComposeDialog
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout
import com.dorbetia.weibo.R
import com.dorbetia.weibo.bean.AccountFieldStatusEnum
import com.dorbetia.weibo.bean.ModifyResult
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.dorbetia.weibo.databinding.ActivityWeiboPersonalInfoBinding
import com.dorbetia.weibo.manager.WeiboEventManager
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import com.blankj.utilcode.util.NetworkUtils
import java.util.Calendar

class WeiboPersonalInfoActivity : RTLSupportActivity() {
    companion object {
        private const val KEY_ACCOUNT_ID = "key_account_id"

        /**
         * Puts the account id into the intent extra that onCreate reads back under the same key.
         */
        fun start(context: Context, accountId: String) {
            val intent = Intent(context, WeiboPersonalInfoActivity::class.java).apply {
                putExtra(KEY_ACCOUNT_ID, accountId)
            }
            context.safeStartActivity(intent)
        }
    }

    // Inflated on first use and set as the content view
    private val viewBinding: ActivityWeiboPersonalInfoBinding by lazy {
        // Because the binding is lazy, the content view is set on the first access, which is the
        // viewBinding call in initViews during onCreate.
        ActivityWeiboPersonalInfoBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }
    private val accountViewModel: WeiboAccountViewModel by viewModels()

    private val qiniuViewModel: QiniuViewModel by viewModels()
    /**
     * Stays null until the first account card arrives; the nickname and birthday rows do nothing
     * while it is null.
     */
    private var accountInfo: WeiboAccountInfo? = null
    /**
     * Falls back to an empty string when the extra is missing, and that empty id is still passed
     * to accountCard.
     */
    private var accountId: String = ""
    /**
     * Holds the review-pending avatar value; when it is non-empty, updateAvatar shows it in place
     * of the account's own icon.
     */
    private var checkStatusIcon: String = ""

    private val noContentState = CommonStateLayout.State.NoContentState()
    private val noNetworkState = CommonStateLayout.State.NoNetworkState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id must be read before request() runs at the end of onCreate.
        accountId = intent?.getStringExtra(KEY_ACCOUNT_ID).orEmpty()

        initViews()
        bind()
        observe()
        request()
    }

    private fun initViews() {
        viewBinding.apply {
            // Pull-to-refresh is turned off, so isRefreshing only changes from code, as the busy
            // indicator.
            layoutRefresh.isEnabled = false
            layoutTop.run {
                startIcon {
                    this@WeiboPersonalInfoActivity.finish()
                }
                title(getString(R.string.live_edit_info))
                endIconShowGone(false)
            }
            // The area row is hidden for this flavor, so clickLocationItem cannot be reached
            // there.
            if (isFlavorQazLive()) {
                layoutArea.visibility = View.GONE
            }
        }
    }

    private fun bind() {
        viewBinding.apply {
            layoutAvatar.setOnClickListener {
                if (!layoutRefresh.isRefreshing) {
                    clickAvatarItem()
                }
            }
            // Unlike the other rows, the review notice row opens even while a request is in
            // flight.
            layoutCheckAvatar.setOnClickListener {
                clickAvatarCheckItem()
            }
            layoutNickname.setOnClickListener {
                if (!layoutRefresh.isRefreshing) {
                    clickNicknameItem()
                }
            }
            layoutGender.setOnClickListener {
                if (!layoutRefresh.isRefreshing) {
                    clickGenderItem()
                }
            }
            layoutBirthTime.setOnClickListener {
                if (!layoutRefresh.isRefreshing) {
                    clickBirthTimeItem()
                }
            }
            layoutArea.setOnClickListener {
                if (!layoutRefresh.isRefreshing) {
                    clickLocationItem()
                }
            }
        }
    }

    private fun observe() {
        accountViewModel.run {
            accountCardLiveData.observe(this@WeiboPersonalInfoActivity, DefaultObserver { result ->
                viewBinding.layoutRefresh.isRefreshing = false
                result.account?.run {
                    updateAccountInfo(this)
                }
            })
            accountCardLiveData.errorLiveData.observe(this@WeiboPersonalInfoActivity, DefaultObserver {
                viewBinding.layoutRefresh.isRefreshing = false
                //通知异常，显示
                var isShowToast = false
                if (it is ServerException) {
                    // If the punishment handler reports that it dealt with the error, the observer
                    // returns at once, and the handler's callback may close the screen.
                    isShowToast = AuditPunishUtil.profile(it) {
                        finish()
                    }
                    if (isShowToast) {
                        return@DefaultObserver
                    }
                    if (it.msg.isNotEmpty()) {
                        toast(it.msg)
                    }
                }
                // A server message toast still falls through to this check: offline shows the
                // no-network state, otherwise the no-content state.
                if (!isShowToast && !NetworkUtils.isConnected()) {
                    //网络异常
                    viewBinding.layoutState.setState(noNetworkState)
                } else {
                    //没有数据
                    viewBinding.layoutState.setState(noContentState)
                }
            })
            modifyLiveData.observeState(this@WeiboPersonalInfoActivity) {
                onSuccess(::handleModifyResult)
                // Non-server failures, including failed avatar modifies, get the generic avatar
                // upload error text.
                onError {
                    viewBinding.layoutRefresh.isRefreshing = false
                    if (it is ServerException) {
                        toast(it.msg)
                    } else {
                        toast(R.string.live_profile_avatar_upload_error)
                    }
                }
            }
            checkStatusLiveData.observe(this@WeiboPersonalInfoActivity, DefaultObserver {
                // Only the first item with field type 5 is used; with no such item, neither the
                // review row nor the avatar changes.
                val accountModifyFieldItem = it.firstOrNull { item ->
                    item.fieldType == 5
                }
                if (accountModifyFieldItem != null) {
                    // While that field is CHECKING, its value becomes the displayed avatar and the
                    // review row is shown; any other status clears it and falls back to the
                    // account icon.
                    if (accountModifyFieldItem.status == AccountFieldStatusEnum.CHECKING.type) {
                        checkStatusIcon = accountModifyFieldItem.value
                        viewBinding.layoutCheckAvatar.visibility = View.VISIBLE
                    } else {
                        checkStatusIcon = ""
                        viewBinding.layoutCheckAvatar.visibility = View.GONE
                    }
                    updateAvatar()
                }
            })
        }
        qiniuViewModel.run {
            uploadLiveData.observe(
                this@WeiboPersonalInfoActivity,
                DefaultObserver { uploadTokens ->
                    if (uploadTokens.isNotEmpty()) {
                        // Only the first token's result is sent as the new avatar.
                        accountViewModel.modify(
                            uploadToken = uploadTokens.first().result
                        )
                    }
                })
            uploadLiveData.errorLiveData.observe(this@WeiboPersonalInfoActivity, DefaultObserver {
                // An upload failure only stops the spinner; no message is shown.
                viewBinding.layoutRefresh.isRefreshing = false
            })
        }
    }

    private fun handleModifyResult(result: ModifyResult) {
        viewBinding.layoutRefresh.isRefreshing = false
        // Only code 1 counts as success; 22 and every other code end in a failure toast.
        when (result.result) {
            1 -> {
                //更新成功
                result.accountInfo?.let { it ->
                    updateAccountInfo(it)
                    toast(R.string.live2_weibo_modify_success)
                }
                // After an avatar change, the review status is queried again so the pending row
                // and avatar refresh.
                if (!result.modifyIcon.isNullOrEmpty()) {
                    checkIconStatus()
                }
                // Tells other observers of the shared event manager that the account changed.
                WeiboEventManager.accountUpdateLiveData.postValue(true)
            }
            22 -> toast(R.string.live_profile_avatar_upload_error)
            else ->
                //更新失败
                toast(R.string.live2_weibo_modify_error)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateAccountInfo(info: WeiboAccountInfo) {
        this.accountInfo = info
        viewBinding.apply {
            //头像
            updateAvatar()
            //昵称
            tvNickname.text = info.nickname
            //性别
            tvGender.text = when (info.sex) {
                1 -> getString(R.string.live2_weibo_profile_male)
                2 -> getString(R.string.live2_weibo_profile_female)
                else -> getString(R.string.live2_weibo_not_setting)
            }
            //生日
            if (info.born.isNullOrEmpty()) {
                // Placeholder text uses the normal typeface; a real birthday uses the number
                // typeface.
                tvBirthTime.typeface = TypeFaceHelper.getCurrentTypeface()
                tvBirthTime.text = getString(R.string.live2_weibo_not_setting)
            } else {
                tvBirthTime.typeface = TypeFaceHelper.getCurrentNumberTypeface()
                tvBirthTime.text = info.born
            }
            //地址
            val area = info.area?.let { ModifyArea.areaStringFormat(it.toString()) } ?: ""
            if (area.isNotEmpty()) {
                viewBinding.tvArea.text = area
            } else {
                viewBinding.tvArea.text = getString(R.string.live2_weibo_not_setting)
            }
        }
    }

    private fun updateAvatar() {
        // For example, with no pending review value and an account icon "a.jpg", the width-200
        // version of "a.jpg" is loaded; if both are empty, an empty string is passed.
        val avatarIcon = checkStatusIcon.ifEmpty {
            accountInfo?.icon ?: ""
        }

        viewBinding.run {
            ivAvatar.loadImageCircle(QiniuUtils.getVersionUrl(
                avatarIcon,
                QiniuUtils.WIDTH_200
            ))
        }
    }

    private fun request() {
        // The card result or error handler clears this spinner.
        viewBinding.layoutRefresh.isRefreshing = true
        accountViewModel.accountCard(accountId)
        // Runs alongside the card request, so the review row can show before the account data
        // arrives.
        checkIconStatus()
    }

    private fun checkIconStatus() {
        // In this flavor the status is never queried, so checkStatusIcon stays empty and the
        // review row stays hidden.
        if (isFlavorQazLive()) {
            return
        }
        accountViewModel.getCheckStatus(
            listOf(5)
        )
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it starts.
     */
    private val modifyNameLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val newName = it.data?.getStringExtra("key_nickname")
            // An empty or missing name keeps the old text, but an OK result still posts the
            // account update event.
            if (!newName.isNullOrEmpty()) {
                accountInfo?.nickname = newName
                viewBinding.tvNickname.text = newName
            }
            WeiboEventManager.accountUpdateLiveData.postValue(true)
        }
    }

    private fun clickAvatarItem() {
        val coverPickDialog = LiveCoverPickComposeDialog(
            this,
            getString(R.string.live2_weibo_avatar_dialog_title),
            object : LiveCoverPickComposeDialog.Listener {
                override fun onSelected(uri: Uri, mimeType: String, extension: String) {
                    // If the picked uri cannot be turned into a file, nothing is uploaded and the
                    // spinner is not started.
                    val file = uri.ensureToFile() ?: return
                    viewBinding.layoutRefresh.isRefreshing = true
                    qiniuViewModel.upload(
                        QiniuViewModel.UploadPurpose.AVATAR,
                        arrayListOf(UploadFile(file))
                    )
                }

                // Cancelling the picker needs no cleanup, since nothing was started.
                override fun onCancel() {
                }
            },
            PermSceneEnum.PERSONAL_CLICK_AVATAR_SHOOT,
            PermSceneEnum.PERSONAL_CLICK_AVATAR_TAKE
        )
        coverPickDialog.show()
    }

    private fun clickAvatarCheckItem() {
        val title = getString(R.string.live2_weibo_avatar_reviewing)
        val message = getString(R.string.live2_weibo_avatar_checking_desc)
        val confirmButtonText = getString(R.string.live2_weibo_understood)
        LiveCenterDialog.show(supportFragmentManager, title, message, confirmButtonText)
    }

    private fun clickNicknameItem() {
        accountInfo?.apply {
            // Opens the editor with the current nickname; the new one comes back through
            // modifyNameLauncher.
            val intent = WeiboModifyNameActivity.getIntent(context, this.nickname)
            modifyNameLauncher.launch(intent)
        }
    }

    private fun clickGenderItem() {
        val items = arrayOf(
            getString(R.string.live2_weibo_profile_male),
            getString(R.string.live2_weibo_profile_female)
        )
        val builder = AlertDialog.Builder(this)
        val listAdapter = ArrayAdapter<String>(
            builder.context,
            R.layout.item_weibo_personal_info_gender,
            R.id.tv_text,
            items
        )

        // List position 0 maps to code 1 and position 1 to code 2, matching updateAccountInfo.
        builder.setAdapter(listAdapter) { _, which ->
            viewBinding.layoutRefresh.isRefreshing = true
            val gender =
                if (which == 0) 1 else 2
            accountViewModel.modify(sex = gender)
        }
        builder.show()
    }

    private fun clickBirthTimeItem() {
        if (accountInfo == null) {
            return
        }
        val originBirthday = accountInfo!!.born ?: ""
        // The stored birthday is split on hyphens; an empty value splits into one empty part, so
        // it takes the fallback branch.
        val splits = originBirthday.split("-")
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar months are zero-based, so one is added to give the picker a 1-based month.
        val month = calendar[Calendar.MONTH] + 1
        val dom = calendar[Calendar.DAY_OF_MONTH]

        // With three or more parts, the first three are read as year, month and day; otherwise the
        // picker opens on today's date 18 years back.
        val birthdayWindow: BirthdayWindow = if (splits.size >= 3) {
            BirthdayWindow.create(
                splits[0].toInt(),
                splits[1].toInt(),
                splits[2].toInt()
            )
        } else {
            BirthdayWindow.create(
                year - 18,
                month,
                dom
            )
        }
        birthdayWindow.setOnDataSelectListener { birthday, age, _ ->
            if (age < 18) {
                if (originBirthday.isEmpty()) {
                    toast(R.string.live_birthday_age_least)
                } else {
                    toast(R.string.live_profile_birthday_edit_least)
                }
            } else {
                // No spinner is started for this request, unlike the other modify calls.
                accountViewModel.modify(birthday = birthday)
            }
        }
        birthdayWindow.show(supportFragmentManager)
    }

    private fun clickLocationItem() {
        // The chosen area is sent as the location field.
        SelectAreaDialog.show(supportFragmentManager, TAG) {
            // This spinner is cleared by the modify result and error handlers.
            viewBinding.layoutRefresh.isRefreshing = true
            accountViewModel.modify(
                location = it
            )
        }
    }
}

/*
 * Runs a one-to-one chat screen for live-type users: an input bar with text, an emoji and GIF
 * pager, a photo menu and hold-to-talk voice, plus a message list fed by model.msgFlow. Each send
 * first calls model.canChat, and its callback does one of three things: it sends through
 * requestSendMessage and sendMessage, it stores an audit copy with model.saveMessage, or it shows
 * a toast. Images go through two steps. A width:height string is cached in IM.kvCache under the
 * file path, the file is uploaded with QiniuViewModel, and the upload observer reads the size back
 * before calling sendLocalImage. The keyboard, the resource panel and voice mode are kept
 * consistent through isKeyboardShowing, the soft-input mode and view visibility.
 */
package com.lorrelix.social.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbetia.library.log.L
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.FollowAccountResultEvent
import com.dorbetia.live.base.ext.ensureToFile
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.toastLong
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.viewmodel.QiniuViewModel
import com.dorbetia.live.ui.ILiveChatActivity
import com.dorbetia.weibo.widget.chat.ChatMenuAdapter
import com.dorbetia.weibo.widget.chat.EmojiBridge
import com.dorbetia.weibo.widget.chat.MenuData
import com.dorbetia.weibo.widget.chat.emoji.EmojiItem
import com.dorbetia.weibo.widget.chat.emoji.EmojiItemGif
import com.dorbetia.weibo.widget.chat.emoji.EmojiManager
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackage
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackageType
import com.dorbetia.weibo.widget.chat.emoji.EmojiViewHolderDelegate
import com.dorbetia.weibo.widget.chat.emoji.GifViewHolderDelegate
import com.dorbetia.weibo.widget.chat.emoji.LocalEmojiPackage
import com.dorbetia.weibo.widget.chat.emoji.createEmojiGifTabView
import com.blankj.utilcode.util.KeyboardUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.lorrelix.social.GlobalRtlSupportUtil
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.base.ext.isValid
import com.lorrelix.social.base.ext.notValid
import com.lorrelix.social.base.kv.KvStore
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.LoginStatus
import com.lorrelix.social.im.PushConfig
import com.lorrelix.social.live.viewModel.LiveEmojiViewModel
import com.lorrelix.social.xjfad.Constants
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK
import com.lorrelix.social.xjfad.adapter.TextWatchAdapter
import com.lorrelix.social.xjfad.api.canGreet
import com.lorrelix.social.xjfad.api.isSafeMode
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.base.setTransparentStatusBar
import com.lorrelix.social.xjfad.databinding.SocialActivityChatBinding
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.manager.AccountManager
import com.lorrelix.social.xjfad.manager.CommonTaskManager
import com.lorrelix.social.xjfad.manager.SensorsManager
import com.lorrelix.social.xjfad.manager.VoicePlayer
import com.lorrelix.social.xjfad.manager.emoji.EmojiGifManager
import com.lorrelix.social.xjfad.ui.adapter.isSuccess
import com.lorrelix.social.xjfad.ui.chat.BaseChatActivity
import com.lorrelix.social.xjfad.ui.chat.ChatTools
import com.lorrelix.social.xjfad.ui.chat.EditGifActivity
import com.lorrelix.social.xjfad.ui.chat.GifPreviewWindow
import com.lorrelix.social.xjfad.ui.chat.RecordingWindow
import com.lorrelix.social.xjfad.ui.web.WebViewActivity
import com.lorrelix.social.xjfad.utils.AppUtils
import com.lorrelix.social.xjfad.utils.StatusBarUtils
import com.lorrelix.social.xjfad.utils.Utils
import com.lorrelix.social.xjfad.widgets.LoadingDialog
import com.lorrelix.social.xjfad.widgets.Permissions
import io.reactivex.Observable
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every GIF preview, GIF editor launch and message adapter created here is tagged with userType,
 * which is fixed to UserType.LIVE.
 */
class LiveChatActivity : BaseChatActivity(), ILiveChatActivity {

    val userType          : UserType = UserType.LIVE

    /**
     * The model is created by LiveChatModelFactory with this activity on first access, which
     * happens when LiveChatTools is constructed in onSafeCreate.
     */
    val model              : LiveChatViewModel by viewModels { LiveChatModelFactory(this) }
    /**
     * Supplies emojiPackagesLiveData and its error stream, both consumed in observe; getAllGif
     * starts the fetch.
     */
    private val emojiViewModel : LiveEmojiViewModel by ViewModelLazy(LiveEmojiViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))
    /**
     * Holds the favourite GIF package once it arrives. GifViewHolderDelegate receives it so every
     * GIF page can see the current favourites.
     */
    private val favoritesLiveData  = MutableLiveData<EmojiPackage>()
    /**
     * Backs the emoji ViewPager. Each item is one whole package page, not a single emoji.
     */
    private val emojiAdapter       by lazy { MultiTypeAdapter() }
    /**
     * Stopped in onPause and before a recording starts; released in onFinishRecycler.
     */
    internal  val voicePlayer       = VoicePlayer()
    /**
     * loadChatInfo already calls model.loadInfo during creation, so the first onResume skips the
     * reload and every later resume refreshes the info.
     */
    private   var isFirstOnResumt: Boolean     = true
    /**
     * Bound to this activity with a UiDelegateImpl. Its uploadLiveData delivers the uploaded image
     * URL that sendLocalImage sends.
     */
    private val qiniuViewModel     : QiniuViewModel by lazy { ViewModelProvider(this)[QiniuViewModel::class.java].with(this, UiDelegateImpl(this)) }


    private lateinit var binding                  : SocialActivityChatBinding
    internal var chatTools                  : LiveChatTools? = null
    /**
     * Set at once by enableKeyboard and later corrected by the soft-input listener through
     * onKeyboardChanged.
     */
    private var isKeyboardShowing          : Boolean        = false
    /**
     * Latest height reported by KeyboardUtils, 0 when the keyboard is hidden; enableResources uses
     * it to size the resource panel.
     */
    private var lastKeyboardHeight         : Int            = 0
    internal var messageAdapter            : MessageAdapter? = null
    private var settingWindow              : BasePopupWindow? = null
    private var textVoiceSender            : TextVoiceSender? = null

    /**
     * The emoji and media checks below count as showing only while the shared resourceContent
     * container is visible.
     */
    private fun isResourceShowing() = binding.inputContent.resourceContent.isVisible
    private fun isEmojiShowing() = isResourceShowing() && binding.inputContent.emojiPanel.isVisible
    private fun isMediaShowing() = isResourceShowing() && binding.inputContent.extrasPanel.isVisible
    private fun isVoiceShowing() = binding.inputContent.inputVoice.isVisible

    /**
     * The order matters: binding must be inflated before LiveChatTools receives it, and
     * setupWidgets reads model flags and wires the views before loadChatInfo and observe start
     * filling them.
     */
    override fun onSafeCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true)
        StatusBarUtils.setStatusBarDarkTheme(this, true)
        setTransparentStatusBar(color = R.color.white)

        binding = SocialActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        chatTools = LiveChatTools(this, model, binding)

        setupWidgets()
        loadChatInfo()
        // Starts in ADJUST_RESIZE so the window shrinks above the keyboard. enableResources and
        // enableInputText switch temporarily to ADJUST_NOTHING.
        setKeyboardResizeModel(true)

        chatTools?.tryAddLivingFloatView()

        EventBus.getDefault().register(this)
        observe()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstOnResumt) lifecycleScope.launch { model.loadInfo() }
        isFirstOnResumt = false
    }

    override fun onPause() {
        super.onPause()
        voicePlayer.stop()
    }

    /**
     * The soft-input listener is always removed here. The recorder release and the EventBus
     * unregister run here only when the activity is not finishing, because the finish() override
     * already does both through onFinishRecycler and its own unregister.
     */
    override fun onDestroy() {
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        if (!isFinishing) {
            textVoiceSender?.destroy()
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * After the base finish, this releases the player and recorder, marks the conversation read,
     * reports the exit, unregisters from EventBus and lets chatTools check notifications.
     */
    override fun finish() {
        super.finish()
        onFinishRecycler()
        EventBus.getDefault().unregister(this)
        chatTools?.checkNotify()
    }

    /**
     * The back key closes things in order: first the emoji or media panel, then the settings
     * popup, and only then the default back handling.
     */
    override fun onBackPressed() {
        when {
            isResourceShowing() -> hideAllInput()
            settingWindow?.isShowing == true -> settingWindow?.dismiss()
            else -> super.onBackPressed()
        }
    }

    /**
     * A new intent for a different, valid uid starts a fresh LiveChatActivity with the same extras
     * and finishes this one; an invalid uid or the current uid is ignored. The message data
     * defaults to "{}" and is parsed by type: "text" gives a LinkTextMsg, "img" gives an
     * ImgMsgData, and any other type gives null.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uid   = intent.getStringExtra(EXTRA_USER_UID) ?: ""
        val lUid  = intent.getStringExtra(EXTRA_LIVE_UID) ?: ""
        val data  = intent.getStringExtra(EXTRA_MSG_DATA) ?: "{}"
        val _type = intent.getStringExtra(EXTRA_MSG_TYPE) ?: ""

        if (!uid.isValid() || uid == model.uid) return
        val msgData = when (_type) {
            "text" -> LinkTextMsg.fromJson(data)
            "img"  -> ImgMsgData.fromJson(data)
            else -> null
        }
        startActivity(getLauncherIntent(this, uid, lUid, _type, msgData))
        // The no-move animation pair makes the replacement look seamless.
        overridePendingTransition(R.anim.social_no_move, R.anim.social_no_move)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful CHOOSE_REQUEST from PictureSelector is handled here; every other
        // result goes to the base class.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == PictureConfig.CHOOSE_REQUEST)) {
            // 图片, 视频, 音频选择结果回调
            onClickPictureCallback(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun observe() {
        super.observe()

        // On success, the loading state is hidden and the pages are rebuilt: built-in emoji first,
        // then recent emoji, then the fetched GIF packages in order. The recent page therefore
        // always sits at position 1. offscreenPageLimit is pages minus one, so every page stays
        // alive; with 3 GIF packages there are 5 pages and a limit of 4.
        emojiViewModel.emojiPackagesLiveData.observe(this, DefaultObserver {
            binding.inputContent.let { b ->
                b.emojiState.isGone = true
                b.emojiTab.isVisible = true
                b.emojiPager.isVisible = true
            }
            val packages = arrayListOf<Any>()
            packages.add(LocalEmojiPackage(EmojiPackageType.EMOJI, EmojiManager.allEmoji))              // 默认表情
            packages.add(LocalEmojiPackage(EmojiPackageType.RECENT_EMOJI, EmojiGifManager.recentUsedEmoji)) // 最近使用表情
            packages.addAll(it)                                                                              // GIF表情
            emojiAdapter.items = packages
            emojiAdapter.notifyDataSetChanged()
            binding.inputContent.emojiPager.offscreenPageLimit = packages.size - 1
            it.find { pkg -> pkg.type == EmojiPackageType.FAVORITE }?.also { favor ->
                favoritesLiveData.postValue(favor)
            }
        })
        // A failed fetch turns the state label into a retry button that calls loadGifs again.
        emojiViewModel.emojiPackagesLiveData.errorLiveData.observe(this, DefaultObserver {
            binding.inputContent.let {
                it.emojiState.setText(R.string.social_load_failed_click_retry)
                it.emojiState.setOnClickListener { loadGifs() }
            }
        })
    }

    private fun setupWidgets() {

        binding.inputContent.inputText.setText("")
        binding.actionBar.backIcon.setOnClickListener { onBackPressed() }
        binding.inputContent.emojiIcon.setOnClickListener { clickEmojiIcon() }
        binding.inputContent.voiceIcon.setOnClickListener { clickVoiceIcon() }
        binding.inputContent.addIcon.setOnClickListener { clickMediaIcon() }
        binding.actionBar.chatMenu.setOnClickListener {
            settingWindow = chatTools?.chatMenu(it)
            KeyboardUtils.hideSoftInput(window)
        }
        binding.systemUi.feedback.setOnClickListener {
            SocialSDK.sirdaxCallback?.enterFeedbackPage(it)
        }
        // The text is trimmed before the check, and the GIF URL is passed as empty.
        // sendTextCallback receives the result and decides whether to send, save for audit or
        // refuse.
        binding.inputContent.send.setOnClickListener {
            binding.inputContent.inputText.text?.let { editable ->
                val text = editable.toString().trim()
                model.canChat(text, "", sendTextCallback(this, text))
            }
        }
        binding.systemUi.socialItems.setOnClickListener {
            WebViewActivity.launchWebView(this, Constants.COMMUNITY_TERMS, getString(R.string.social_social_law))
            SensorsManager.get().viewSawaLaw()
        }
        binding.actionBar.userIcon.setOnClickListener {
        }

        // Tapping the message list while the keyboard or a panel is open closes both and consumes
        // the touch. Otherwise the touch passes through so the list can scroll.
        binding.messageContent.messageList.setOnTouchListener { _, _ ->
            if (isKeyboardShowing || isResourceShowing()) {
                hideAllInput()
                true
            } else false
        }

        binding.inputContent.inputContentRoot.layoutDirection = GlobalRtlSupportUtil.getLayoutDirection(autoRtl())

        // Emoji, GIF 表情
        val bridge = object : EmojiBridge {
            // These bridge callbacks serve the GIF pages: a tap sends through sendGifMessage, a
            // long press opens a preview marked as favourite when the package type is FAVORITE,
            // and the add tile opens EditGifActivity. Recent use is not recorded for GIFs here;
            // only the built-in emoji delegate records it.
            override fun sendGifEmoji(emoji: EmojiItem) = sendGifMessage(emoji.getUrl(), emoji.getTag())
            override fun showPreview(anchor: View, model: EmojiItemGif) {
                val isFavorite = model.type == EmojiPackageType.FAVORITE
                val window = GifPreviewWindow(this@LiveChatActivity, model.gif, isFavorite, userType)
                AppUtils.showAsVertical(window, anchor)
            }
            override fun launchAdd() {
                LiveSensorsManager.get().reportEvent("enter_my_own_gif", null)
                EditGifActivity.launch(this@LiveChatActivity, userType)
            }
            override fun addRecentUsedEmoji(emoji: EmojiItem) = Unit
        }
        // A tapped built-in emoji has its text (getUrl) inserted at the cursor, and the cursor
        // moves past it. With the cursor at 3 and an inserted string of length 4, the cursor ends
        // at 7.
        emojiAdapter.register(LocalEmojiPackage::class.java, EmojiViewHolderDelegate { item, _ ->
            val start = binding.inputContent.inputText.selectionStart
            val editable = binding.inputContent.inputText.text
            editable?.let {
                it.insert(start, item.getUrl())
                binding.inputContent.inputText.text = it
                binding.inputContent.inputText.setSelection(start + item.getUrl().length)
            }
            EmojiGifManager.addRecentUsedEmoji(item)
        })
        emojiAdapter.register(EmojiPackage::class.java, GifViewHolderDelegate(bridge, favoritesLiveData, this))
        binding.inputContent.let { ui ->
            ui.emojiPager.adapter = emojiAdapter
            // Each tab's custom view is built from the adapter item at the same position, so tabs
            // follow the page order set in observe.
            TabLayoutMediator(ui.emojiTab, ui.emojiPager) { tab, position ->
                tab.customView = createEmojiGifTabView(emojiAdapter, position, LayoutInflater.from(this))
            }.attach()
        }

        loadGifs()

        // 拍照和选择照片
        binding.inputContent.extrasPanel.layoutManager = GridLayoutManager(this, 3)
        // A three-column grid holds two entries, album and camera. Each entry first checks
        // requestSendMessage(PHOTO), which may refuse with a toast.
        arrayListOf<MenuData>().apply {
            add(MenuData(R.drawable.social_svg_chat_album, R.string.social_album_label, { if (requestSendMessage(MsgType.PHOTO)) chatTools?.pickPhoto(model.uid) }))
            add(MenuData(R.drawable.social_svg_chat_camera, R.string.social_take_picture, { if (requestSendMessage(MsgType.PHOTO)) chatTools?.takePhoto(this@LiveChatActivity, model.uid, PictureResultHandler(this@LiveChatActivity)) }))
        }.also { binding.inputContent.extrasPanel.setAdapter(ChatMenuAdapter(layoutInflater, it)) }

        // Each height change from the system, including 0 when the keyboard hides, updates
        // lastKeyboardHeight and the icon state.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            lastKeyboardHeight = height
            onKeyboardChanged()
        }

        // 长按发送语音
        textVoiceSender = TextVoiceSender(binding)

        // System chats show the system footer instead of the input bar. System and custom chats
        // both hide the menu and the online indicators.
        binding.let { b ->
            b.systemUi.root.isVisible = model.isSystem
            b.inputContent.root.isGone = model.isSystem
            b.actionBar.chatMenu.isVisible = !model.isSystem && !model.isCustom
            b.actionBar.onlineTime.isVisible = !model.isSystem && !model.isCustom
            b.actionBar.onlineFlag.isVisible = !model.isSystem && !model.isCustom
        }

        if (model.isCustom) binding.actionBar.userName.setText(R.string.social_custom_vip_label)
        // The send button shows only when the trimmed text is non-empty; otherwise the add icon
        // shows. For example, "  " counts as empty.
        binding.inputContent.inputText.addTextChangedListener(object : TextWatchAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var isEmpty = s.toString().trim().isEmpty()
                binding.inputContent.send.isVisible = !isEmpty
                binding.inputContent.addIcon.isVisible = isEmpty
            }
        })
        // The text is set only after the watcher is attached, so the watcher runs once and sets
        // the initial send and add icon state.
        binding.inputContent.inputText.setText("")
        // Focus changes are turned into clicks, so gaining focus goes through the click handler.
        // That handler opens the keyboard unless voice mode is active.
        binding.inputContent.inputText.setOnFocusChangeListener { v, hasFocus -> v.performClick() }
        binding.inputContent.inputText.setOnClickListener { if (!isVoiceShowing()) enableInputText() }

        // A login failure shows a banner whose icon retries the IM login. A disconnect shows an
        // error banner with no action. Any other state hides the banner, runs onImReady when the
        // current IM login is the live type, marks the conversation read and loads the first page
        // if the list is empty.
        model.imStatusLiveData.observe(this) { pair ->
            val loginStatus = pair.first
            val connectStatus = pair.second
            if (loginStatus == LoginStatus.FAILED) {
                binding.actionBar.run {
                    imState.isVisible = true
                    stateMessage.setText(R.string.social_login_failed_state)
                    stateIcon.setImageResource(R.drawable.social_svg_retry_login)
                    stateIcon.setOnClickListener { IM.loginIM(UserType.LIVE, true) }
                }
            } else if (connectStatus == ConnectionStatus.DISCONNECTED) {
                binding.actionBar.run {
                    imState.isVisible = true
                    stateMessage.setText(R.string.social_connect_failed_state)
                    stateIcon.setImageResource(R.drawable.social_svg_connect_error)
                    stateIcon.setOnClickListener(null)
                }
            } else {
                binding.actionBar.imState.isGone = true
                IM.getCurrentLoginType()?.let {
                    // IM 登录结果回调
                    if (it.isLive()) onImReady()
                }
                IM.markConversationAsRead(model.uid.toString())
                if (messageAdapter?.itemCount == 0) messageAdapter?.loadMore()
            }
        }

        messageAdapter = MessageAdapter(this, userType, model.uid, false)
        // stackFromEnd makes a short conversation sit at the bottom of the list, next to the input
        // bar.
        val layoutManager = LinearLayoutManager(this).also { it.stackFromEnd = true }
        binding.messageContent.run {
            messageList.layoutManager = layoutManager
            messageList.adapter = messageAdapter
            messageList.addOnScrollListener(messageScrollListener(layoutManager, this@LiveChatActivity))
        }
        // New messages from the model are applied to the list by MessageFlowCollector while the
        // activity is at least created.
        lifecycleScope.launchWhenCreated {
            model.msgFlow.collect(MessageFlowCollector(this@LiveChatActivity))
        }

        // Reads the size that parseImage cached under the file's absolute path, falling back to
        // the upload URL as the key. "1080:1920" gives 1080×1920. A missing entry "" splits into
        // one part and falls back to 100×100. Non-numeric parts become 0.
        qiniuViewModel.uploadLiveData.observe(this, DefaultObserver { result ->
            if (result.isNotEmpty()) {
                val uploadToken = result.first()
                val key = uploadToken.file?.absolutePath ?: uploadToken.url
                val cacheValue = IM.kvCache.getString(key, "")
                val widthHeight = cacheValue.split(":").map { it.toIntOrNull() ?: 0 }
                val width = if (widthHeight.size > 1) widthHeight[0] else 100
                val height = if (widthHeight.size > 1) widthHeight[1] else 100
                sendLocalImage(uploadToken.result, width, height)
                // Clears the size's entries once the image has been handed on for sending.
                KvStore.remove(key)
                IM.kvCache.removeValueForKey(key)
            }
        })
        qiniuViewModel.uploadLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> { throwable ->
            toastLong("上传图片失败, ${throwable.message}")
        })

        // Sets the initial selected state of the emoji and voice icons.
        updateResourceIcon()
    }

    override fun getAllGif() {
        emojiViewModel.getAllGif()
    }

    /**
     * Shows the loading state and removes any earlier retry listener before fetching. Results
     * arrive through the observers set up in observe.
     */
    private fun loadGifs() = lifecycleScope.launchWhenCreated {
        binding.inputContent.let {
            it.emojiTab.isGone = true
            it.emojiPager.isGone = true
            it.emojiState.isVisible = true
            it.emojiState.setText(R.string.social_loading)
            it.emojiState.setOnClickListener(null)
        }
        getAllGif()
    }


    /**
     * The IM login is started without forcing it. The chat info then loads behind a loading
     * dialog. Success needs both isSuccess and non-null data; any other outcome shows a network
     * error and closes the screen.
     */
    private fun loadChatInfo() {
        IM.loginIM(UserType.LIVE, false)

        lifecycleScope.launchWhenCreated {
            LoadingDialog.showDialog(this@LiveChatActivity)
            val result = model.loadInfo()
            LoadingDialog.dismissDialog(this@LiveChatActivity)
            if (result.isSuccess() && result.data != null) {
                LiveSensorsManager.get().enterChat(model.uid, isSafeMode(model.chatInfo))
                configPhoneCall()
                // When the chat is closed on the server side, a dialog is shown, but the screen
                // stays open.
                if (model.chatInfo.isCloseChat) chatTools?.closeChatDialog()
            } else {
                toastLong(R.string.social_network_error_reminder)
                finish()
            }
        }
    }

    private fun onFinishRecycler() {
        voicePlayer.release()
        textVoiceSender?.destroy()

        IM.markConversationAsRead(model.uid)
        LiveSensorsManager.get().exitChat(model.uid, isSafeMode(model.chatInfo))
    }

    /**
     * This toggles voice mode. If the voice button is showing, it returns to text input with the
     * keyboard; otherwise it shows the voice button and closes the keyboard and panels.
     */
    private fun clickVoiceIcon() {
        when {
            isVoiceShowing() -> enableInputText()
            else -> {
                switchVoiceText(true)
                hideAllInput()
            }
        }
    }

    /**
     * Tapping the emoji icon again while the emoji panel is open switches to the keyboard;
     * otherwise the emoji panel opens. The media icon below works the same way.
     */
    private fun clickEmojiIcon() {
        when {
            isEmojiShowing() -> enableInputText()
            else -> enableResources(emoji = true, media = false)
        }
    }

    private fun clickMediaIcon() {
        when {
            isMediaShowing() -> enableInputText()
            else -> enableResources(emoji = false, media = true)
        }
    }

    /**
     * emoji为true，则显示emoji内容，media为true，则显示媒体内容
     */
    private fun enableResources(emoji: Boolean, media: Boolean) {
        // With both flags false, the panel is hidden only if it is currently visible. With either
        // flag true, the keyboard is closed under ADJUST_NOTHING so the layout does not shrink and
        // regrow, then the panel is sized and shown.
        val selection = binding.inputContent.inputText.selectionStart
        when {
            !emoji && !media && isResourceShowing() -> binding.inputContent.resourceContent.isGone = true
            emoji || media -> {
                // hide keyboard if it is showing
                if (isKeyboardShowing) {
                    setKeyboardResizeModel(false)
                    enableKeyboard(false)
                }

                // The panel matches the last keyboard height when that is at least 250dp.
                // Otherwise it uses the saved height, or 250dp when nothing is saved. At 3x
                // density, 250dp is 750px: a 900px keyboard gives 900, and a 0 keyboard with a
                // saved 820 gives 820.
                var resourceHeight = AppUtils.dip2px(250f)
                val savedHeight = Utils.getIntValue("keyboard_height", 0)
                resourceHeight = if (lastKeyboardHeight < resourceHeight) {
                    if (savedHeight == 0) {
                        resourceHeight
                    } else {
                        savedHeight
                    }
                } else {
                    lastKeyboardHeight
                }
                // persist first
                Utils.saveIntValue("keyboard_height", resourceHeight)

                // setting height
                binding.inputContent.resourceContent.layoutParams.also {
                    // layoutParams are reassigned only when the height actually changes, so a
                    // relayout is requested only then.
                    if (it.height != resourceHeight) {
                        it.height = resourceHeight
                        binding.inputContent.resourceContent.layoutParams = it
                    }
                }

                // setting extras padding
                // (height - 2 * size) / 6
                binding.inputContent.extrasPanel.apply {
                    val horizontal = AppUtils.dip2px(22.5f)// 90 / 4
                    val size = AppUtils.dip2px(100f)
                    val vertical = ((binding.inputContent.resourceContent.layoutParams.height - 2 * size) / 6f).toInt()
                    setPadding(horizontal, vertical, horizontal, vertical)
                }

                binding.inputContent.resourceContent.isVisible = true
                binding.inputContent.emojiPanel.isVisible = emoji
                binding.inputContent.extrasPanel.isVisible = media
            }
        }

        // Showing a panel leaves voice mode so that the text field and the panel appear together.
        updateResourceIcon()
        if (isResourceShowing()) {
            switchVoiceText(false)
        }

        // switchVoiceText resets the text and moves the cursor to the end, so the cursor captured
        // at the start is restored here.
        binding.inputContent.inputText.setSelection(selection)
        scrollMessageToLast() // 滑动消息到最底部

        // Position 1 is the recent-emoji page, which is refreshed to show emoji added since it was
        // last bound.
        if (emoji) {
            val adapter = binding.inputContent.emojiPager.adapter as MultiTypeAdapter?
            adapter?.notifyItemChanged(1)
        }
    }

    /**
     * If the keyboard is already up, only the cursor is restored. With a panel open, the keyboard
     * opens under ADJUST_NOTHING; 200 ms later resizing is restored and the panel hidden, so the
     * keyboard takes the panel's space without a double jump.
     */
    private fun enableInputText() {
        val selection = binding.inputContent.inputText.selectionStart
        when {
            isKeyboardShowing -> Unit
            else -> {
                switchVoiceText(false)
                when {
                    isResourceShowing() -> {
                        // show keyboard without resizing first, then hide resources
                        setKeyboardResizeModel(false)
                        enableKeyboard(true)
                        mHandler.postDelayed({
                            setKeyboardResizeModel(true)
                            enableResources(emoji = false, media = false)
                            scrollMessageToLast()

                        }, 200)
                    }
                    else -> {
                        setKeyboardResizeModel(true)
                        enableKeyboard(true)
                        scrollMessageToLast()
                    }
                }
            }
        }
        binding.inputContent.inputText.setSelection(selection)
    }

    /**
     * Both directions are guarded by isKeyboardShowing, and the flag is set at once. The method
     * does nothing if the input method service is unavailable.
     */
    private fun enableKeyboard(enable: Boolean) {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        when {
            enable -> {
                if (isKeyboardShowing) return
                // show keyboard
                binding.inputContent.inputText.requestFocus()
                manager.showSoftInput(binding.inputContent.inputText, InputMethodManager.SHOW_IMPLICIT)
                isKeyboardShowing = true
            }
            else -> {
                if (!isKeyboardShowing) return
                // hide keyboard
                isKeyboardShowing = false
                manager.hideSoftInputFromWindow(binding.inputContent.inputText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /***
     * 隐藏输入keyboard和资源布局
     */
    private fun hideAllInput() {
        // The keyboard is hidden first, then the resize mode is restored, then the panel is
        // hidden, so the panel space is never handed to a resizing keyboard.
        enableKeyboard(false)
        setKeyboardResizeModel(true)
        enableResources(emoji = false, media = false)
    }

    /**
     * Leaving voice mode puts the same text back into the field. This fires the text watcher so
     * the send and add icons match the content again, and the cursor goes to the end.
     */
    private fun switchVoiceText(voice: Boolean) {
        when {
            voice -> binding.inputContent.let {
                it.send.isGone = true
                it.addIcon.isVisible = true
                it.inputVoice.isVisible = true
                it.inputText.isGone = true
            }
            else -> {
                binding.inputContent.let {
                    it.inputVoice.isGone = true
                    it.inputText.isVisible = true
                    it.inputText.let { edit ->
                        val text = edit.text.toString()
                        edit.setText(text)
                        edit.setSelection(text.length)
                    }
                }
            }
        }
    }

    private fun onKeyboardChanged() {
        // Heights of 50px or less count as the keyboard being hidden.
        isKeyboardShowing = lastKeyboardHeight > 50
        updateResourceIcon()
    }

    private fun updateResourceIcon() {
        // The selected state is the inverse of visibility. For example, the emoji icon is not
        // selected while the emoji panel is open.
        binding.inputContent.emojiIcon.isSelected = !isEmojiShowing()
        binding.inputContent.voiceIcon.isSelected = !isVoiceShowing()
    }

    private fun setKeyboardResizeModel(resize: Boolean) {
        when {
            resize -> window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            else -> window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }


    /**
     * Does nothing when there is no adapter or the list is empty; otherwise it scrolls to the last
     * index, itemCount - 1.
     */
    internal fun scrollMessageToLast() {
        val adapter = messageAdapter ?: return
        val layoutManager = binding.messageContent.messageList.layoutManager as LinearLayoutManager
        val itemCount = adapter.itemCount
        if (itemCount > 0) {
            layoutManager.scrollToPositionWithOffset(itemCount - 1, Int.MIN_VALUE)
        }
    }

    /**
     * Used as the push title for text and GIF messages in sendTextMessage.
     */
    internal fun getMsgTitle() = DataJavaModule.getUserInfo().nickname

    /**
     * After canChat, there are three outcomes. A permitted chat sends the GIF if
     * requestSendMessage(GIF) allows it. An audit result only saves an audit GIF locally through
     * model.saveMessage. Anything else shows the returned message as a toast.
     */
    private fun sendGifMessage(gifUrl: String, gifTag: String) {
        model.canChat("", gifUrl) {
            if (it.canChat) {
                // 发送GIF
                if (requestSendMessage(MsgType.GIF)) {
                    val isSafe = isSafeMode(model.chatInfo)
                    val msg = IM.createGifMessage(gifUrl, gifTag, isSafe, model.uid)
                    msg.setPush(PushConfig.create().title(model.myName).content("[GIF]").build())
                    sendMessage(msg)
                }
            } else if(it.isAuditMsg()){
                val isSafe = isSafeMode(model.chatInfo)
                val msg = IM.createAuditGifMessage(gifUrl, gifTag, isSafe, model.uid, it)
                msg.setPush(PushConfig.create().title(model.myName).content("[GIF]").build())
                model.saveMessage(msg, true)
            } else {
                toastLong(it.msg)
            }
        }
    }
    override fun allowPhoneCallNotice(uid: Int): Boolean = false

    /**
     * A message goes ahead when the chat is an audit chat or requestSendMessage(TEXT) allows it,
     * and the text is non-empty and the uid valid. Text in which AppUtils.findImageUrl finds a URL
     * is sent as a GIF of that URL. Result 0 sends normally; any other result only saves an audit
     * message. Both paths clear the input, but only the first counts as success for the greeting
     * report.
     */
    internal fun sendTextMessage(text: String, data: ImCanChatInfo) {
        var sendSuccess = false
        if ((data.isAuditMsg() || requestSendMessage(MsgType.TEXT)) && !text.isEmpty() && model.uid.isValid()) {
            val gifUrl = AppUtils.findImageUrl(text)
            val title = getMsgTitle()
            if (data.result == 0) {
                val msg: IMMessage
                if (TextUtils.isEmpty(gifUrl)) {
                    // 文本消息
                    msg = IM.createTextMessage(text, false, model.uid)
                    msg.setPush(PushConfig.create().title(title).content(text).build())
                } else {
                    // GIF消息
                    msg = IM.createGifMessage(gifUrl, null, false, model.uid)
                    msg.setPush(PushConfig.create().title(title).content("[GIF]").build())
                }
                sendMessage(msg)

                binding.inputContent.inputText.setText("")
                sendSuccess = true
            } else {
                val message: IMMessage
                if (TextUtils.isEmpty(gifUrl)) {
                    // 文本消息
                    message = IM.createAuditTextMessage(text, false, model.uid, data)
                    message.setPush(PushConfig.create().title(title).content(text).build())
                } else {
                    // GIF消息
                    message = IM.createAuditGifMessage(gifUrl, null, false, model.uid, data)
                    message.setPush(PushConfig.create().title(title).content("[GIF]").build())
                }
                model.saveMessage(message, true)

                binding.inputContent.inputText.setText("")
            }
        }
        // A greeting event, carrying the success flag, is reported only when the chat is not open
        // but greeting is allowed.
        if (!model.chatInfo.canChat && canGreet(model.chatInfo)) {
            LiveSensorsManager.get().chatGreet(model.uid, 0, sendSuccess)
        }
    }

    /**
     * Returns true only when the link message was actually sent. onImReady relies on this to keep
     * pending data after a failed attempt.
     */
    private fun sendLinkTextMessage(data: LinkTextMsg): Boolean {
        var sendSuccess = false
        if (requestSendMessage(MsgType.TEXT) && !TextUtils.isEmpty(data.text) && model.uid.isValid()) {
            val name = AccountManager.get().name
            val message = IM.createLinkMessage(model.uid, data)
            message.setPush(PushConfig.create().title(name).content(data.text).build())
            sendMessage(message)
            binding.inputContent.inputText.setText("")
            sendSuccess = true
        }
        if (!model.chatInfo.canChat && canGreet(model.chatInfo)) {
            LiveSensorsManager.get().chatGreet(model.uid, 0, sendSuccess)
        }
        return sendSuccess
    }

    internal fun sendMessage(msg: IMMessage) = model.sendMessage(msg)
    /**
     * The checks run in order. Custom chats allow every type except voice. An open chat allows
     * everything. A greet-only chat allows text and GIF. An audit result allows everything.
     * Otherwise chatReason is shown as a toast. Example: not custom, chat closed, greeting
     * allowed, PHOTO gives a toast and false.
     */
    internal fun requestSendMessage(type: MsgType): Boolean {
        return when {
            model.isCustom -> {
                if (type == MsgType.VOICE) {
                    toastLong(R.string.social_can_not_send_voice_to_custom)
                    false
                } else true
            }
            model.chatInfo.canChat -> true
            canGreet(model.chatInfo) -> {
                if (type == MsgType.TEXT || type == MsgType.GIF) true
                else {
                    toastLong(R.string.social_greet_just_text_and_gif)
                    false
                }
            }
            IM.isAuditMsg(model.chatInfo.result) -> true
            else -> {
                toastLong(model.chatInfo.chatReason)
                false
            }
        }
    }

    enum class MsgType  {
        TEXT, GIF, PHOTO, VOICE
    }

    /**
     * Returns null when the file does not exist. If the rename fails, the original path is
     * returned.
     */
    private fun renameFileWithTimestamp(file: File): String? {
        if (!file.exists()) return null
        val dir = file.parent

        val name = file.name

        // 分离扩展名
        val dotIndex = name.lastIndexOf('.')

        // A dot is treated as the extension separator only when it is neither first nor last.
        // "img.jpg" becomes "img_<millis>.jpg", ".hidden" becomes ".hidden_<millis>", and "a."
        // becomes "a._<millis>".
        val baseName = if (dotIndex > 0 && dotIndex < name.length - 1) {
            name.substring(0, dotIndex) to name.substring(dotIndex)
        } else {
            name to ""
        }

        val newName = "${baseName.first}_${System.currentTimeMillis()}${baseName.second}"
        val newFile = File(dir, newName)

        return if (file.renameTo(newFile)) {
            newFile.absolutePath
        } else {
            file.absolutePath
        }
    }

    /**
     * Only the first selected item is used. An empty path or any exception is reported to
     * SensorsManager and shown as an unsupported-picture toast.
     */
    private fun onClickPictureCallback(data: Intent?) {
        try {
            val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && selectList.isNotEmpty()) {
                val media: LocalMedia = selectList[0]
                val path: String? = renameFileWithTimestamp(File(Utils.getPath(media)))
                if (path.isNullOrEmpty()) {
                    toastLong(R.string.social_not_support_this_picture)
                    SensorsManager.get().imageUploadFailed("chat", "path empty", Utils.getLocalMediaInfo(media))
                    return
                }
                handlePicture(path, media.width, media.height)
            }
        } catch (e: Exception) {
            SensorsManager.get().imageUploadFailed("chat", "handle_error", e.message)
            toastLong(R.string.social_not_support_this_picture)
        }
    }


    /**
     * When either dimension is 0, the bitmap size is decoded on a background task and parsing
     * continues on the UI thread.
     */
    internal fun handlePicture(filePath: String, width: Int, height: Int) {
        Utils.logFileSize(filePath)
        if (width == 0 || height == 0) {
            CommonTaskManager.get().execute("decode_size") {
                val size = Utils.getBitmapSize(filePath)
                runOnUiThread {
                    parseImage(filePath, size.x, size.y)
                }
            }
        } else {
            parseImage(filePath, width, height)
        }
    }

    /**
     * Stops silently if the URI cannot be resolved to a file. Otherwise it caches "width:height"
     * under the path for the upload observer and uploads the file.
     */
    private fun parseImage(path: String, width: Int, height: Int) {
        val file = Uri.fromFile(File(path)).ensureToFile() ?: return
        IM.kvCache.put(path, "${width}:${height}")
        qiniuViewModel.upload(QiniuViewModel.UploadPurpose.LOG, arrayListOf(UploadFile(file)))
    }

    private fun sendLocalImage(httpUrl: String, width: Int, height: Int) {
        model.canChat("", httpUrl, localImageChatCallback(httpUrl, width, height, this))
    }

    /**
     * Handles hold-to-talk on the voice button. A press that lasts 300 ms starts MediaRecorder,
     * sliding outside the button marks the recording for cancel, and releasing either discards the
     * file or sends it through FinishRecordHandler after canChat.
     */
    inner class TextVoiceSender(val binding: SocialActivityChatBinding) {

        /**
         * Updated by ACTION_MOVE while recording: true when the finger is outside the button, so
         * releasing there discards the recording.
         */
        private var cancel           : Boolean = false
        private val recorder         : MediaRecorder = MediaRecorder()
        private var startTs          : Long = 0L
        private var endTs            : Long = 0L
        /**
         * The latest touch action, read by the delayed start to tell whether the finger lifted
         * within 300 ms.
         */
        private var lastAction       : Int = 0
        var isRecording              : Boolean = false
        private var recordWindow     : RecordingWindow = RecordingWindow(this@LiveChatActivity)
        var recordFile               : File? = null

        init {
            binding.inputContent.inputVoice.setOnTouchListener { _, event ->
                onSendTouchEvent(event)
            }
        }

        /**
         * 长按说话相关
         *
         * @param event 记录触摸事件
         */
        private fun onSendTouchEvent(event: MotionEvent): Boolean {
            // Every touch event passes the voice permission, device and runtime-permission gates.
            // Returning false for ACTION_DOWN stops the rest of that gesture from reaching this
            // listener.
            if (!requestSendMessage(MsgType.VOICE)) return false
            if (!ChatTools.requestVoiceDevice(ChatTools.VoiceScene.SEND_VOICE)) return false
            if (!Permissions.checkPermissions(this@LiveChatActivity, SirdaxPermScene.SEND_VOICE_MSG)) {
                // The permission request runs asynchronously, and the current gesture is dropped.
                lifecycleScope.launchWhenCreated { sendVoicePermissionTask(this@LiveChatActivity) }
                return false
            }
            binding.inputContent.inputVoice.let { b ->
                lastAction = event.action
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 结束录音
                        if (isRecording) {
                            finishRecord(cancel)
                        }
                    }
                    // Recording starts 300 ms after the press, and only if the finger is still
                    // down and no recording is running, so a quick tap never records.
                    MotionEvent.ACTION_DOWN -> {
                        if (!isRecording && model.chatInfo.canChatWithAudit()) {
                            // 开始录音, 延时
                            mHandler.postDelayed({
                                if (lastAction != MotionEvent.ACTION_UP && lastAction != MotionEvent.ACTION_CANCEL && !isRecording) {
                                    startRecord()
                                }
                            }, 300)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (isRecording) {
                            cancel = when {
                                // The coordinates are relative to the button. On a 600px-wide
                                // button, x = -5 or x = 610 means the finger has left it and
                                // releasing will cancel.
                                event.x < 0f || event.y < 0f || event.x > b.width || event.y > b.height -> {
                                    b.setText(R.string.social_release_to_cancel)
                                    true
                                }
                                else -> {
                                    b.setText(R.string.social_release_to_stop)
                                    false
                                }
                            }
                        }
                    }
                }
            }
            return true
        }

        /**
         * The output file is created first; if that fails, a storage-full toast is shown and the
         * recorder is not touched. A failure while starting goes through finishRecord(true), which
         * resets the recorder and deletes the file.
         */
        private fun startRecord() {
            L.d(getTAG(), "startRecord: 开始录音")
            lifecycleScope.launch { emitStartRecord() }
            val file = IM.createVoiceFile(model.uid.toString())
            recordFile = file
            if (file == null || !Utils.createNewFile(file)) {
                toastLong(R.string.social_storage_full)
                lifecycleScope.launch { emitStorageFullFail(this@LiveChatActivity) }
                return
            }

            try {
                voicePlayer.stop()
                binding.inputContent.inputVoice.setText(R.string.social_release_to_stop)
                binding.root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 2)
                configRecord()
                recorder.prepare()
                recorder.start()
                recordWindow.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                cancel = false
                endTs = 0L
                startTs = SystemClock.elapsedRealtime()
                isRecording = true
            } catch (e: Exception) {
                finishRecord(true)
                toastLong(R.string.social_start_record_failed)
            }
        }

        /**
         * Errors from stop and reset are swallowed; stop can throw when nothing valid was
         * recorded. The duration is truncated to whole seconds, so 900 ms gives 0, which is below
         * MIN_DURATION_RECORD, and the file is deleted with a too-short toast. State is reset at
         * the end so the next press can start again.
         */
        private fun finishRecord(aCancel: Boolean) {
            L.d(getTAG(), "finishRecord: cancel=$aCancel, 结束录音")
            try {
                recorder.stop()
                recorder.reset()
            } catch (e: Exception) {
                // ignore
            }
            recordWindow.dismiss()
            binding.inputContent.inputVoice.setText(R.string.social_press_send_voice)
            if (endTs == 0L) endTs = SystemClock.elapsedRealtime()
            val duration = ((endTs - startTs) / 1000).toInt()
            if (aCancel) {
                LiveSensorsManager.get().cancelSendVoiceMessage(model.uid, duration)
            }
            when {
                aCancel -> Utils.safeDeleteFile(recordFile)
                duration < MIN_DURATION_RECORD -> {
                    Utils.safeDeleteFile(recordFile)
                    toastLong(R.string.social_too_short_record)
                }
                else -> model.canChat("", "", FinishRecordHandler(this@LiveChatActivity, this, duration))
            }
            lifecycleScope.launch { emitFinishRecord(aCancel, duration) }
            endTs = 0
            startTs = 0
            isRecording = false
        }

        /**
         * Called from onFinishRecycler and onDestroy. Errors from release are ignored.
         */
        fun destroy() {
            try {
                recorder.release()
            } catch (e : Exception) {
                // ignore
            }
        }

        /**
         * The recorder is reset first, then configured in the order MediaRecorder requires:
         * source, then format, then encoder settings, then output file. The settings are AAC at
         * 48000 * 8 = 384000 bps, 44.1 kHz, stereo, capped at 60 * 1000 = 60000 ms. Any failure
         * here is swallowed and surfaces when prepare throws in startRecord.
         */
        private fun configRecord() {
            try {
                recorder.reset()
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder.setAudioEncodingBitRate(48000 * 8)
                recorder.setAudioSamplingRate(44100)
                recorder.setOutputFile(recordFile!!.absolutePath)
                recorder.setMaxDuration(MAX_DURATION_RECORD * 1000)
                recorder.setAudioChannels(2)
                recorder.setOnErrorListener { _, _, _ ->
                    finishRecord(true)
                    toastLong(R.string.social_record_audio_failed)
                }
                // Reaching the maximum duration finishes and sends the recording normally rather
                // than cancelling it; a recorder error cancels it.
                recorder.setOnInfoListener { _, type, _ ->
                    if (type == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && isRecording) {
                        finishRecord(false)
                    }
                }
            } catch (e : Exception) {
                // ignore
            }
        }




    }

    /**
     * Delivered on the main thread, this updates the follow state of the current chat partner in
     * LiveUserManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAccountResultEvent(event: FollowAccountResultEvent) {
        LiveUserManager.updateSFollow(model.uid, event.result.isFollowed)
    }

    /**
     * Handles message data carried in with the launch intent. A link message counts as done only
     * if it was sent; image data is uploaded and always counts as done; any other type counts as
     * done. The pending data is cleared only when it counts as done, so a failed link send is
     * retried on the next ready callback.
     */
    fun onImReady() {
        model.getMsgData()?.let {
            when (it) {
                is LinkTextMsg -> sendLinkTextMessage(it)
                is ImgMsgData -> {
                    parseImage(it.shareImgPath, it.imgWidth, it.imgHeight)
                    true
                }
                else -> true
            }
        }.takeIf { it == true }?.also { model.setMsgData(null) }
    }

    private fun configPhoneCall() {
    }

    companion object {

        /**
         * An invalid uid returns an empty Intent. Message data is serialised with disableHtmlGson,
         * an Observable is rejected with a RuntimeException, and null data becomes "{}", the same
         * default that onNewIntent uses.
         */
        fun getLauncherIntent(context: Context, uid: String, liveUid: String, msgType: String? = null, data: MsgData? = null): Intent {
            if (uid.notValid()) return Intent()
            return Intent(context, LiveChatActivity::class.java).also {
                it.putExtra(EXTRA_USER_UID, uid)
                it.putExtra(EXTRA_LIVE_UID, liveUid)
                it.putExtra(EXTRA_MSG_TYPE, msgType)
                it.putExtra(EXTRA_MSG_DATA, data?.let { d ->
                    when (d as Any) {
                        is Observable<*> -> throw RuntimeException("io.reactivex.Observable can not to json")
                        else -> disableHtmlGson.toJson(d)
                    }
                } ?: "{}")
            }
        }

        const val EXTRA_USER_UID = "extra_user_uid"
        const val EXTRA_LIVE_UID = "extra_live_uid"
        private const val TAG = "ChatPageTag"
        const val EXTRA_MSG_TYPE = "extra_msg_type"
        const val EXTRA_MSG_DATA = "extra_msg_data"

        /**
         * Both limits are in seconds. MIN is compared with the truncated whole-second duration,
         * and MAX is multiplied by 1000 for setMaxDuration.
         */
        const val MIN_DURATION_RECORD = 1 // the unit is second
        const val MAX_DURATION_RECORD = 60
    }

}

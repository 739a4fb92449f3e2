/*
 * Runs a one-to-one chat screen. The view model is built from the two uid extras; it loads the
 * chat info and streams incoming messages into an adapter list that grows from the bottom. The
 * input widget supplies text, emoji, GIF, photo and voice input, and calls back through the
 * ChatInputBridge methods. Each send path first calls model.canChat: an allowed message is sent,
 * an audit result builds an audit variant and stores it with model.saveMessage, and otherwise the
 * returned reason is shown as a toast. A picked image has its size stored in KvStore under its
 * file path, is uploaded through qiniuViewModel, and is sent when the upload result is observed.
 * binding is inflated in onSafeCreate before anything reads it, and finish does the read marking,
 * exit statistics and EventBus cleanup.
 */
package com.lorrelix.social.weibo

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.bean.upload.UploadTokens
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.FollowAccountResultEvent
import com.dorbetia.live.base.ext.ensureToFile
import com.dorbetia.live.base.utils.toastLong
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.viewmodel.QiniuViewModel
import com.dorbetia.weibo.widget.chat.ChatInputBridge
import com.dorbetia.weibo.widget.chat.EmojiBridge
import com.dorbetia.weibo.widget.chat.MenuData
import com.dorbetia.weibo.widget.chat.emoji.EmojiItem
import com.dorbetia.weibo.widget.chat.emoji.EmojiItemGif
import com.dorbetia.weibo.widget.chat.emoji.EmojiManager
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackage
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackageType
import com.dorbetia.weibo.widget.chat.emoji.LocalEmojiPackage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.isValid
import com.lorrelix.social.base.ext.notValid
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.base.ext.toIntOr0
import com.lorrelix.social.base.kv.KvStore
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.LoginStatus
import com.lorrelix.social.im.PushConfig
import com.lorrelix.social.live.ImCanChatInfo
import com.lorrelix.social.live.LiveSensorsManager
import com.lorrelix.social.xjfad.Constants
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK
import com.lorrelix.social.xjfad.api.canGreet
import com.lorrelix.social.xjfad.api.isSafeMode
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.base.setTransparentStatusBar
import com.lorrelix.social.xjfad.databinding.SocialActivityWeiboChatBinding
import com.lorrelix.social.xjfad.im.IM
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
import java.io.File
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ChatInputBridge lets the input widget ask whether voice or photos may be sent, show or dismiss
 * the recording window, and hand back a finished recording through cancelSendVoice.
 */
class WeiboChatActivity : BaseChatActivity(),
    ChatInputBridge {

    /**
     * The factory runs once, on first access of model, and reads both uids from the intent at that
     * moment; a missing extra becomes an empty string. A later onNewIntent never rebuilds the
     * model, which is why a different uid restarts the activity.
     */
    val model by viewModels<WeiboChatViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return WeiboChatViewModel(
                    intent.getStringExtra(EXTRA_USER_UID) ?: "",
                    intent.getStringExtra(EXTRA_WEIBO_UID) ?: ""
                ) as T
            }
        }
    }
    /**
     * Passed to the message adapter, the GIF preview window and EditGifActivity so they all work
     * with the same user type.
     */
    val userType = UserType.WEIBO
    private val emojiViewModel by lazy { ViewModelProvider(this).get(WeiboEmojiViewModel::class.java) }
    /**
     * Filled from the FAVORITE package found in the emoji observer and handed to binding.input in
     * setupWidgets, so the input can show favourites apart from the full package list.
     */
    private val favoritesLiveData = MutableLiveData<EmojiPackage>()
    /**
     * Stopped in onPause and in stopPlay, and released in onFinishRecycler when the page finishes.
     */
    internal val voicePlayer = VoicePlayer()
    private lateinit var binding: SocialActivityWeiboChatBinding
    @JvmField
    var chatTools: WeiboChatTools? = null
    private var recordWindow: RecordingWindow? = null
    private var settingWindow: BasePopupWindow? = null
    /**
     * Stays null until setupWidgets creates it, so every use goes through a safe call.
     */
    @JvmField
    var messageAdapter: WeiboMessageAdapter? = null

    /**
     * Reads binding, so it may only be used after onSafeCreate has inflated the layout.
     */
    private val isResourceShowing: Boolean get() = binding.input.isResourceShowing

    /**
     * Order matters here: binding must exist before WeiboChatTools, setupWidgets and observe use
     * it, and loadChatInfo starts the first info request that onResume deliberately skips.
     */
    override fun onSafeCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true)
        StatusBarUtils.setStatusBarDarkTheme(this, true)
        setTransparentStatusBar(false, R.color.white)
        binding = SocialActivityWeiboChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        chatTools = WeiboChatTools(
            this,
            model,
            binding ).apply {
            init()
        }
        setupWidgets()
        loadChatInfo()
        // Switches the input widget to its keyboard-resize mode; it works together with the global
        // layout listener set in setupWidgets.
        binding.input.setKeyboardResizeModel(true)
        chatTools?.tryAddLivingFloatView()
        // Registration is needed for onFollowAccountResultEvent; finish unregisters, and onDestroy
        // only unregisters if the activity is still registered.
        EventBus.getDefault().register(this)
        recordWindow = RecordingWindow(this)
        observe()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatTools?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        //首次进入时不请求，再次resume的时候才请求
        if (!isFirstOnResumt) {
            lifecycleScope.launch {
                model.loadInfo()
            }
        }
        isFirstOnResumt = false
    }

    override fun onPause() {
        super.onPause()
        // Stops any playing voice message when the page leaves the foreground.
        voicePlayer.stop()
    }

    override fun finish() {
        // Resources are released, the conversation is marked read and EventBus is unregistered
        // here, when the page is closed. onDestroy releases chatTools and unregisters EventBus if still registered.
        super.finish()
        onFinishRecycler()
        EventBus.getDefault().unregister(this)
        chatTools?.checkNotify()
    }

    override fun onBackPressed() {
        // Back closes things in priority order: the keyboard or resource panel first, then the
        // settings popup, and only then the activity.
        if (binding.input.isKeyboardShowing || isResourceShowing) {
            binding.input.hideAllInput()
        } else if (settingWindow?.isShowing == true) {
            settingWindow?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uid = intent.getStringExtra(EXTRA_USER_UID) ?: ""
        val extraWeiboUid = intent.getStringExtra(EXTRA_WEIBO_UID) ?: ""
        // A new intent for a different valid uid is turned into a fresh activity, because the
        // model is tied to its original uid. For example, while chatting with "123", a new intent
        // for "456" starts a new page without animation and finishes this one. An empty uid or the
        // same uid is ignored.
        if (uid.isValid() && uid != model.uid) {
            startActivity(getLauncherIntent(this, uid, extraWeiboUid))
            overridePendingTransition(R.anim.social_no_move, R.anim.social_no_move)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful picture-selector result is handled here; every other result, including
        // cancelled picks, goes to the base class.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            onClickPictureCallback(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun observe() {
        super.observe()
        // The emoji panel lists packages in a fixed order: all built-in emoji, then recently used
        // emoji, then the packages the view model loaded.
        emojiViewModel.emojiPackagesLiveData.observe(this, DefaultObserver<List<EmojiPackage>> {
            val packages = ArrayList<EmojiPackage>()
            packages.add(LocalEmojiPackage(EmojiPackageType.EMOJI, EmojiManager.getAllEmoji()))
            packages.add(
                LocalEmojiPackage(
                    EmojiPackageType.RECENT_EMOJI,
                    EmojiGifManager.recentUsedEmoji
                )
            )
            packages.addAll(it)
            binding.input.setEmojiData(packages)
            // Only the first FAVORITE package is forwarded. postValue delivers it on the main
            // thread after this callback returns.
            it.firstOrNull { emojiPackage -> emojiPackage.type == EmojiPackageType.FAVORITE }
                ?.let {
                    favoritesLiveData.postValue(it)
                }
        })
        emojiViewModel.emojiPackagesLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            // On a load error the emoji panel shows a retry text, and tapping it runs loadGifs
            // again.
            binding.input.setEmojiState(getString(R.string.social_load_failed_click_retry)) {
                loadGifs()
            }
        })
    }

    private fun setupWidgets() {
        // The bridge forwards GIF sends, previews and the add-GIF page to this activity, and the
        // trailing lambda is the send action for typed text.
        binding.input.setupWidgets(object : EmojiBridge {
            override fun addRecentUsedEmoji(item: EmojiItem) {
                EmojiGifManager.addRecentUsedEmoji(item)
            }

            override fun sendGifEmoji(item: EmojiItem) {
                sendGifMessage(item.url, item.tag)
            }

            override fun showPreview(view: View, gif: EmojiItemGif) {
                AppUtils.showAsVertical(
                    GifPreviewWindow(
                        this@WeiboChatActivity,
                        gif.gif,
                        gif.type == EmojiPackageType.FAVORITE,
                        userType
                    ),
                    view
                )
            }

            override fun launchAdd() {
                SensorsManager.get().reportEvent("enter_my_own_gif", null)
                EditGifActivity.launch(this@WeiboChatActivity, userType)
            }
        }, favoritesLiveData
        ) {
            // A null text does nothing. The trimmed text is checked by model.canChat before
            // sending, so whitespace-only input reaches canChat as an empty string.
            val editText = binding.input.getText()
            if (editText != null) {
                val msg = editText.toString().trim()
                //当前页聊天 判断用户能否聊天 
                model.canChat(msg, ""){
                    // When chatting is allowed, the checked text returned by canChat is sent
                    // instead of the raw input. In the audit case the raw text is stored as an
                    // audit message.
                    if (it.canChat) {
                        sendTextMessage(it.checkedText, it)
                    } else if (it.isAuditMsg) {
                        sendTextMessage(msg, it)
                    } else {
                        toastLong(it.msg)
                    }
                }
            }
        }
        binding.actionBar.backIcon.setOnClickListener {
            onBackPressed()
        }
        binding.actionBar.chatMenu.setOnClickListener {
            // The returned popup is kept so onBackPressed can dismiss it.
            settingWindow = chatTools?.chatMenu(it)
        }
        binding.systemUi.feedback.setOnClickListener {
            SocialSDK.getSirdaxCallback()?.enterFeedbackPage(it)
        }
        binding.systemUi.socialItems.setOnClickListener {
            WebViewActivity.launchWebView(this, Constants.COMMUNITY_TERMS, getString(R.string.social_social_law))
            SensorsManager.get().viewSawaLaw()
        }
        binding.actionBar.userIcon.setOnClickListener {

        }
        // Returning true while an input panel is open consumes the touch, so the first tap on the
        // list only closes the panel and does not scroll or click.
        binding.messageContent.messageList.setOnTouchListener { _, _ ->
            if (binding.input.isKeyboardShowing || isResourceShowing) {
                binding.input.hideAllInput()
                true
            } else {
                false
            }
        }

        //初始化表情
        loadGifs()

        // The photo menu holds two entries, album and camera. Both check the PHOTO rules before
        // chatTools opens the picker.
        val list = ArrayList<MenuData>()
        list.add(
            MenuData(
                R.drawable.social_svg_chat_album,
                R.string.social_album_label
            ) {
                if (requestSendMessage(MsgType.PHOTO)) {
                    chatTools?.pickPhoto(model.uid)
                }
            }
        )
        list.add(
            MenuData(
                R.drawable.social_svg_chat_camera,
                R.string.social_take_picture
            ) {
                if (requestSendMessage(MsgType.PHOTO)) {
                    chatTools?.takePhoto(model.uid)
                }
            }
        )
        binding.input.setChatMenu(list)
        //监听Layout变化
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // On every layout pass the visible window frame, which shrinks while the soft keyboard
            // is up, is passed to the input so it can adjust its height.
            val rct = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rct)
            binding.input.update(rct)
        }
        binding.input.setBridge(this)

        // A system conversation shows the system panel instead of the input. The menu, online time
        // and online flag are hidden for system and custom conversations, and a custom
        // conversation shows a fixed title.
        binding.systemUi.root.showGone(model.isSystem)
        binding.input.showGone(!model.isSystem)
        binding.actionBar.chatMenu.showGone(!model.isSystem && !model.isCustom)
        binding.actionBar.onlineTime.showGone(!model.isSystem && !model.isCustom)
        binding.actionBar.onlineFlag.showGone(!model.isSystem && !model.isCustom)
        if (model.isCustom) {
            binding.actionBar.userName.setText(R.string.social_custom_vip_label)
        }

        model.imStatus.observe(this) {
            // The pair holds the login status and the connection status. A login failure wins over
            // a disconnect, and only the login failure gets a tap-to-retry icon.
            val loginStatus = it.first
            val connectionStatus = it.second
            if (loginStatus == LoginStatus.FAILED) { //IM登录失败
                binding.actionBar.imState.show()
                binding.actionBar.stateMessage.setText(R.string.social_login_failed_state)
                binding.actionBar.stateIcon.setImageResource(R.drawable.social_svg_retry_login)
                binding.actionBar.stateIcon.setOnClickListener {
                    //IM登陆失败 重新登录
                    IM.loginIM(UserType.WEIBO, true)
                }
            } else if (connectionStatus == ConnectionStatus.DISCONNECTED) { //IM连接失败
                binding.actionBar.imState.show()
                binding.actionBar.stateMessage.setText(R.string.social_connect_failed_state)
                binding.actionBar.stateIcon.setImageResource(R.drawable.social_svg_connect_error)
                binding.actionBar.stateIcon.setOnClickListener(null)
            } else {
                binding.actionBar.imState.gone()
                //没有失败状态的时候才去重置
                IM.markConversationAsRead(model.uid)
                // With no failure showing, the conversation is marked read, and an empty list
                // triggers its first load. This also covers a list that was created while IM was
                // not yet logged in.
                if (messageAdapter?.itemCount == 0) {
                    //没有消息则去取
                    messageAdapter?.loadMore()
                }
            }
        }

        //消息列表
        messageAdapter = WeiboMessageAdapter(this, userType, model.uid, false)
        val layoutManager = LinearLayoutManager(this)
        // stackFromEnd anchors the content at the bottom, so a short conversation sits next to the
        // input, like most chat screens.
        layoutManager.stackFromEnd = true
        binding.messageContent.messageList.run {
            this.layoutManager = layoutManager
            adapter = messageAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //滑到顶部时加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0) {
                        messageAdapter?.loadMore()
                    }
                }
            })
        }
        lifecycleScope.launchWhenCreated {
            model.msgFlow.collect { message ->
                //收到新消息
                messageAdapter?.insertLast(message)
                scrollMessageToLast()
            }
        }

        //上传图片队列
        qiniuViewModel.uploadLiveData.observe(this, DefaultObserver<List<UploadTokens>> {
            // Only the first finished token is used. Its key is the uploaded file's absolute path,
            // or the token url when there is no file, matching the key written in parseImage.
            if (it.isNotEmpty()) {
                val urlToken = it.first()
                val path = urlToken.file?.absolutePath ?: urlToken.url
                // The stored value is split into width and height. For example "640:480" gives 640
                // and 480, while a missing entry gives one empty part, so the size check falls
                // back to 100 by 100.
                val (w, h) = KvStore.get(path, "").split(":").map { it.toIntOr0() }.run {
                    val w2 = if (this.size > 1) this[0] else 100
                    val h2 = if (this.size > 1) this[1] else 100
                    w2 to h2
                }
                sendLocalImage(urlToken.result, w, h)
                // The size entry is removed once it has been used, so KvStore does not keep one
                // entry per sent image.
                KvStore.remove(path)
            }
        })
        qiniuViewModel.uploadLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            // The upload error message is shown in a long toast together with the exception
            // message.
            val msg = "上传图片失败, ${it.message}"
            toastLong(msg)
        })
    }

    override fun getAllGif() {
        emojiViewModel.getAllGif()
    }

    private fun loadGifs() {
        // Runs once the lifecycle is at least CREATED: the input first shows its loading state,
        // then the view model fetches all GIF packages, whose result arrives in observe.
        lifecycleScope.launchWhenCreated {
            binding.input.loadGifs()
            getAllGif()
        }
    }

    private fun loadChatInfo() {
        // IM login is started before the info request; its status reaches the imStatus observer
        // set up in setupWidgets.
        IM.loginIM(UserType.WEIBO, false)
        lifecycleScope.launchWhenCreated {
            LoadingDialog.showDialog(this@WeiboChatActivity)
            // The loading dialog wraps the first info request. If the request fails or returns no
            // data, the user sees a network error and the page closes.
            val result = model.loadInfo()
            LoadingDialog.dismissDialog(this@WeiboChatActivity)
            if (result.isSuccess && result.data != null) {
                //进入私聊浏览
                WeiboSensorsManager.get().enterChat(model.uid, model.chatInfo.isSafeMode())
                //配置电话通知
                configPhoneCall()
                // A closed conversation still opens, but chatTools shows its close-chat dialog on
                // top.
                if (model.chatInfo.isCloseChat) {
                    chatTools?.closeChatDialog()
                }
            } else {
                toastLong(R.string.social_network_error_reminder)
                finish()
            }
        }
    }

    /**
     * 释放各种状态，清空资源等
     */
    private fun onFinishRecycler() {
        // Called from finish, so the player and the input are released as soon as the page closes,
        // before onDestroy. The conversation is marked read once more on exit.
        voicePlayer.release()
        binding.input.destroy()
        IM.markConversationAsRead(model.uid)
        //退出私聊浏览
        WeiboSensorsManager.get().exitChat(model.uid, model.chatInfo.isSafeMode())
    }

    override fun scrollMessageToLast() {
        messageAdapter?.let { adapter ->
            val layoutManager = binding.messageContent.messageList.layoutManager as LinearLayoutManager
            val count = adapter.itemCount
            if (count > 0) {
                // The adapter counts items from 0, so with 12 messages this scrolls to position
                // 11. An empty list is skipped because position -1 is invalid.
                layoutManager.scrollToPositionWithOffset(count - 1, Int.MIN_VALUE)
            }
        }
    }

    /**
     * A GIF goes through canChat with an empty text and the GIF url. Only the allowed branch also
     * checks the GIF rules of requestSendMessage; the audit branch stores the message directly.
     * Both use model.myName as the push title.
     */
    private fun sendGifMessage(url: String, tag: String) {
        //发送消息前的检测
        model.canChat("", url) {
            if (it.canChat) {
                if (requestSendMessage(MsgType.GIF)) {
                    val safeMode = model.chatInfo.isSafeMode()
                    val message = IM.createGifMessage(url, tag, safeMode, model.uid)
                    message.push = PushConfig.create().title(model.myName)
                        .content("[GIF]").build()
                    sendMessage(message)
                }
            } else if (it.isAuditMsg) {
                val safeMode = model.chatInfo.isSafeMode()
                val message = IM.createAuditGifMessage(url, tag, safeMode, model.uid, it)
                message.push = PushConfig.create().title(model.myName)
                    .content("[GIF]").build()
                model.saveMessage(message, true)
            } else {
                toastLong(it.msg)
            }
        }
    }

    fun sendTextMessage(msg: String, data: ImCanChatInfo) {
        var sendText = false
        // When data is an audit result, the || stops early, so requestSendMessage is not called
        // and shows no toast. An empty message or an invalid model uid sends nothing.
        if ((data.isAuditMsg || requestSendMessage(MsgType.TEXT)) && msg.isNotEmpty() && model.uid.isValid()) {
            // If the text holds an image url, the message is built as a GIF with that url and a
            // "[GIF]" push text instead of a text message.
            val url = AppUtils.findImageUrl(msg)
            val msgTitle = msgTitle
            if (data.isAuditMsg) {
                //保存消息
                val message = if (TextUtils.isEmpty(url)) {
                    val msgNormal = IM.createAuditTextMessage(msg, false, model.uid, data)
                    msgNormal.push = PushConfig.create().title(msgTitle)
                        .content(msg).build()
                    msgNormal
                } else {
                    val gifMessage = IM.createAuditGifMessage(url, null, false, model.uid, data)
                    gifMessage.push = PushConfig.create().title(msgTitle)
                        .content("[GIF]").build()
                    gifMessage
                }
                model.saveMessage(message, true)
                binding.input.setText("")
            } else {
                sendText = true
                //发送消息
                val message = if (TextUtils.isEmpty(url)) {
                    val msgNormal = IM.createTextMessage(msg, false, model.uid)
                    msgNormal.push = PushConfig.create().title(msgTitle)
                        .content(msg).build()
                    msgNormal
                } else {
                    val gifMessage = IM.createGifMessage(url, null, false, model.uid)
                    gifMessage.push = PushConfig.create().title(msgTitle)
                        .content("[GIF]").build()
                    gifMessage
                }
                sendMessage(message)
                binding.input.setText("")
            }
        }
        // The greeting statistic is reported whenever the chat is not open but greeting is
        // allowed, even if nothing was sent; sendText tells whether the normal send path ran.
        if (!model.chatInfo.canChat) {
            if (canGreet(model.chatInfo)) {
                WeiboSensorsManager.get().chatGreet(model.uid, 0, sendText)
            }
        }
    }

    fun sendMessage(msg: IMMessage) {
        model.sendMessage(msg)
    }

    /**
     * Rules by case: a custom conversation allows all types except VOICE. Otherwise an open chat
     * allows everything; a greeting-only chat allows only TEXT and GIF; an audit result allows
     * all; and any other state shows chatReason and refuses. For example, a PHOTO while only
     * greeting is allowed shows a toast and returns false.
     */
    private fun requestSendMessage(type: MsgType): Boolean {
        if (model.isCustom) { //客服，语音除外
            if (type == MsgType.VOICE) {
                //客服不能发送语音
                toastLong(R.string.social_can_not_send_voice_to_custom)
                return false
            }
        } else {
            //聊天 程序化消息检测
            if (model.chatInfo.canChat) {
            } else {
                //假如能打招呼
                if (canGreet(model.chatInfo)) {
                    if (type != MsgType.TEXT && type != MsgType.GIF) {
                        toastLong(R.string.social_greet_just_text_and_gif)
                        return false
                    }
                } else if (IM.isAuditMsg(model.chatInfo.result)) {
                    //流程化消息
                    return true
                } else {
                    //不能聊天，提示原因
                    toastLong(model.chatInfo.chatReason)
                    return false
                }
            }
        }

        return true
    }


    private fun onClickPictureCallback(data: Intent?) {
        try {
            // Only the first selected item is used. Any exception from reading the result or the
            // path is reported as handle_error and shown as an unsupported picture.
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && selectList.size > 0) {
                val media = selectList[0]
                val path = Utils.getPath(media)
                if (TextUtils.isEmpty(path)) {
                    toastLong(R.string.social_not_support_this_picture)
                    SensorsManager.get()
                        .imageUploadFailed("chat", "path empty", Utils.getLocalMediaInfo(media))
                } else {
                    Utils.logFileSize(path)
                    var w = media.width
                    var h = media.height
                    // A width or height of 0 means the selector did not supply the size. The
                    // bitmap size is then decoded by a background task, and parseImage runs back
                    // on the UI thread with it.
                    if (w == 0 || h == 0) {
                        CommonTaskManager.get().execute("decode_size") {
                            val size = Utils.getBitmapSize(path)
                            runOnUiThread {
                                parseImage(path, size.x, size.y)
                            }
                        }
                    } else {
                        parseImage(path, w, h)
                    }
                }
            }
        } catch (e: Exception) {
            SensorsManager.get().imageUploadFailed("chat", "handle_error", e.message)
            toastLong(R.string.social_not_support_this_picture)
        }
    }

    private fun parseImage(path: String, width: Int, height: Int) {
        val uri = Uri.fromFile(File(path))
        // If the uri cannot be turned into a file, parseImage returns before storing a size or
        // starting an upload.
        val localFile = uri.ensureToFile() ?: return
        // The size is stored as "width:height" under the path, for the upload observer, which
        // cannot get it from the upload result itself.
        KvStore.set(path, "$width:$height")
        qiniuViewModel.upload(
            QiniuViewModel.UploadPurpose.LOG,
            arrayListOf(UploadFile(localFile))
        )
    }

    override fun canChat(): Boolean {
        // Used by the input widget; it reports whether chatting is allowed with the audit case
        // taken into account.
        return model.chatInfo.canChatWithAudit()
    }

    /**
     * Phone-call notices are always off for this chat, whatever uid is passed.
     */
    override fun allowPhoneCallNotice(uid: Int) = false

    override fun showVoice(): Boolean {
        return true
    }

    override fun canSendVoice(): Boolean {
        //同其他类型一样的方式检测
        if (!requestSendMessage(MsgType.VOICE)) {
            return false
        }
        if (!ChatTools.requestVoiceDevice(ChatTools.VoiceScene.SEND_VOICE)) {
            return false
        }
        if (!Permissions.checkPermissions(
                this,
                SirdaxPermScene.SEND_VOICE_MSG
            )
        ) {
            // The permission request runs later in a coroutine, while this press returns false, so
            // the user has to press again after granting.
            lifecycleScope.launchWhenCreated {
                Permissions.requestPermission(
                    this@WeiboChatActivity,
                    SirdaxPermScene.SEND_VOICE_MSG
                )
            }
            return false
        }
        return true
    }

    override fun canSendPhoto(): Boolean {
        return requestSendMessage(MsgType.PHOTO)
    }

    override fun stopPlay() {
        voicePlayer.stop()
    }

    override fun cancelSendVoice(isCancel: Boolean, dur: Int, recordFile: File?) {
        if (isCancel) {
            LiveSensorsManager.get().cancelSendVoiceMessage(model.uid, dur)
        }
        //发送消息之前的检测
        if (isCancel || !requestSendMessage(MsgType.VOICE)) {
            Utils.safeDeleteFile(recordFile)
            return
        }
        // A duration below 1, such as 0, counts as too short, so the file is deleted and a toast
        // is shown.
        if (dur < 1) {
            Utils.safeDeleteFile(recordFile)
            toastLong(R.string.social_too_short_record)
        } else {
            model.canChat("", ""){
                if (it.canChat){
                    val safeMode = model.chatInfo.isSafeMode()
                    // A null recording file becomes an empty path. In the send and audit branches
                    // the file is kept, because the message refers to it by path.
                    val path = recordFile?.path ?: ""
                    val message = IM.createVoiceMessage(path, safeMode, dur, model.uid)
                    val content =
                        getString(if (safeMode) R.string.social_safe_mode_message else R.string.social_push_voice_message)
                    message.push = PushConfig.create().title(msgTitle)
                        .content(content).build()
                    sendMessage(message)

                    if (safeMode) {
                        LiveSensorsManager.privateModeVoiceSend(model.uid)
                    } else {
                        LiveSensorsManager.get().normalModeVoiceSend(model.uid)
                    }
                }else if (it.isAuditMsg) {
                    val safeMode = model.chatInfo.isSafeMode()
                    val path = recordFile?.path ?: ""
                    val message = IM.createAuditVoiceMessage(path, safeMode, dur, model.uid, it)
                    val content =
                        getString(if (safeMode) R.string.social_safe_mode_message else R.string.social_push_voice_message)
                    message.push = PushConfig.create().title(msgTitle)
                        .content(content).build()
                    model.saveMessage(message, true)
                }else {
                    toastLong(it.msg)
                }
            }
        }
    }

    override fun windowDismiss() {
        recordWindow?.dismiss()
    }

    override fun showAtLocation(view: View) {
        // The given view is ignored; the recording window is always centred over the activity
        // root.
        recordWindow?.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
    }

    override fun createVoiceFile(): File? {
        // Returns null when IM gives no file. Otherwise the file is created on disk before the
        // recorder writes to it.
        return IM.createVoiceFile(model.uid)?.also { Utils.createNewFile(it) }
    }

    /**
     * Used only as input to requestSendMessage, which treats TEXT and GIF apart from PHOTO and
     * VOICE.
     */
    private enum class MsgType {
        TEXT,
        GIF,
        PHOTO,
        VOICE
    }

    /**
     * Read on every access, so the push title follows the current user's nickname at send time.
     */
    val msgTitle get() = DataJavaModule.getUserInfo().nickname
    //上传图片七牛组件
    private val qiniuViewModel: QiniuViewModel by lazy {
        // Created lazily on first use; setupWidgets subscribes to its upload results, so it exists
        // before any upload starts.
        ViewModelProvider(this).get(QiniuViewModel::class.java)
            .with(this, UiDelegateImpl(this))
    }

    //发送本地图片
    private fun sendLocalImage(httpUrl: String, width: Int, height: Int) {
        // The uploaded url goes through canChat as the media argument. Width and height come from
        // the KvStore entry, or 100 by 100 when none was found.
        model.canChat("", httpUrl){
            if (it.canChat){
                val message =
                    IM.createHttpImageMessage(httpUrl, width, height, model.uid)
                message.push = PushConfig.create().title(msgTitle)
                    .content(getString(R.string.social_push_normal_image)).build()
                sendMessage(message)
                //上报发送了一张图片
                WeiboSensorsManager.get().normalModePhotoSend(model.uid)
            }else if (it.isAuditMsg){
                val message =
                    IM.createAuditHttpImageMessage(httpUrl, width, height, model.uid, it)
                message.push = PushConfig.create().title(msgTitle)
                    .content(getString(R.string.social_push_normal_image)).build()
                model.saveMessage(message, true)
            } else{
                toastLong(it.msg)
            }
        }
    }

    /**
     * Starts true and is cleared at the end of the first onResume, so only later resumes reload
     * the chat info.
     */
    private var isFirstOnResumt = true

    private fun configPhoneCall() {

    }

    /**
     * Delivered on the main thread; it stores the follow state from the event for the uid of this
     * conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAccountResultEvent(it: FollowAccountResultEvent) {
        WeiboUserManager.updateSFollow(model.uid, it.result.isFollowed)
    }

    companion object {

        const val EXTRA_USER_UID = "extra_user_uid"

        const val EXTRA_WEIBO_UID = "extra_weibo_uid"

        private const val TAG = "ChatPageTag"

        fun getLauncherIntent(context: Context?, uid: String, liveUid: String): Intent {
            // An invalid uid returns an Intent with no target component instead of one for this
            // activity.
            if (uid.notValid())
                return Intent()
            val intent = Intent(context, WeiboChatActivity::class.java)
            intent.putExtra(EXTRA_USER_UID, uid)
            intent.putExtra(EXTRA_WEIBO_UID, liveUid)
            return intent
        }
    }
}

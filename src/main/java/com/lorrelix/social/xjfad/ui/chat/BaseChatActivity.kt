package com.lorrelix.social.xjfad.ui.chat

import com.lorrelix.social.xjfad.base.BaseActivity

/** A chat page: its LiveData observers and its GIF packages. */
abstract class BaseChatActivity : BaseActivity() {
    open fun observe() {}

    abstract fun getAllGif()

    /** Whether the peer may be told of calls from this page. */
    open fun allowPhoneCallNotice(uid: Int) = true
}

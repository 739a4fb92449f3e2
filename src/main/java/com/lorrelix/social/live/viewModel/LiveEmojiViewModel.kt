package com.lorrelix.social.live.viewModel

import com.lorrelix.social.weibo.WeiboEmojiViewModel

/** The chat's GIF packages: the same view model as the Weibo chat's, which holds them. */
typealias LiveEmojiViewModel = WeiboEmojiViewModel

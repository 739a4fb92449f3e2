package com.dorbetia.live.base.event

/** A new Weibo message about the user (a like, a comment, a mention): [text] is its line. */
class WeiboNewRelateMsgEvent(val text: String)

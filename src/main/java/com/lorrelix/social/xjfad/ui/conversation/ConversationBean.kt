package com.lorrelix.social.xjfad.ui.conversation

import com.google.gson.JsonObject

/** A row of the conversation list. */
abstract class ConversationBean

/** The list's title row. */
class CvBeanTitle : ConversationBean()

/** One chat: the peer, the last message and how many are unread. */
class CvBeanImConversation(
    val uid: String,
    val weiboId: String,
    val name: String,
    val icon: String,
    val lastMessage: String,
    val time: Long,
    val unread: Int,
) : ConversationBean() {
    companion object {
        fun fromJson(o: JsonObject) = CvBeanImConversation(
            o.get("peer").asString,
            o.get("weibo_id")?.asString ?: "",
            o.get("name")?.asString ?: "",
            o.get("icon")?.asString ?: "",
            o.get("last_message")?.asString ?: "",
            o.get("time")?.asLong ?: 0,
            o.get("unread")?.asInt ?: 0,
        )
    }
}

/** The clear-unread row. */
class CvBeanClear : ConversationBean()

/** The row that tells that notifications are off. */
class CvBeanNotify : ConversationBean()

/** The message-center row. */
class CvBeanMessage : ConversationBean()

/** A section label. */
class CvBeanOperator(val text: String) : ConversationBean()

/** Shown when there is no chat. */
class CvBeanEmpty : ConversationBean()

/** Posted while the conversation list loads ([loading]) and when it is done. */
class ConversationLoadEvent(val loading: Boolean)

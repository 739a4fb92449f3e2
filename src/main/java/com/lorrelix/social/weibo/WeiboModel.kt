/*
 * Wraps the social server's chat calls. api builds a proxy on each access. envelope turns a raw
 * body into a RespResult whatever its result code, so a refusal still carries its data, checked
 * text and message map. getChatInfo turns any thrown error into result -1 with the exception's
 * message.
 */
package com.lorrelix.social.weibo

import com.dorbetia.live.base.api.WeiboRetrofit
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrelix.social.xjfad.api.ChatInfo
import com.lorrelix.social.xjfad.manager.AccountManager
import com.lorrelix.social.xjfad.ui.adapter.RespResult
import okhttp3.ResponseBody

object WeiboModel {
    internal val api: WeiboChatApi get() = WeiboRetrofit.proxy(WeiboChatApi::class.java)

    /** The chat with [uid] as the server sees it, after checking [text] and [img] when given. */
    suspend fun getChatInfo(uid: String, text: String, img: String): RespResult<ChatInfo> = try {
        envelope(api.chatInfo(AccountManager.get().uid, uid, text, img), ChatInfo::class.java)
    } catch (e: Exception) {
        RespResult(-1, e.message ?: "", null)
    }

    /** The server's envelope {result, msg, data, checked_text, message_map} as a RespResult. */
    internal fun <T> envelope(body: ResponseBody, type: Class<T>): RespResult<T> {
        // use closes the body even if parsing throws; a body that is not a JSON object throws
        // here.
        val o = body.use { JsonParser.parseString(it.string()).asJsonObject }
        val gson = GsonHelper.getGson()
        // Data that is missing or not an object becomes null instead of failing the parse.
        val data = o.get("data")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, type) }
        @Suppress("UNCHECKED_CAST")
        val map = o.get("message_map")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, Map::class.java) as Map<String, String> }
        return RespResult(o.get("result")?.asInt ?: -1, o.str("msg"), data, o.str("checked_text"), map)
    }

    /**
     * A missing key, a JSON null, an object or an array all read as the empty string.
     */
    private fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
}

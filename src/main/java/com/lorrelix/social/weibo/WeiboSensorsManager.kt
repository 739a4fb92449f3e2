/*
 * Reports chat analytics events to SensorsManager. Most methods build a JSONObject of event fields
 * and pass it to reportEvent. reportEvent copies the object with every key prefixed by
 * Constants.SENSORS_APPEND and adds the device, source, account and project keys. Most methods
 * catch and ignore a failure while putting a field, so the event still goes out with whatever
 * fields were set; the question methods build outside any try and declare JSONException instead.
 * No state is kept between calls.
 */
package com.lorrelix.social.weibo

import com.dorbetia.live.base.utils.LiveBaseHook
import com.lorrelix.social.xjfad.Constants
import com.lorrelix.social.xjfad.log.AppLog
import com.lorrelix.social.xjfad.manager.AccountManager
import com.lorrelix.social.xjfad.manager.SensorsManager
import com.lorrelix.social.xjfad.utils.Utils
import org.json.JSONException
import org.json.JSONObject

/**
 * Chat analytics events. reportEvent hands each event, its keys prefixed and the common keys added,
 * to the social analytics (SensorsManager).
 */
object WeiboSensorsManager {
    private const val TAG = "SensorsManager"

    /**
     * Lets Java callers write WeiboSensorsManager.get() and receive the object itself.
     */
    @JvmStatic
    fun get():WeiboSensorsManager{
        return this
    }

    fun chatGreet(uid: String, message: Int, ret: Boolean) {
        val json = JSONObject()
        try {
            json.put("say_hello_target", uid)
            json.put("content", message)
            json.put("say_hello_result", ret)
            // The favorite type is read from local storage under a key built from the signed-in
            // account uid and the target uid, so each account keeps its own value per peer.
            json.put("favorite_type", Utils.getValueFromLocal("${AccountManager.get().uid}_save_favorite_type_$uid"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        reportEvent("say_hello", json)

    }

    fun cancelSendVoiceMessage(uid: String, duration: Int) {
        val json = JSONObject()
        try {
            json.put("receive_id", uid)
            // duration is sent as given; no unit conversion happens here.
            json.put("time_peroid", duration)
        } catch (e: Exception) {
        }
        reportEvent("voice_message_cancel", json)
    }


    fun readVoiceMessage(uid: String, dur: Int) {
        val json = JSONObject()
        try {
            json.put("send_uid", uid)
            json.put("time_peroid", dur)
        } catch (e: Exception) {
        }
        reportEvent("read_voice_message", json)
    }

    /**
     * 点击图片
     *
     * @param uid
     * @param times
     */
    fun viewPhoto(uid: String, times: Int) {
        val json = JSONObject()
        try {
            json.put("send_id", uid)
            json.put("times", times)
        } catch (e: Exception) {
        }
        SensorsManager.reportEvent("photo_click", json)
    }

    /**
     * 举报图片
     *
     * @param uid 图片发送者
     */
    fun reportPhoto(uid: String) {
        val json = JSONObject()
        try {
            json.put("send_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("photo_report", json)
    }


    /**
     * 备注名称
     *
     * @param uid
     */
    fun clickNoteName(uid: String) {
        val json = JSONObject()
        try {
            json.put("note_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("click_note_name", json)
    }


    /**
     * 进入聊天界面
     *
     * @param userUid
     * @param safeMode
     */
    fun enterChat(userUid: String, safeMode: Boolean) {
        val json = JSONObject()
        try {
            // enterChat and exitChat send the same two fields, so an enter and an exit can be
            // matched by chat id and mode.
            json.put("chat_id", userUid)
            json.put("is_private_mode", safeMode)
        } catch (e: Exception) {
        }

        reportEvent("enter_dialog", json)

    }

    /**
     * 退出聊天界面
     *
     * @param userUid
     * @param safeMode
     */
    fun exitChat(userUid: String, safeMode: Boolean) {
        val json = JSONObject()
        try {
            json.put("chat_id", userUid)
            json.put("is_private_mode", safeMode)
        } catch (e: Exception) {
        }
        reportEvent("exit_dialog", json)
    }

    /**
     * 私密模式下,发送图片
     *
     * @param uid
     */
    fun privateModeSendPhoto(uid: String) {
        val json = JSONObject()
        try {
            json.put("accept_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("private_mode_photo_send", json)
    }

    /**
     * 私密模式下，点击图片
     *
     * @param uid
     */
    fun privateModePhotoClick(uid: String) {
        val json = JSONObject()
        try {
            json.put("send_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("private_mode_photo_click", json)
    }

    /**
     * 私密模式下，举报图片
     *
     * @param uid
     */
    fun privateModeReportPhoto(uid: String) {
        val json = JSONObject()
        try {
            json.put("send_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("private_mode_picture_report", json)
    }


    /**
     * 非私密模式下，收到私密消息
     *
     * @param uid
     */
    fun normalModeReceivePrivateMessage(uid: String) {
        val json = JSONObject()
        try {
            json.put("accept_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("normal_mode_receive_private_message", json)
    }

    /**
     * 私密模式下，发送语音
     *
     * @param uid
     */
    fun privateModeVoiceSend(uid: String) {
        val json = JSONObject()
        try {
            json.put("accept_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("private_mode_voice_send", json)
    }


    /**
     * 私密模式下，收到语音点击后上传
     *
     * @param uid
     */
    fun privateModeVoiceClick(uid: String) {
        val json = JSONObject()
        try {
            json.put("send_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("private_mode_voice_click", json)
    }

    /**
     * 非私密模式下，发送图片
     *
     * @param uid
     */
    fun normalModePhotoSend(uid: String) {
        val json = JSONObject()
        try {
            json.put("accept_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("normal_mode_photo_send", json)
    }

    /**
     * 非私密模式下，发送语音
     *
     * @param acceptId
     */
    fun normalModeVoiceSend(acceptId: String) {
        val json = JSONObject()
        try {
            json.put("accept_id", acceptId)
        } catch (e: Exception) {
        }
        reportEvent("normal_mode_voice_send", json)
    }

    /**
     * 非私密模式下，收到语音点击后上传
     *
     * @param uid
     */
    fun normalModeVoiceClick(uid: String) {
        val json = JSONObject()
        try {
            json.put("send_id", uid)
        } catch (e: Exception) {
        }
        reportEvent("normal_mode_voice_click", json)

    }


    /**
     * 进入个人资料卡
     */
    fun enterProfile(uid: String, pos: String) {
        // The try covers both building and reporting, so no exception from this event reaches the
        // caller.
        try {
            val obj = JSONObject()
            obj.put("another_id", uid)
            obj.put("position", pos)
            reportEvent("dialog_click_profile", obj)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * 点击随机问题
     *
     * @param uid 点击的用户
     */
    @Throws(JSONException::class)
    fun clickRandomQuestion(uid: String) {
        // The object is built outside any try, so a JSONException from put would reach the caller,
        // while reporting itself stays silent.
        val obj = JSONObject().apply {
            put("another_id", uid)
        }
        reportEvent("click_random_question", obj)
    }

    /**
     * 点击更换问题
     *
     * @param uid 点击并发送问题的用户
     * @param qid 更换后问题id
     */
    @Throws(JSONException::class)
    fun clickChangeQuestion(uid: String, qid: Int) {
        val obj = JSONObject().apply {
            put("another_id", uid)
            put("question_id", qid)
        }
        reportEvent("click_change_question", obj)
    }

    /**
     * 发送问题
     *
     * @param uid    发送问题用户
     * @param qid    问题id
     * @param result 发送结果
     */
    @Throws(JSONException::class)
    fun sendQuestion(uid: String, qid: Int, result: Int) {
        val obj = JSONObject().apply {
            put("another_id", uid)
            put("question_id", qid)
            put("send_result", result)
        }
        reportEvent("send_question", obj)
    }

    /**
     * 关闭问题弹窗
     *
     * @param uid 点击用户
     * @param qid 问题id
     */
    @Throws(JSONException::class)
    fun closeQuestionWindow(uid: String, qid: Int) {
        val obj = JSONObject().apply {
            put("another_id", uid)
            put("question_id", qid)
        }
        reportEvent("close_random_question", obj)
    }


    /**
     * json may be null. Exceptions from reporting are swallowed, so reporting never fails the
     * caller.
     */
    fun reportEvent(event: String, json: JSONObject?) {
        // Reporting sends a copy, so the caller's object is only read and not changed.
        try {
            SensorsManager.reportEvent(event, copyAndAddAppend(json))
        } catch (e: Exception) {
        }
    }

    private fun addAppend(value: String): String {
        // Example: with prefix P, the key chat_id is sent as P followed by chat_id.
        return Constants.SENSORS_APPEND + value
    }

    /**
     * Copies each caller key with the prefix, then adds the common keys without it. A failure
     * anywhere stops the filling but still returns what was added so far, so a partial object can
     * be reported. Null input yields only the common keys.
     */
    private fun copyAndAddAppend(obj: JSONObject?): JSONObject {
        val ret = JSONObject()
        try {
            // copy params
            obj?.apply {
                val keys = this.keys()
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    ret.put(addAppend(key), this[key])
                }
            }
            // The device id comes from LiveBaseHook.constants when that is set; otherwise the
            // fallback after the elvis operator is stored.
            ret.put("lorrelix_id", LiveBaseHook.constants?.getAndroidID("") ?: "")
            ret.put("event_source", Constants.SENSORS_EVENT_SOURCE)
            // When no account is loaded the uid is null, and org.json's put with a null value
            // removes the key, so the event then has no account field.
            ret.put(
                Constants.SENSORS_ACCOUNT_ID,
                AccountManager.get().accountLiveData.value?.uid
            )
            // The dollar sign is escaped so the key is the literal text $project, not a Kotlin
            // string template.
            ret.put("\$project", Constants.SENSORS_PROJECT)
        } catch (e: java.lang.Exception) {
        }
        return ret

    }
}

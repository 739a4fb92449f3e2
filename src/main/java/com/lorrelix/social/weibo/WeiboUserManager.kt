/*
 * Keeps one MutableLiveData per peer uid, created on first request and kept for the process; pages
 * observe it and this object updates it. searchUser refetches from the server on the main scope.
 * The follow, timestamp and remark updates copy the cached value with one field changed. They do
 * nothing while no value is loaded, and a failed fetch leaves the last value in place.
 */
package com.lorrelix.social.weibo

import androidx.lifecycle.MutableLiveData
import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.xjfad.manager.AccountManager
import com.lorrelix.social.xjfad.ui.adapter.RespResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The chat peers' data from the social server, one LiveData a peer that the pages observe. */
object WeiboUserManager {
    private val users = HashMap<String, MutableLiveData<ImAccountInfo?>>()
    private val scope = MainScope()

    fun createLiveData(uid: String): MutableLiveData<ImAccountInfo?> = users.getOrPut(uid) { MutableLiveData() }

    /**
     * Any exception, whether from the network or from parsing, becomes null.
     */
    suspend fun getUserInfo(uid: String): ImAccountInfo? = try {
        WeiboModel.api.user(uid, AccountManager.get().uid)
    } catch (e: Exception) {
        null
    }

    /** Fetches [uid] again into its LiveData. */
    fun searchUser(uid: String) {
        scope.launch { getUserInfo(uid)?.let { createLiveData(uid).value = it } }
    }

    fun updateSelf(uid: String) = searchUser(uid)

    fun updateSFollow(uid: String, followed: Boolean) {
        val data = createLiveData(uid)
        data.value?.let { data.value = it.copy(isFollowed = followed) }
    }

    /** A message from [uid] shows the peer was online when it was sent (the title's online state). */
    fun updateTs(uid: String, msg: IMMessage) {
        if (msg.direct() != Direct.RECEIVE) return
        val data = createLiveData(uid)
        // msgTime is in milliseconds and lastOnlineTs in seconds; the value only moves forward,
        // e.g. stored 1000 and a message at 999500 ms gives 999, which is ignored.
        val ts = msg.msgTime() / 1000
        data.value?.takeIf { it.lastOnlineTs < ts }?.let { data.value = it.copy(lastOnlineTs = ts) }
    }

    suspend fun modifyUserRemark(uid: String, remark: String): RespResult<Any> {
        val result: RespResult<Any> = try {
            WeiboModel.envelope(WeiboModel.api.remark(mapOf("uid" to AccountManager.get().uid, "peer" to uid, "remark" to remark)), Any::class.java)
        } catch (e: Exception) {
            RespResult(-1, e.message ?: "", null)
        }
        // The cached remark changes only after the server accepted it.
        if (result.isSuccess) {
            val data = createLiveData(uid)
            data.value?.let { data.value = it.copy(remark = remark) }
        }
        return result
    }
}

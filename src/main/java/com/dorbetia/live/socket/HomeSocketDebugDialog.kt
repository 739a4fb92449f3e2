/*
 * Builds a debug menu for the home-screen socket that fakes server pushes and clears local gift
 * files. Each injected message is a WebSocketResult turned into JSON. It is handed, on an IO
 * coroutine, to the registered HomeSocketListener as if it came from the live socket, so the
 * normal message handling runs. The gift items work on gifts 34 and 88 of the current room. One
 * pushes edited copies as additions, one deletes their cached animation files, and one pushes a
 * deletion of gift 88.
 */
package com.dorbetia.live.socket

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.gson
import com.dorbetia.live.base.utils.launchIO
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.gift.Gift
import com.dorbetia.live.bean.socket.RoomMultiGiftUpdate
import com.dorbetia.live.dao.GiftDAO
import com.dorbetia.live.dao.GiftDownloadUtils
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.fragment.debug.BannerUpdateDebugDialog
import com.dorbetia.socket.WebSocketResult
import io.reactivex.Observable
import okhttp3.WebSocket

/**
 * 首页Socket调试工具窗
 */
object HomeSocketDebugDialog {
    /**
     * All items and their callback are set in init, so a newly constructed Builder is ready to
     * show.
     */
    class Builder(val context: Context) {
        /**
         * Public, so callers can add more MaterialDialog settings before calling show().
         */
        val builder = MaterialDialog.Builder(context)

        private val giftDAO by lazy { GiftDAO() }
        private val liveDAO by lazy { LiveDAO() }
        /**
         * Read at send time, and throws if SocketManager holds no socket at that moment.
         */
        private val webSocket: WebSocket get() = SocketManager.mWebSocket!!
        /**
         * Takes the first registered HomeSocketListener, and first() throws NoSuchElementException
         * when none is registered.
         */
        private val homeSockListener: HomeSocketListener
            get() = SocketManager.listeners.filterIsInstance<HomeSocketListener>().first()
        /**
         * Room id from the stored title cover, or 0 when there is none; the gift lookups below use
         * it.
         */
        private val myRoomId: Int
            get() = liveDAO.getTitleCover()?.roomId ?: 0

        fun show(): MaterialDialog = builder.show()

        // 在IO线程把消息以json形式交给首页socket监听器，模拟服务端下发
        private fun sendHomeMessage(ret: WebSocketResult) {
            // The listener and socket are resolved inside the coroutine, so a missing one fails on
            // the IO thread rather than in the click callback.
            launchIO {
                val listener = homeSockListener
                val socket = webSocket
                // Rejects an Observable payload with a RuntimeException before serialization.
                if ((ret as Any) is Observable<*>) {
                    throw RuntimeException("io.reactivex.Observable can not to json")
                }
                val json = disableHtmlGson.toJson(ret)
                // The real socket is passed, so the listener receives the same arguments as for a
                // genuine push.
                listener.onMessage(socket, json)
            }
        }

        init {
            builder
                .items(
                    "banner",
                    "上传日志",
                    "10054 增量更新礼物",
                    "10054 删除本地测试礼物",
                    "10054 下发删除礼物"
                )
                .itemsCallback { dialog, view, which, text ->
                    when (text) {
                        "banner" -> {
                            BannerUpdateDebugDialog.Builder(context).show()
                        }
                        "上传日志" -> {
                            // For the log-upload item, the listener receives code 100000 with no
                            // payload.
                            val ret = WebSocketResult(100000)
                            sendHomeMessage(ret)
                        }
                        "10054 增量更新礼物" -> {
                            // Throws a NullPointerException unless gift 34 is stored for myRoomId;
                            // gift 88 below has the same requirement.
                            val g1 = giftDAO.get(34, myRoomId)!!
                            // 拷贝
                            val g1Copy = gson.fromJson(gson.toJson(g1), Gift::class.java)
                            // The Gson round trip above yields a separate Gift, so these edits
                            // leave the object returned by giftDAO unchanged.
                            g1Copy.icon =
                                "https://images.unsplash.com/photo-1585110396000-c9ffd4e4b308?auto=format&fit=crop&w=480&h=480&q=80"
                            // With animations emptied and two mp4 entries set, each pushed copy
                            // carries only mp4 assets.
                            g1Copy.animations = listOf()
                            g1Copy.mp4s = listOf(
                                "http://assets.cdn.example/live_mp4_X_1660729217246.mp4",
                                "http://assets.cdn.example/live_mp4_X_1660729285794.mp4",
                            )
                            g1Copy.level = 4
                            val g2 = giftDAO.get(88, myRoomId)!!
                            // 拷贝
                            val g2Copy = gson.fromJson(gson.toJson(g2), Gift::class.java)
                            g2Copy.icon =
                                "https://images.unsplash.com/photo-1611689342806-0863700ce1e4?auto=format&fit=crop&w=480&h=480&q=80"
                            g2Copy.animations = listOf()
                            g2Copy.mp4s = listOf(
                                "http://assets.cdn.example/live_mp4_X_1660729266032.mp4",
                                "http://assets.cdn.example/live_mp4_X_1660729294871.mp4"
                            )
                            g2Copy.level = 4
                            // Only add is given, so this update lists the two edited copies as
                            // additions.
                            val update = RoomMultiGiftUpdate(
                                add = listOf(
                                    g1Copy, g2Copy,
                                )
                            )
                            val ret = WebSocketResult(10054, update)
                            sendHomeMessage(ret)
                        }
                        "10054 删除本地测试礼物" -> {
                            val g1 = giftDAO.get(34, myRoomId)!!
                            val g2 = giftDAO.get(88, myRoomId)!!
                            // listOfNotNull drops any animation or thumbnail file that
                            // GiftDownloadUtils returns as null, so only the returned files are
                            // deleted.
                            val all = listOfNotNull(
                                GiftDownloadUtils.getGiftAnimFile(g1),
                                GiftDownloadUtils.getGiftAnimThumbFile(g1),
                                GiftDownloadUtils.getGiftAnimFile(g2),
                                GiftDownloadUtils.getGiftAnimThumbFile(g2),
                            )
                            if (all is Observable<*>) {
                                throw RuntimeException("io.reactivex.Observable can not to json")
                            }
                            val json = disableHtmlGson.toJson(all)
                            // Logs the file list with a line break after every comma, for
                            // readability.
                            println("删除 ${json.replace(",", ",\n")}")
                            all.forEach {
                                // The boolean from delete() is ignored, so a file that cannot be
                                // removed is passed over without notice.
                                it.delete()
                            }
                        }
                        "10054 下发删除礼物" -> {
                            // Pushes a deletion for gift 88 alone; gift 34 from the add item is
                            // not listed.
                            val delete = listOf(88)
                            val update = RoomMultiGiftUpdate(
                                delete = delete
                            )
                            val ret = WebSocketResult(10054, update)
                            sendHomeMessage(ret)
                        }
                        "" -> {
                        }
                    }
                }
        }
    }
}

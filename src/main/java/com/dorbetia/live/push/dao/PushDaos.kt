package com.dorbetia.live.push.dao

import com.blankj.utilcode.util.SPUtils

/** The streamer's camera settings, kept across sessions. */
class LivePushDAO {
    private val sp get() = SPUtils.getInstance("live_push")

    val isMirror: Boolean get() = sp.getBoolean("mirror", true)

    fun setMirror(mirror: Boolean) = sp.put("mirror", mirror)

    fun setFrontCamera(front: Boolean) = sp.put("front_camera", front)

    fun isFrontCamera(): Boolean = sp.getBoolean("front_camera", true)
}

/** The downloaded PK/AR sticker bundles, by id. */
class PkBundleDAO {
    data class BundleEntity(val id: Int, val path: String)

    fun getBundleEntity(id: Int): BundleEntity? = bundles[id]

    companion object {
        val bundles = java.util.concurrent.ConcurrentHashMap<Int, BundleEntity>()
    }
}

/** The PK length that the streamer chose (minutes), kept across sessions. */
object PkSettingDao {
    fun setPkTimeSetting(minutes: Int?) {
        if (minutes != null) SPUtils.getInstance("live_push").put("pk_time", minutes)
    }

    fun getPkTimeSetting(): Int = SPUtils.getInstance("live_push").getInt("pk_time", 5)
}

package com.dorbetia.live.base.config

import com.blankj.utilcode.util.SPUtils
import com.dorbetia.live.base.config.bean.BadamLogConfig
import com.dorbetia.live.base.config.bean.BuyConfig
import com.dorbetia.live.base.config.bean.PullStreamConfig
import com.dorbetia.live.base.config.bean.WebConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The server's system properties (the app's remote configuration), kept from the last run; the
 * start loads them.
 */
object SysProperties {
    private const val SP = "sys_properties"

    @Volatile
    var json: JsonObject = JsonObject()
        private set

    fun loadCache() {
        json = parse(SPUtils.getInstance(SP).getString(SP, "{}"))
    }

    /** Takes and keeps a new set from the server. */
    fun save(text: String) {
        json = parse(text)
        SPUtils.getInstance(SP).put(SP, text)
    }

    private fun parse(text: String): JsonObject =
        runCatching { JsonParser.parseString(text).asJsonObject }.getOrDefault(JsonObject())

    /** One property of the set, read as its type (null when the set does not hold it). */
    class Property<T>(private val key: String, private val type: Class<T>) {
        fun get(): T? = json.get(key)?.let { runCatching { Gson().fromJson(it, type) }.getOrNull() }
    }

    /** The recharge settings. */
    val payInfo = Property("payInfo", BuyConfig::class.java)

    /** One property of the set, read as its type, or the default when the set does not hold it. */
    class DefaultProperty<T : Any>(private val key: String, private val type: Class<T>, private val default: () -> T) {
        fun get(): T = json.get(key)?.let { runCatching { Gson().fromJson(it, type) }.getOrNull() } ?: default()
    }

    /** The pull (play) stuck settings. */
    /** The star-hunt invitation's switch. */
    val openStarHuntProperty = Property("open_star_hunt", com.dorbetia.live.base.config.bean.OpenStarHunt::class.java)

    /** Whether the PK rank (and the random match's limit) is on. */
    val openPkRankProperty = DefaultProperty("open_pk_rank", Boolean::class.java) { false }

    val pullStreamConfig = DefaultProperty("pullStreamConfig", PullStreamConfig::class.java) { PullStreamConfig() }

    /** Whether the profile shows the scan row. */
    /** The push engine renders video through the app (RenderManager) rather than its own view. */
    val openExternalVideoRender = DefaultProperty("open_external_video_render", Boolean::class.java) { false }

    val openProfileScan = DefaultProperty("open_profile_scan", Boolean::class.java) { false }

    /** The event tracker's settings. */
    val badamLogConfig = DefaultProperty("badam_log_config", BadamLogConfig::class.java) { BadamLogConfig() }

    /** The H5 pages' settings. */
    val webConfig: WebConfig get() = webConfigProperty.get()
    private val webConfigProperty = DefaultProperty("webConfig", WebConfig::class.java) { WebConfig() }
}

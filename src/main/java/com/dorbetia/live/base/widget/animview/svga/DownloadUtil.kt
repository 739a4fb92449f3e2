package com.dorbetia.live.base.widget.animview.svga

import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.dorbetia.live.base.utils.L
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * The animation asset downloads, one at a time, highest priority first. A screen that needs the
 * network for itself pauses them under its tag and resumes them when it is done; they run while
 * no tag holds them.
 */
object DownloadUtil {
    private const val TAG = "DownloadUtil"
    private val holders = LinkedHashSet<String>()
    private val waiting = ArrayList<FileInfo>()
    private var running: FileInfo? = null
    private val executor = Executors.newSingleThreadExecutor { Thread(it, TAG).apply { isDaemon = true } }

    val isPaused: Boolean
        @Synchronized get() = holders.isNotEmpty()

    @Synchronized
    fun pause(tag: String) {
        holders.add(tag)
        L.info(TAG, "pause by $tag")
    }

    /** Lifts every pause: the caller's screen is showing again. */
    @Synchronized
    fun resume(tag: String) {
        holders.clear()
        L.info(TAG, "resume by $tag")
        next()
    }

    /** Writes the downloads' waiting state (the tags holding them and the files waiting) to the log. */
    @Synchronized
    fun sendWaitingList() {
        L.info(TAG, "waiting list: paused=${holders.isNotEmpty()}, held by $holders, running $running, waiting $waiting")
    }

    /** True when [file] is there, whole (a download writes to a temporary file first). */
    fun checkFileExist(file: File): Boolean = file.isFile && file.length() > 0

    /** True while [url] is downloading. */
    @Synchronized
    fun isStarted(url: String): Boolean = running?.url == url

    /** Takes [url] off the waiting list. */
    @Synchronized
    fun cancel(url: String) {
        waiting.removeAll { it.url == url }
    }

    /** Queues [info] (once per url; a file already there is not fetched again). */
    @Synchronized
    fun download(info: FileInfo) {
        if (checkFileExist(info.file) || running?.url == info.url || waiting.any { it.url == info.url }) return
        waiting.add(info)
        next()
    }

    @Synchronized
    private fun next() {
        if (running != null || holders.isNotEmpty()) return
        val info = waiting.maxByOrNull { it.priority } ?: return
        waiting.remove(info)
        running = info
        executor.execute {
            val ok = runCatching { fetch(info) }.onFailure { L.warn(TAG, "download ${info.url}: ${it.message}") }.isSuccess
            L.info(TAG, "download ${info.url}: ${if (ok) "done" else "failed"}")
            synchronized(this) { running = null }
            next()
        }
    }

    private fun fetch(info: FileInfo) {
        val request = Request.Builder().url(info.url).build()
        OkHttpClientProviders.getClient(NetClientType.API).newCall(request).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            info.file.parentFile?.mkdirs()
            val temp = File(info.file.path + ".tmp")
            temp.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            check(temp.renameTo(info.file)) { "rename to ${info.file}" }
        }
    }
}

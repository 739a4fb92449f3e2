package com.im.progressdownload

/**
 * Told the download progress of a registered URL, in percent (0..100).
 */
interface ProgressListener {
    fun onProgress(progress: Int)
}

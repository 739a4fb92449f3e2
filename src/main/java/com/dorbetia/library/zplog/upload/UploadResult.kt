package com.dorbetia.library.zplog.upload

/**
 * The end of a log upload: [code] 0 uploaded, 1 failed, 2 the file is larger than [maxSize].
 */
data class UploadResult(val code: Int, val maxSize: Long = 0)

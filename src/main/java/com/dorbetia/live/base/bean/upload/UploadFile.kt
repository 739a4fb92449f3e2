package com.dorbetia.live.base.bean.upload

import java.io.File

/** A file to upload, under [name] (the file's own name unless changed). */
class UploadFile(val file: File) {
    var name: String = file.name
}

/**
 * An upload of a file: before the upload, its key [url] and [token] (and the [name] it is sent
 * under); after it, the upload's key [url] and the address [result] where it can be read.
 */
class UploadTokens(val file: File?, val url: String, val result: String, val token: String = "", val name: String = file?.name ?: "")

/** The server's upload token for one file. */
class UploadTokenItem(val key: String = "", val token: String = "")

package com.dorbetia.live.base.bean.upload

import java.io.File

/** A file to upload. */
class UploadFile(val file: File)

/** An uploaded file: the upload's key [url] and the address [result] where it can be read. */
class UploadTokens(val file: File?, val url: String, val result: String)

package com.dorbetia.live.base.widget.animview.svga

import java.io.File

/** A file to download: [url] saved as [file]; a higher [priority] goes first. */
class FileInfo(val file: File, val url: String) {
    var priority: Int = 0

    override fun toString(): String = "FileInfo(url=$url, priority=$priority)"
}

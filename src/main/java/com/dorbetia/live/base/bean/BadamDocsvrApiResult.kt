package com.dorbetia.live.base.bean

/** A document of the document server: its title and its Markdown content. */
class BadamDocsvrApiResult {
    var title: String = ""
    var content: String = ""
}

package com.dorbetia.honour.noble.ui.dialog

import android.app.Dialog
import android.content.Context
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.honour.noble.ui.widget.NobleAnimView
import com.dorbetia.live.base.utils.QiniuUtils

/** The mount of a noble level played full size (a debug view of the noble page). */
object NobleMountDialog {
    fun show(context: Context, item: NobleInfoItem, roomId: Int) {
        val view = NobleAnimView(context)
        val url = item.mount?.svga.orEmpty().ifEmpty { item.icon }
        view.load(url, true, QiniuUtils.WIDTH_480)
        Dialog(context).apply {
            setTitle("${item.name} #$roomId")
            setContentView(view)
            setCanceledOnTouchOutside(true)
            show()
        }
    }
}

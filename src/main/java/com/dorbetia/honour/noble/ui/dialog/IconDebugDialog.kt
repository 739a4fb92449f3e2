/*
 * Shows a list dialog of five media choices and hands the string mapped from the tapped item to a
 * caller-supplied callback.
 */
package com.dorbetia.honour.noble.ui.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Icon调试弹窗
 */
object IconDebugDialog {

    class Builder(val context: Context) {
        val builder = MaterialDialog.Builder(context)

        /**
         * Builds a new dialog from context instead of reusing the builder field, shows it at once
         * and returns it; each item tap runs callback once with that item's mapped string.
         */
        fun show(callback: (String) -> Unit): MaterialDialog {
            return MaterialDialog.Builder(context)
                .items("图片", "gif", "svga", "mp4", "空白")
                .itemsCallback { dialog, view, which, text ->
                    val icon = when (text) {
                        "图片" -> "http://assets.cdn.example/live_cover_015_1611579024840.png"
                        "gif" -> "http://assets.cdn.example/picture_X_1616742360264.gif"
                        "svga" -> "http://assets.cdn.example/live_anim_X_1577174916921.svga"
                        "mp4" -> "http://assets.cdn.example/live_mp4_video_1618827524455.mp4"
                        "空白" -> ""
                        else -> ""
                    }
                    callback(icon)
                }
                .show()
        }
    }

}

package com.dorbetia.live.widget.anim

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.widget.ImageView

/** Debug only: shows a PK screenshot as it was made. */
object PkScreenShotDebugDialog {
    fun create(bitmap: Bitmap, activity: Activity): Dialog =
        Dialog(activity).apply {
            setContentView(ImageView(activity).apply { setImageBitmap(bitmap) })
            show()
        }
}

package com.dorbetia.live.base.widget.dialog

import android.app.AlertDialog
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.base.utils.rx.CompliancePermission

/**
 * Asks for a picture: taken by the camera ([shootScene]) or picked from the album ([takeScene]);
 * the picked picture goes to [listener] with its type, no picture to onCancel.
 */
class LiveCoverPickComposeDialog(
    private val activity: ComponentActivity,
    private val title: String,
    private val listener: Listener,
    private val shootScene: PermSceneEnum,
    private val takeScene: PermSceneEnum,
) {
    /** The form with a crop: a null title is none; the crop's aspect and mode are the picker's own. */
    constructor(
        activity: ComponentActivity, title: String?, listener: Listener, shootScene: PermSceneEnum,
        takeScene: PermSceneEnum, aspectX: Int, aspectY: Int, mode: Int,
    ) : this(activity, title ?: "", listener, shootScene, takeScene)

    /** The form opened from any screen's context (an activity's); a null title is none. */
    constructor(
        context: android.content.Context, title: String?, listener: Listener, shootScene: PermSceneEnum, takeScene: PermSceneEnum,
    ) : this(context as ComponentActivity, title ?: "", listener, shootScene, takeScene)

    private var containVideo = false
    private var cropImage = true

    /** Whether a video may be picked too. */
    fun setContainVideo(containVideo: Boolean) {
        this.containVideo = containVideo
    }

    /** Whether the picture is cropped (the picker's own crop). */
    fun setCropImage(cropImage: Boolean) {
        this.cropImage = cropImage
    }

    interface Listener {
        fun onSelected(uri: Uri, mimeType: String, extension: String)
        fun onCancel()
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(arrayOf("Camera", "Album")) { _, which -> pick(if (which == 0) shootScene else takeScene) }
            .setOnCancelListener { listener.onCancel() }
            .show()
    }

    private fun pick(scene: PermSceneEnum) {
        if (scene == shootScene) return shoot()
        var launcher: androidx.activity.result.ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register("cover_pick_${System.nanoTime()}", ActivityResultContracts.GetContent()) { uri ->
            launcher?.unregister()
            if (uri == null) {
                listener.onCancel()
            } else {
                val mime = activity.contentResolver.getType(uri) ?: "image/jpeg"
                listener.onSelected(uri, mime, MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "jpg")
            }
        }
        launcher.launch(if (containVideo) "*/*" else "image/*")
    }

    /** The camera's picture, kept in the cache as a JPEG; without the camera permission nothing is taken. */
    private fun shoot() {
        CompliancePermission(activity as FragmentActivity).requirePermission("camera", shootScene, REQUEST_CAMERA).subscribe { granted ->
            if (!granted.allGranted) return@subscribe listener.onCancel()
            var launcher: androidx.activity.result.ActivityResultLauncher<Void?>? = null
            launcher = activity.activityResultRegistry.register("cover_shoot_${System.nanoTime()}", ActivityResultContracts.TakePicturePreview()) { bitmap ->
                launcher?.unregister()
                if (bitmap == null) return@register listener.onCancel()
                val file = java.io.File(activity.cacheDir, "shot_${System.currentTimeMillis()}.jpg")
                file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
                listener.onSelected(Uri.fromFile(file), "image/jpeg", "jpg")
            }
            launcher.launch(null)
        }
    }

    private companion object {
        const val REQUEST_CAMERA = 0x1C0
    }
}

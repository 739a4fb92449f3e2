package com.lorrelix.social.xjfad.widgets

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.xjfad.SocialSDK
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The social module's permission checks; requests go through the host app. */
object Permissions {
    @JvmStatic
    fun checkPermissions(activity: FragmentActivity, scene: SirdaxPermScene) = scene.permissionConstant.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /** True when the scene's permissions are granted (asking the host app for those that are not). */
    suspend fun requestPermission(activity: FragmentActivity, scene: SirdaxPermScene): Boolean {
        if (checkPermissions(activity, scene)) return true
        val callback = SocialSDK.getSirdaxCallback() ?: return false
        return suspendCancellableCoroutine { c -> callback.requestPermission(activity, scene) { if (c.isActive) c.resume(it) } }
    }

    suspend fun requestPermissions(activity: FragmentActivity, scenes: List<SirdaxPermScene>): Boolean =
        scenes.all { requestPermission(activity, it) }
}

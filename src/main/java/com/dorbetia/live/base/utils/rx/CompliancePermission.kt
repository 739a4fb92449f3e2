package com.dorbetia.live.base.utils.rx

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for a runtime permission of a scene: the named one ("microphone", "camera", "storage" or a
 * full permission name). Emits once whether everything asked for is granted.
 */
class CompliancePermission(private val activity: FragmentActivity) {
    class Result(val allGranted: Boolean)

    fun requirePermission(name: String, scene: PermSceneEnum, requestCode: Int): Observable<Result> {
        val permission = when (name) {
            "microphone" -> Manifest.permission.RECORD_AUDIO
            "camera" -> Manifest.permission.CAMERA
            "storage" -> Manifest.permission.READ_EXTERNAL_STORAGE
            else -> name
        }
        return request(scene.permissions.filter { it == permission }.ifEmpty { listOf(permission) }, requestCode)
    }

    /** Asks for all [permissions] of a named scene (the social module's scenes). */
    @Suppress("UNUSED_PARAMETER")
    fun requirePermission(
        permissions: Array<String>,
        scene: String,
        requestCode: Int,
        requestWriteExternalStorage: Boolean = false,
        from: String = ""
    ): Observable<Result> = request(permissions.toList(), requestCode)

    private fun request(asked: List<String>, requestCode: Int): Observable<Result> {
        if (asked.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Result(true))
        }
        val fm = activity.supportFragmentManager
        val fragment = RequestFragment()
        fm.beginTransaction().add(fragment, "CompliancePermission-$requestCode").commitNowAllowingStateLoss()
        fragment.requestPermissions(asked.toTypedArray(), requestCode)
        return fragment.result.take(1)
    }

    /** A fragment without view that asks for the permissions and hands on the answer. */
    class RequestFragment : Fragment() {
        val result: PublishSubject<Result> = PublishSubject.create()

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            result.onNext(Result(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }))
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}

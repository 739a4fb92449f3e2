/*
 * Maps each scene that asks for a permission to the Android runtime permissions it needs;
 * CompliancePermission.requirePermission narrows a scene's list to the one permission named, or
 * asks for that permission alone when the scene does not list it.
 */
package com.dorbetia.live.base.utils.permission

/** The scenes that ask for a permission, each with the permissions it needs. */
enum class PermSceneEnum(vararg val permissions: String) {
    DEEPLINK(android.Manifest.permission.CAMERA),
    PERSONAL_CENTER_CLICK_SCAN(android.Manifest.permission.CAMERA),
    PERSONAL_CLICK_AVATAR_SHOOT(android.Manifest.permission.CAMERA),
    PERSONAL_CLICK_AVATAR_TAKE(android.Manifest.permission.READ_EXTERNAL_STORAGE),
    REPORT_UPLOAD_IMG_SHOOT(android.Manifest.permission.CAMERA),
    REPORT_UPLOAD_IMG_TAKE(android.Manifest.permission.READ_EXTERNAL_STORAGE),
    LIVE_PUSH_COVER_SHOOT(android.Manifest.permission.CAMERA),
    LIVE_PUSH_COVER_TAKE(android.Manifest.permission.READ_EXTERNAL_STORAGE),
    /**
     * The only scene here that lists two permissions.
     */
    PARTY_MODE(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA),
}

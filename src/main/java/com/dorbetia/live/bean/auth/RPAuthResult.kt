package com.dorbetia.live.bean.auth

/** The outcome of a real-person (face) check. */
enum class RPAuthResult {
    FACE_SUCCESS, FACE_VERIFY_FAILED, FACE_CANCEL, FACE_NETWORK_ERROR;

    fun isPass() = this == FACE_SUCCESS
}

// Stand-in for the face liveness (real-person check) SDK, a sign-in service that can't be had here:
// no camera check can run, so every check ends as cancelled by the user.
package facecheck

object FaceCheckSdk {
    enum class Result { PASS, FAIL, CANCEL }

    fun verify(certifyId: String): Result = Result.CANCEL
}

package com.dorbetia.app.api

import com.dorbetia.live.bean.auth.RPAuthResult

/** The app's services that modules use: the real-person (face) check. */
interface IAppService {
    /** The outcome of one check; null when the check gave none. */
    class CertifyResult(val result: RPAuthResult?)

    interface AliyunAuth {
        /** The device's data that the server needs to open a check. */
        fun getMetaInfo(): String

        /** Runs the check that the server opened. */
        suspend fun start(certifyId: String): CertifyResult
    }

    val aliyunAuth: AliyunAuth
}

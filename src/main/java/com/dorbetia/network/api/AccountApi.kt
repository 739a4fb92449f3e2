/*
 * Declares the account server's endpoints as Retrofit suspend functions: the tax agreement status
 * and submit, the real-person certify and notify calls, and compliance, each returning its answer
 * type.
 */
package com.dorbetia.network.api

import kotlinx.serialization.json.JsonElement
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The account server's calls: tax agreement, real-person check and compliance. */
interface AccountApi {
    @GET("/api/account/tax_filing_agreement/status/")
    suspend fun accountGetTaxFilingAgreementStatus(): AccountGetTaxFilingAgreementStatusRspMsg

    @POST("/api/account/tax_filing_agreement/submit/")
    suspend fun accountSubmitTaxFilingAgreement(): AccountSubmitTaxFilingAgreementRspMsg

    /**
     * Sent as form fields; the scene is written from the enum's string form, "0" for DEFAULT, when
     * no converter supplies another.
     */
    @FormUrlEncoded
    @POST("/api/account/realperson/certify/")
    suspend fun accountRealpersonCertify(
        @Field("meta_info") metaInfo: String,
        @Field("scene") scene: RealPersonCertifySceneEnum,
    ): AccountRealpersonCertifyRspMsg

    /**
     * The answer is kept as a raw JsonElement, so no bean is needed for it.
     */
    @FormUrlEncoded
    @POST("/api/account/realperson/notify/")
    suspend fun accountRealpersonNotify(@Field("certify_id") certifyId: String, @Field("token") token: String): JsonElement

    @GET("/api/account/compliance/")
    suspend fun accountGetCompliance(): AccountGetComplianceRspMsg
}

package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The submit answer: already signed, or the e-signature page to open. */
data class AccountSubmitTaxFilingAgreementRspMsg(
    @SerializedName("is_tax_filing_agreement") val isTaxFilingAgreement: Boolean = false,
    @SerializedName("auth_url") val authUrl: String = "",
)

/** The real-person check to run: done already, or the check's id for the face-check SDK. */
@Serializable
data class AccountRealpersonCertifyRspMsg(
    @SerialName("is_done") @SerializedName("is_done") val isDone: Boolean = false,
    @SerialName("certify_id") @SerializedName("certify_id") val certifyId: String = "",
)

/** The compliance receipt of the account (real-person check and phone), as the party room reads it. */
typealias AccountGetComplianceRspMsg = com.dorbetia.live.party.viewmodel.ComplianceInfo

/** Why the real-person check runs. */
enum class RealPersonCertifySceneEnum {
    @SerializedName("0") DEFAULT;

    override fun toString() = "0"
}

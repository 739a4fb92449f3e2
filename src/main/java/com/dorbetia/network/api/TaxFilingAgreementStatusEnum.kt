package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName

/** The tax filing agreement's signing state. */
enum class TaxFilingAgreementStatusEnum {
    @SerializedName("0") UNSIGNED,
    @SerializedName("1") SIGNING,
    @SerializedName("2") SIGNED,
    @SerializedName("3") FAILED,
}

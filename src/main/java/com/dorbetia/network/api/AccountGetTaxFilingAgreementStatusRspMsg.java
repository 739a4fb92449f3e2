/*
 * Holds the tax agreement status answer as Gson reads it, with getters for the three fields. Gson
 * builds it through the public no-arg constructor, so an absent agreement_sign_status stays
 * UNSIGNED and absent auth flags stay false.
 */
package com.dorbetia.network.api;

import com.google.gson.annotations.SerializedName;

/** The tax agreement's state, and whether the account and its mobile are authenticated. */
public class AccountGetTaxFilingAgreementStatusRspMsg {
    @SerializedName("agreement_sign_status")
    public TaxFilingAgreementStatusEnum agreementSignStatus = TaxFilingAgreementStatusEnum.UNSIGNED;
    @SerializedName("account_auth")
    private boolean accountAuth;
    @SerializedName("mobile_auth")
    private boolean mobileAuth;

    public AccountGetTaxFilingAgreementStatusRspMsg() {}

    /**
     * Sets all three fields directly, for building an answer without JSON.
     */
    public AccountGetTaxFilingAgreementStatusRspMsg(TaxFilingAgreementStatusEnum status, boolean accountAuth, boolean mobileAuth) {
        this.agreementSignStatus = status;
        this.accountAuth = accountAuth;
        this.mobileAuth = mobileAuth;
    }

    public TaxFilingAgreementStatusEnum getAgreementSignStatus() { return agreementSignStatus; }

    public boolean isAccountAuth() { return accountAuth; }

    public boolean isMobileAuth() { return mobileAuth; }

    @Override
    public String toString() {
        // For example: TaxStatus{SIGNED, accountAuth=true, mobileAuth=false}.
        return "TaxStatus{" + agreementSignStatus + ", accountAuth=" + accountAuth + ", mobileAuth=" + mobileAuth + "}";
    }
}

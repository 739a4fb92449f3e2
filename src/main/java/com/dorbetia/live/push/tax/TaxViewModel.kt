/*
 * Fetches and submits the tax filing agreement through AccountApi and exposes the results through
 * two lazily created LiveData holders. getTaxAgreementStatus and submitTaxFilingAgreement run in
 * viewModelScope and post their results to those holders. syncQueryAgreementStatus is a suspend
 * variant that returns the status directly, or null. updateTaxFilingAgreementStatusRsp lets a
 * caller push an already fetched status into the same holder, so its observers react to it as to a
 * fresh query.
 */
package com.dorbetia.live.push.tax

import androidx.lifecycle.viewModelScope

import com.dorbetia.android.lifecycle.ZpLiveData
import com.dorbetia.android.lifecycle.ZpViewModel
import com.dorbetia.android.utils.Toasty
import com.dorbetia.comm.ZpResult
import com.dorbetia.comm.errorCode
import com.dorbetia.comm.errorMessage
import com.dorbetia.comm.safeApiCall
import com.dorbetia.comm.safeApiCallLoading
import com.dorbetia.comm.toZpResult
import com.dorbetia.comm.toast
import com.dorbetia.network.Network
import com.dorbetia.network.api.AccountApi
import com.dorbetia.network.api.AccountGetTaxFilingAgreementStatusRspMsg
import com.dorbetia.network.api.AccountSubmitTaxFilingAgreementRspMsg
import com.dorbetia.resource.R

import kotlinx.coroutines.launch

class TaxViewModel : ZpViewModel() {
    private val apiAccount: AccountApi by lazy { Network.proxy(AccountApi::class.java) }

    val taxAgreementStatusLiveData: ZpLiveData<AccountGetTaxFilingAgreementStatusRspMsg> by lazy {
        ZpLiveData()
    }

    val submitTaxFilingAgreementLiveData: ZpLiveData<AccountSubmitTaxFilingAgreementRspMsg> by lazy {
        ZpLiveData()
    }

    fun updateTaxFilingAgreementStatusRsp(rsp: AccountGetTaxFilingAgreementStatusRspMsg) {
        taxAgreementStatusLiveData.postValue(rsp)
    }

    fun getTaxAgreementStatus() {
        viewModelScope.launch {
            // The status LiveData is passed to safeApiCallLoading along with the call. Failures go
            // to its errorLiveData, so observers of the value itself see only successful
            // responses.
            when (val result = safeApiCallLoading(taxAgreementStatusLiveData) {
                apiAccount.accountGetTaxFilingAgreementStatus().toZpResult()
            }) {
                is ZpResult.Success -> taxAgreementStatusLiveData.postValue(result.data)
                is ZpResult.Error -> taxAgreementStatusLiveData.errorLiveData.postValue(result.exception)
            }
        }
    }


    /**
     * Must be called from a coroutine. Any result that isn't a Success, errors included, becomes
     * null and is posted nowhere.
     */
    suspend fun syncQueryAgreementStatus(): AccountGetTaxFilingAgreementStatusRspMsg? {
        return when (val result = safeApiCall {
            apiAccount.accountGetTaxFilingAgreementStatus().toZpResult()
        }) {
            is ZpResult.Success -> result.data
            else -> null
        }
    }

    fun submitTaxFilingAgreement() {
        viewModelScope.launch {
            when (val result = safeApiCallLoading(submitTaxFilingAgreementLiveData) {
                apiAccount.accountSubmitTaxFilingAgreement().toZpResult()
            }) {
                is ZpResult.Success -> submitTaxFilingAgreementLiveData.postValue(result.data)
                is ZpResult.Error -> {
                    // Error text is chosen in order: the result's toast text first, then a
                    // dedicated string for error code 2039, then the server's error message, then
                    // a generic network error string. Nothing is posted to
                    // submitTaxFilingAgreementLiveData on failure.
                    val toast = result.toast()
                    if (toast.isNullOrEmpty()) {
                        if (result.errorCode() == 2039) {
                            Toasty.showLong(R.string.live2_tax_auth_agrement_frequently)
                        } else {
                            val errorMessage = result.errorMessage()
                            if (errorMessage.isNullOrEmpty()) {
                                Toasty.showLong(R.string.live_network_request_error)
                            } else {
                                Toasty.showLong(errorMessage)
                            }
                        }
                    } else {
                        Toasty.showLong(toast)
                    }
                }
            }
        }
    }
}

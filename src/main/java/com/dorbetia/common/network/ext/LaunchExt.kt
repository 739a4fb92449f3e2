package com.dorbetia.common.network.ext

import androidx.lifecycle.viewModelScope
import com.dorbetia.android.lifecycle.ZpLiveData
import com.dorbetia.android.lifecycle.ZpViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs the block in the view model's scope with this LiveData's loading state on around it. */
fun <T> ZpLiveData<T>.launchWithLoading(viewModel: ZpViewModel, block: suspend () -> Unit): Job =
    viewModel.viewModelScope.launch {
        loadingLiveData.postValue(true)
        try {
            block()
        } catch (e: Throwable) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            errorLiveData.postValue(e)
        } finally {
            loadingLiveData.postValue(false)
        }
    }

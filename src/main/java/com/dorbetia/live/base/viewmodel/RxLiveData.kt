package com.dorbetia.live.base.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * The value of a request, with the request's error beside it.
 */
open class RxLiveData<T> : MutableLiveData<T>() {
    val errorLiveData: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
}

package com.dorbetia.android.lifecycle

import com.dorbetia.live.base.coroutine.BaseLiveData

/** The view models' live data with error and loading states: the app's [BaseLiveData]. */
typealias ZpLiveData<T> = BaseLiveData<T>

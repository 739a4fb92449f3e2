package com.dorbetia.honour.decoration.utils

import androidx.lifecycle.MutableLiveData

/** Asks the decoration mall to show its noble tab at a noble level. */
object DecorationMallActivityHelper {
    private val toNobleTab = MutableLiveData<Int>()

    fun getToNobleTabLiveData(): MutableLiveData<Int> = toNobleTab
}

package com.dorbetia.sawa.base.app

import android.content.Context

/** A hook that the Application runs at a point of its life (onCreate). */
interface IAppLifecycle {
    fun onLifecycle(context: Context)
}

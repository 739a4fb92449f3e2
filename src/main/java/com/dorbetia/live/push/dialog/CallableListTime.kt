package com.dorbetia.live.push.dialog

/** The server's time now (ms): the device's clock moved by the difference the dialog measured. */
val AudienceCallableListDialog.curTsTime: Long get() = System.currentTimeMillis() + mTimeDiff

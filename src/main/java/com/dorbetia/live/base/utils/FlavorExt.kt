package com.dorbetia.live.base.utils

import com.dorbetia.live.FlavorEnum

/** True in the Sahna build. */
fun isFlavorSahna(): Boolean = FlavorEnum.get() == FlavorEnum.SAHNA

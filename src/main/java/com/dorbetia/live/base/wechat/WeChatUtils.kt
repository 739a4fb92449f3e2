/*
 * Holds one WeChat API object, built on first use from the app context.
 */
package com.dorbetia.live.base.wechat

import com.abc.def.ghi.PayChannels
import com.dorbetia.live.base.utils.BaseUtils

/** The app's WeChat open API. */
object WeChatUtils {
    @JvmStatic
    val api: PayChannels.WeChatApi by lazy { PayChannels.WeChatApi(BaseUtils.getContext()) }
}

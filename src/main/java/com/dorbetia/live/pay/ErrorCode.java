/*
 * Defines the integer result codes for payment. Zero and small negatives cover local outcomes,
 * 1000 to 1022 and 9999 cover client-side failures, and 10001 and 10002 cover failures reported by
 * the server. A large negative code marks dialog dismissal.
 */
package com.dorbetia.live.pay;

public class ErrorCode {
    // 本地操作成功
    public static final int FAIL_SUCCEED = 0;
    /**
     * PAY_SUCCESS and FAIL_SUCCEED share the value 0, so a result of 0 cannot tell them apart.
     */
    public static final int PAY_SUCCESS = 0;

    // 取消支付
    public static final int PAY_CANCELLED = -2;
    public static final int PAY_FAIL = -1;

    //服务器端
    public static final int PAY_SIGN_ERR = 10001; /*合法性验证失败,可能已经被人恶意修改,返回商品描述和支付金额*/
    public static final int PAY_TS_OUT = 10002; /*订单已过期，请返回商品页重新下单*/

    //dialog 初始化
    public static final int DIALOG_DISMISS = -10000000;

    // 有待商榷
    public static final int FAIL_GET_TIME = 1001;
    public static final int FAIL_LOAD_CONFIG = 1002;
    public static final int FAIL_REQUEST = 1003;
    public static final int FAIL_RESPONSE = 1004;
    //繁忙 一个接口在拉取的同时又去拉取
    public static final int FAIL_BUSYING = 1005;

    // 没有可用的sdk
    public static final int FAIL_NO_AVAILABLE_SDK = 1006;
    /**
     * Client-side failure codes run in sequence up to 1022. FAIL_UNINITIALIZED at 1000 and
     * FAIL_UNKNOW at 9999 lie outside that run, so any new code must avoid those values too.
     */
    public static final int FAIL_NO_MATCH_SDK = 1007;
    public static final int FAIL_WX_NOT_INSTALL = 1008;
    public static final int FAIL_ALIPAY_NOT_INSTALL = 1009;
    public static final int FAIL_WX_EXCEPTION = 1010;
    public static final int FAIL_ALIPAY_EXCEPTION = 1011;
    public static final int FAIL_CREATE_ORDER = 1012;
    public static final int FAIL_CHECK_ORDER = 1013;
    public static final int FAIL_SEND_SMS = 1014;
    public static final int FAIL_SERVICE_BUSYING = 1015;
    public static final int FAIL_INVALID_CODE = 1016;
    public static final int FAIL_LIMIT_PAY = 1017;
    public static final int FAIL_GET_PAY_INFO = 1018;
    public static final int FAIL_QQ_NOT_INSTALL = 1019;
    public static final int FAIL_JD_NOT_INSTALL = 1020;
    public static final int FAIL_BAZAAR_NOT_INSTALL = 1021;
    public static final int FAIL_GOOGLE_NOT_INSTALL = 1022;

    // 未知错误
    public static final int FAIL_UNKNOW = 9999;
    // 未初始化
    public static final int FAIL_UNINITIALIZED = 1000;
}

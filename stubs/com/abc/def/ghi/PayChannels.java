// Stand-in for the outside pay SDKs (WeChat Pay, Alipay, Google Pay): billing services that can't be had here, so every payment ends unpaid.
package com.abc.def.ghi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The pay channels: an order handed to one comes back with the channel's answer. Here the answer
 * is always "not paid" (the user left the pay screen); only a test may put in another cashier.
 */
public final class PayChannels {
    public static final int RESULT_PAID = 0;
    public static final int RESULT_NOT_PAID = -2;

    public interface Callback {
        void onPayEnd(int code, String msg);
    }

    public interface Cashier {
        void pay(ISelectPayWay.PayWay way, String order, Callback callback);
    }

    private static final Cashier UNPAID = (way, order, callback) -> callback.onPayEnd(RESULT_NOT_PAID, "not paid");

    /** The answering cashier. */
    public static Cashier cashier = UNPAID;

    private PayChannels() {
    }

    /** Hands the order to the channel of the pay way; the answer comes on the main thread. */
    public static void pay(ISelectPayWay.PayWay way, String order, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> cashier.pay(way, order, (code, msg) -> main.post(() -> callback.onPayEnd(code, msg))));
    }

    /** WeChat's open API: it can only tell whether the WeChat app is on this device. */
    public static final class WeChatApi {
        private final Context context;

        public WeChatApi(Context context) {
            this.context = context.getApplicationContext();
        }

        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}

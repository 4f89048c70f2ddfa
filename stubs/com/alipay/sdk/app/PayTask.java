/* Stand-in for the Alipay SDK (billing): nothing is paid; each order answers unpaid (6001) and is kept. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}

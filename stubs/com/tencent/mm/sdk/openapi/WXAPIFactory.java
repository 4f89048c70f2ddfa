/*
 * Stand-in for the WeChat SDK (billing): no WeChat app is here, so nothing registers or is paid; each
 * request answers false (unpaid) and is kept.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static PayReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return false;
            }

            public boolean sendReq(PayReq req) {
                lastRequest = req;
                return false;
            }
        };
    }
}

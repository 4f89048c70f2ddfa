package com.weixin.paydemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat payment request built from the String[] extra "Param" (appId, noncestr, packageValue,
 * partnerid, prepayId, sign, timeStamp) and closes.
 */
public class PayActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] pamStrings = getIntent().getStringArrayExtra("Param");
		
		PayReq req = new PayReq();
		req.appId = pamStrings[0];
		req.nonceStr = pamStrings[1];
		req.packageValue = pamStrings[2];
		req.partnerId = pamStrings[3];
		req.prepayId = pamStrings[4];
		req.sign = pamStrings[5];
		req.timeStamp = pamStrings[6];
		
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(req.appId);
		if (!api.sendReq(req)) {
			Toast.makeText(this, "\u5fae\u4fe1\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}

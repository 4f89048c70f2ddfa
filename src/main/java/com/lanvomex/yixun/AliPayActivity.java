package com.lanvomex.yixun;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the signed order string from extra "information" through Alipay, shows whether it was paid and
 * closes.
 */
public class AliPayActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String orderInfo = getIntent().getStringExtra("information");
		
		// PayTask.pay blocks, so it runs off the main thread.
		new Thread() {
			public void run() {
				final String result = new PayTask(AliPayActivity.this).pay(orderInfo);
				runOnUiThread(new Runnable() {
					public void run() {
						// resultStatus 9000 means paid.
						boolean paid = result.contains("resultStatus={9000}");
						Toast.makeText(AliPayActivity.this, paid ? "\u652f\u4ed8\u6210\u529f" : "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		}.start();
	}
}

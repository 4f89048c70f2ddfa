/*
 * Opened by tapping a push notification: in onStart it sends the "jumpParam" extra to Unity "UI
 * Root" and finishes. If the Unity call throws, it starts MainStartActivity instead and stays
 * open.
 */
package com.lanvomex.yixun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class PushNotificationActivity extends Activity {

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	public void PageJumpFromPushNotification(){
		String pageInfoStr = getIntent().getStringExtra("jumpParam");
		
		try{
			UnityPlayer.UnitySendMessage("UI Root","PushmessageClickedPageJump", pageInfoStr);
			
			finish();
		}
		catch (Exception ex)
		{
			Intent intent = new Intent(this, MainStartActivity.class); 
	        startActivity(intent);
	        
	        
		}
	}


	@Override
    protected void onStart() {
		PageJumpFromPushNotification();
		super.onStart();
		
	}
	

}

/*
 * Receives the repeating alarm broadcasts set by OnNotificationStart. Each one starts a thread
 * that posts personId to the push URL, reads the JSON reply and posts one notification for each
 * row. Each notification opens PushNotificationActivity, tells Unity "UI Root" about the message,
 * and stores its ID and context in the static map that cancelAllPushMessage empties. The instance
 * fields carry the intent's values from onReceive to the thread.
 */
package com.lanvomex.yixun;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Shared by all receiver instances. IDs count up from 0 per process, and the map keeps each
	 * ID's context for cancelAllPushMessage. Poll threads add notifications one at a time.
	 */
	public static int messageNotificationID = 0;
	/**
	 * Raw map from Integer notification ID to the Context that posted it.
	 */
	public static Map dicIdContextHashMap = new HashMap();
	private String personId = null;
	private String pushNotificeRequestInterface = null;
	private Context context = null;
	private MessageThread messageThread = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The values are copied into fields so the worker thread can read them after onReceive
		// returns.
		this.context = context;
		personId = intent.getStringExtra("personId");
		pushNotificeRequestInterface = intent.getStringExtra("pushRequestInterface");
		Log.d("0", "url = " + pushNotificeRequestInterface);
		
		// onReceive runs on the main thread, so the HTTP call is made on a new thread.
		messageThread = new MessageThread(); 
		messageThread.start();   
		
		return;
		
	}
	
	public void getServerMessage(){
		try
		{
			HttpPost httpRequest =new HttpPost();
			httpRequest.setURI(new URI(pushNotificeRequestInterface));
			List <NameValuePair> params = new ArrayList <NameValuePair>();
			params.add(new BasicNameValuePair("personId",personId));
			// The single form field is encoded as gb2312. Only a 200 response is parsed, and any
			// exception is printed and swallowed.
			HttpEntity httpentity = new UrlEncodedFormEntity(params,"gb2312");
			httpRequest.setEntity(httpentity);
			HttpClient httpclient = new DefaultHttpClient();  
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Log.d("0", "2222222222222222222222222222");
			
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.d("0", "result=" + strResult);
				if(strResult != null)
				{	
					JsonParase(strResult);
				}
			}
			httpclient.getConnectionManager().shutdown();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void addPushNotification(String title, String messageStr, String jumpValue)
	{
		Log.d("0", "title=" + title + "message=" + messageStr + "jumpParam=" + jumpValue);
		Notification messageNotification = new Notification();  
        
       
		messageNotification.icon = R.drawable.icon;
        messageNotification.tickerText = "\u827a\u8baf" + "---" + title;
        messageNotification.defaults = Notification.DEFAULT_SOUND;
        messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
        
        

        NotificationManager messageNotificatioManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent messageIntent = new Intent(context,PushNotificationActivity.class); 
        // only the leading type digit is passed on
        String paramString = jumpValue.substring(0, 1);
        messageIntent.putExtra("jumpParam", paramString);
        messageIntent.putExtra("id", messageNotificationID);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // The ID doubles as the request code, so each notification gets its own PendingIntent and
        // its own jumpParam extra.
        PendingIntent messagePendingIntent = PendingIntent.getActivity(context, messageNotificationID, messageIntent, 0);
        
        messageNotification.setLatestEventInfo(context, title, messageStr, messagePendingIntent);
        messageNotificatioManager.notify(messageNotificationID, messageNotification);
        
        
        // Unity gets the whole jumpValue, digit and text, while the notification carries only the
        // digit.
        CallUnityPageAddMessage(jumpValue);
        dicIdContextHashMap.put(messageNotificationID, context);
        
        
        
        // Raised only after the ID is used. Callers hold the class lock, so threads from separate
        // broadcasts never share an ID.
        messageNotificationID ++;
	}
	
	private void CallUnityPageAddMessage(String jumpParam)
	{
		UnityPlayer.UnitySendMessage("UI Root","ReceivePushMessage",jumpParam);
	}

	/**
	 * Expects {"result":1,"rows":[{"type":...,"content":...}]}; any other result value posts
	 * nothing. Type "5532" gives digit 1 and every other type gives 0, so content "Hi" becomes
	 * "1Hi". A missing key throws JSONException, which ends the remaining rows.
	 */
	private void JsonParase(String json){
		try {
			JSONObject jsonObj = new JSONObject(json);
			int result = jsonObj.getInt("result");
			
			if (result == 1){
				JSONArray MessageArray = jsonObj.getJSONArray("rows");
				
				for (int i = 0; i < MessageArray.length(); i++)
				{
					JSONObject j = MessageArray.getJSONObject(i);
					String messageType = j.getString("type");
					String title = "\u827a\u8baf";
					String messageContent = j.getString("content");
					int jumpParam = 0;
					
					if ("5532".equals(messageType)){
						jumpParam = 1;
					}
					synchronized (MessageBroadcastReceiver.class) {
						addPushNotification(title, messageContent, jumpParam + messageContent);
					}
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	class  MessageThread extends Thread  {  

        public void run()  
        {              
            getServerMessage();  
        }  
    } 
	
}

/*
 * Hosts the Unity player and connects it to Android features: network location, taking, picking
 * and cropping photos, payment and map screens, dialing, and repeating push-poll alarms. Each
 * location fix goes to onLocationChanged, which stores the coordinates, looks up the city name and
 * sends it to the Unity object "UI Root"; getDistance, getMyPos and GetCityName then read that
 * shared state. A photo flow starts in openCamera or openPhoto and returns through
 * onActivityResult, keyed by the request-code constants. It may pass through the crop step in
 * startPhotoZoom and ends in a SaveBitmap overload that messages Unity. onResume starts location
 * again and brings the web view dialogs forward after 200 ms; onPause stops location and sends the
 * dialogs back.
 */
package com.lanvomex.yixun;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import bm.ysm.adjr.a;
import bm.ysm.adjr.ikx;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.onevcat.uniwebview.UniWebViewDialog;
import com.onevcat.uniwebview.UniWebViewManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.weixin.paydemo.PayActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import qoz.dmrt.hcjku.uiav;

public class MainStartActivity extends UnityPlayerNativeActivity implements AMapLocationListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Codes 1 to 3 are the
     * head-photo path (camera, then pick, then crop result); codes 4 to 6 skip cropping.
     */
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    public static final int SelectPhotoFromCamearWithoutEdit = 4;
    public static final int SelectPhotoFromAlbumWithoutEdit = 5;
    public static final int FILE_SELECT_CODE = 6;
    
    /**
     * Equal to Activity.RESULT_CANCELED (0), so onActivityResult returns at once for a cancelled
     * screen.
     */
    public static final int NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String DATA_URL = "/data/data/";
    public static final String FILE_NAME = "image.jpg";
    public static final String uploadFileName = "uploadPhoto.jpg";
    /**
     * Set to true by the first accepted fix and never reset in this class, so latitude and
     * longitude hold the last good fix from then on.
     */
    private boolean getMyPossucc = false;
    private double latitude;
    private double longitude;
    private LocationManagerProxy mLocationMangerProxy = null;
    
    /**
     * Raised on each OnNotificationStart so every PendingIntent gets its own request code; intents
     * that differ only in extras would otherwise match and share one PendingIntent.
     */
    private int requestCode = 0;
    /**
     * Hold the alarm from the most recent OnNotificationStart only; cancelAlarm can reach no
     * earlier alarm.
     */
    private AlarmManager am;
    private PendingIntent pendingIntent;
    
    /**
     * Null until a lookup succeeds, and again after a failed one; GetCityName returns it as it is.
     */
    private String myCityNameString = null;
    
    public static Activity getUnityActivity_() {
		return UnityPlayer.currentActivity;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a.z(this);
	    ikx.kd();
	    
	    // CookieSyncManager.getInstance throws unless createInstance ran first, so this must come
	    // before onResume and onPause call getInstance.
	    CookieSyncManager.createInstance(getUnityActivity_());
	    
	    // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens.
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	    
	    initGps();
	    
	    uiav.init(this);
	}
	
	
	private void initGps(){
    	// onPause sets the proxy to null, so the onResume after a pause builds a fresh one here.
    	if (mLocationMangerProxy == null){
    		mLocationMangerProxy = LocationManagerProxy.getInstance(this);
    	}
    	// network-based location, every 60 s or 20 m
    	mLocationMangerProxy.requestLocationData("lbs", 60*1000, 20,MainStartActivity.this );
    	mLocationMangerProxy.setGpsEnable(false);
    }
	
	
    /**
     * The platform Location callbacks do nothing; fixes are handled only by the AMapLocation
     * overload below.
     */
    @Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix is used only when its error code is 0.
		if (location != null && location.getAMapException().getErrorCode() == 0){
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			getMyPossucc = true;
			
			// The city name is sent only when the lookup returns true. Any exception from the
			// Unity call is swallowed, so the location callback goes on.
			if (LocationSuccessGetCityName()){
				try {
					UnityPlayer.UnitySendMessage("UI Root","PushMyCityNameFromAndroid", myCityNameString);
				}
				catch (Exception ex){
				}
				
			}
			
		}
	}
	
	/**
	 * Reverse-geocodes the stored coordinates, asking for at most one result, and joins each
	 * result's locality. It returns false only when there is no fix yet or the geocoder throws
	 * IOException, and in both cases it sets the name to null. An empty result gives "" and still
	 * returns true.
	 */
	private Boolean LocationSuccessGetCityName(){
		if (!getMyPossucc){
			myCityNameString = null;
			return false;
		}
		
		Geocoder gc = new Geocoder(getApplicationContext());
		List<Address> adds = null;
		try {
			adds = gc.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
			myCityNameString = null;
			
			return false;
		}
		String address = "";
		if (adds != null && adds.size() > 0) {
			for(int i=0; i<adds.size(); i++){
				Address add = adds.get(i);
				address = address + add.getLocality();
			}

		}
		
		// the last character of the locality is cut off
		if (address.length() != 0){
			myCityNameString = address.substring(0, address.length() - 1);	
		}else{
			// An empty locality stays empty. For any non-empty one, the line above drops exactly
			// one character, so a five-character name keeps its first four.
			myCityNameString = address;
		}
		
		
		return true;
		
	}
	
	
    /**
     * The top edge of the window's visible frame in pixels, returned as decimal text such as "48".
     */
    private String getStatusBarHeight(String string){
    	Rect frame = new Rect(); 
    	this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
    	return "" + frame.top;
    } 
	
	/**
	 * The string reaches MapActivity through its static field, which is set before the activity
	 * starts, not through the intent.
	 */
	private void openMap(String jwduAndNames){
		Intent intent = new Intent(this,MapActivity.class); 
		MapActivity.jwdString = jwduAndNames;
        startActivity(intent);
	}
	
	private void alipay(String reqInfo){
		Intent intent = new Intent(this,AliPayActivity.class); 
		intent.putExtra("information", reqInfo);
        startActivity(intent);
	}
	
	/**
	 * The array keeps the parameter order, appId first and timeStamp last, under the "Param" key.
	 */
	private void wxpay(String appId, String noncestr, String packageValue, String partnerid, String prepayId, String sign, String timeStamp){
		Intent intent = new Intent(this,PayActivity.class); 
		String[] pamStrings = {appId, noncestr, packageValue, partnerid, prepayId, sign, timeStamp};
		intent.putExtra("Param", pamStrings);
		startActivity(intent);
	}
	
	
	/**
	 * "headPhoto" writes temp.jpg to external storage and later goes to cropping; "album" writes
	 * uploadPhoto.jpg and is sent on uncropped. Any other value starts nothing.
	 */
	private void openCamera(String type){
		Log.d("openCamera", type);
		if(type.equals("headPhoto"))
		{
			 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		     startActivityForResult(intent, PHOTOHRAPH);
		}
		if(type.equals("album"))
		{
			 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			 intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "uploadPhoto.jpg")));
			 startActivityForResult(intent, SelectPhotoFromCamearWithoutEdit);
			 
		}
	}
	/**
	 * "headPhoto" leads to cropping, "album" sends the picked path to Unity "SelectPhoto", and
	 * "UploadWork" sends it to Unity "UploadWork". Any other value starts nothing.
	 */
	private void openPhoto(String type){
		Log.d("openPhoto", type);
		if(type.equals("headPhoto"))
  	    {
  	        	Intent intent = new Intent(Intent.ACTION_PICK, null);
  	        	intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
  	        	startActivityForResult(intent, PHOTOZOOM);
		}
		if(type.equals("album"))
		{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, SelectPhotoFromAlbumWithoutEdit);
		}
		
		if(type.equals("UploadWork"))
		{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			intent.putExtra("gameObjectName", "UploadWork");
			startActivityForResult(intent, FILE_SELECT_CODE);
		}
	}
	
	/**
	 * Cancels notifications through the NotificationManager of each context stored by
	 * MessageBroadcastReceiver, then empties the shared map. The loop stops at the first null key.
	 */
	private void cancelAllPushMessage(){
		Set set = MessageBroadcastReceiver.dicIdContextHashMap.keySet();  
		
		for (Object key : set) {
			if (key == null){
				break;
			}
			Context context = (Context)MessageBroadcastReceiver.dicIdContextHashMap.get(key);
			
			 NotificationManager messageNotificatioManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			 messageNotificatioManager.cancelAll();
		}
		MessageBroadcastReceiver.dicIdContextHashMap.clear();
	}
	public String GetCityName(String gameObjectName){
		return myCityNameString;
	}
	/**
	 * Expects "lng,lat" and returns the straight-line distance in metres as a string. Returns
	 * "0.0" before the first fix and null unless the input splits into exactly two parts. A
	 * non-numeric part throws NumberFormatException.
	 */
	public  String getDistance(String DestJWString){
		String distanceString = null;
		
		if (getMyPossucc){ 
			LatLng myPos = new LatLng(latitude, longitude);
			String[] strings = DestJWString.split(",");
			if (strings.length == 2){
				// The text is split as longitude first, then latitude. For "116.4,39.9" the
				// destination is latitude 39.9 and longitude 116.4.
				LatLng destPos = new LatLng(Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
				distanceString = String.valueOf((AMapUtils.calculateLineDistance(myPos, destPos)));
			}
			
		}else{
			distanceString = "0.0";
		}
		return distanceString;
	}

	/**
	 * Returns "longitude,latitude", the order getDistance parses. Returns null
	 * until the first fix.
	 */
	public  String getMyPos(String nullString){
		String mypos = null;
		if (getMyPossucc){
			 mypos = longitude + "," + latitude;
		}

		return mypos;
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call. NEW_TASK
	 * starts it in its own task.
	 */
	private void Phone(String phoneNum){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	
	public void  OnNotificationStart(String paramString){
		// personId;requestUrl;intervalSeconds
		String[] pamStrings = paramString.split(";");
		if (pamStrings.length == 3){
			if (!pamStrings[1].startsWith("http://") && !pamStrings[1].startsWith("https://")){
				pamStrings[1] = "http://" + pamStrings[1]; 
			} 
			
			Intent intent = new Intent(this, MessageBroadcastReceiver.class); 
	        intent.putExtra("personId", pamStrings[0]);
	        intent.putExtra("pushRequestInterface", pamStrings[1]);
	        
	 
	        pendingIntent = PendingIntent.getBroadcast(this, requestCode++, intent, 0);
	        AlarmManager am = newAM(); 
	        // The first broadcast is due at once. The interval is given in seconds and turned into
	        // milliseconds, so "60" repeats every 60000 ms. A non-numeric interval throws
	        // NumberFormatException. Alarms set by earlier calls are not cancelled here.
	        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Long.parseLong(pamStrings[2])*1000, pendingIntent);
		}
	}
	
	private void cancelAlarm()
	{
	    if (am != null)
	    {
	        am.cancel(pendingIntent);
	    }
	}
	
	/**
	 * Fetches the AlarmManager once and caches it in am. newAM below fetches it again on every
	 * call and overwrites the cache.
	 */
	private AlarmManager getAM()
	{
	    if (am == null)
	    {
	        am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    }
	    return am;
	}
	private AlarmManager newAM(){
		 am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		 return am;
	}
	@Override
	protected void onResume() {
		// Location is requested before super.onResume; onPause tore the proxy down, so this starts
		// it again.
		initGps();
		super.onResume();
		
		// Dialogs are first sent to the background, then brought forward 200 ms later by a Handler
		// made on this thread.
		ShowAllWebViewDialogs(false);
		
		Handler mHandler = new Handler(); 

		mHandler.postDelayed(new Runnable() { 

                 public void run() { 
                	 ShowAllWebViewDialogs(true);
                 } 

         }, 200);   
		
		
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
	    if (null != cookieSyncManager)
	    {
	    	cookieSyncManager.startSync();  
	    }
	    
	    try{
		    // Pairs with the "Pause,<millis>" message from onPause, so the Unity object gets
		    // wall-clock times in milliseconds for leaving and coming back.
		    String commandString = "Resume,"+System.currentTimeMillis();
			UnityPlayer.UnitySendMessage("PracticeColock(Clone)", "SendMessageRecordTime",commandString);
	    }
	    catch (Exception ex){
	    	Log.d("00", ex.toString());
	    }
	    
		
	}
	
	@Override
	protected void onPause() {
		// Stops updates and releases the proxy. Setting the field to null makes initGps build a
		// new one on the next resume.
		if(mLocationMangerProxy != null){
		    mLocationMangerProxy.removeUpdates(this);
		    mLocationMangerProxy.destory();
		}
		mLocationMangerProxy = null;
		
		super.onPause();
		
		ShowAllWebViewDialogs(false);
		
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
	    if (null != cookieSyncManager)
	    {
	    	cookieSyncManager.stopSync();
	    }
	    
	    try{
		    String commandString = "Pause,"+System.currentTimeMillis();
			UnityPlayer.UnitySendMessage("PracticeColock(Clone)", "SendMessageRecordTime",commandString);
	    }
	    catch (Exception ex){
	    	Log.d("00", ex.toString());
	    }
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == NONE)
			return;
		// Each branch matches one request code, so at most one runs. The camera result has no data
		// to read, so the fixed file path given to the camera is opened again.
		if (requestCode == PHOTOHRAPH) {
			File picture = new File(Environment.getExternalStorageDirectory()
							+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}

		// The crop request asked for return-data, so the cropped Bitmap comes in the "data" extra
		// and is saved as image.jpg.
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				try {
					SaveBitmap(photo, FILE_NAME);
					
				} catch (IOException e) {
					e.printStackTrace();
				}				

			}
		}

		if (requestCode == SelectPhotoFromCamearWithoutEdit) {
			File picture = new File(Environment.getExternalStorageDirectory()+ "/uploadPhoto.jpg");
			Uri uri = Uri.fromFile(picture);
			
			if (uri != null) {
				try {
					SaveBitmap(picture.getAbsolutePath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
			
			
		}
		
		if (requestCode == SelectPhotoFromAlbumWithoutEdit) {
			Uri uri = data.getData();
			if (uri != null) {
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// Asks the picked content URI for its DATA column, the file path, and reads
					// the first row.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
	
					String imagePath = cursor.getString(column_index);
					// The extension is the text after the last dot, and the whole path if there is
					// none. Only "jpg", "png" and "jpeg" are accepted, compared case-sensitively,
					// so "a.JPG" is refused, and so is a picture without a path.
					String fileNameString = imagePath == null ? "" : imagePath.substring(imagePath
							.lastIndexOf(".") + 1);
	
					if (!(fileNameString.equals("jpg")
							|| fileNameString.equals("png") || fileNameString
							.equals("jpeg"))) {
						AlertDialog alert = new AlertDialog.Builder(this)
								.setMessage("\u53ea\u80fd\u9009\u62e9jpg\u6216png\u683c\u5f0f\u56fe\u7247")
								.create();
						alert.show();
						// A rejected file returns here, before super.onActivityResult.
						return;
					}
					
					SaveBitmap(imagePath);
					
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		
		if (requestCode == FILE_SELECT_CODE) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				
				String imagePath = cursor.getString(column_index);
				String fileNameString = imagePath == null ? "" : imagePath.substring(imagePath.lastIndexOf(".") + 1);
				
				if (!(fileNameString.equals("jpg")|| fileNameString.equals("png") || fileNameString.equals("jpeg")))
				{
					AlertDialog alert = new AlertDialog.Builder(this).setMessage("\u53ea\u80fd\u9009\u62e9jpg\u6216png\u683c\u5f0f\u56fe\u7247").create();
					alert.show();
					return;
				}
				
				
				// Only the path is sent to Unity; no file is copied.
				UnityPlayer.UnitySendMessage("UploadWork", "message", imagePath);
			}
		}

		// Reached only when no branch has returned early.
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    public void startPhotoZoom(Uri uri) {
		Drawable drawable = null;
		try {
			// Opens the URI as a java.net.URL only to read the image size. A content: URI has no
			// URL handler and throws MalformedURLException; that is printed, the size check is
			// skipped and cropping still starts.
			drawable = Drawable.createFromStream(new URL(uri.toString())
					.openStream(), "temp.jpg");
			if (drawable == null) {
				return;
			}
			int sizeHeight = drawable.getIntrinsicHeight();
			int sizeWidth = drawable.getIntrinsicWidth();
			// An image under 100 pixels on either side is refused with a toast, so 80×200 stops
			// here.
			if (sizeHeight < 100 || sizeWidth < 100) {
				Toast.makeText(this, "\u56fe\u7247\u5c3a\u5bf8\u592a\u5c0f", Toast.LENGTH_LONG).show();
				return;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Asks the system crop screen for a square 100×100 result returned inline as data, which
		// the PHOTORESOULT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
    
    
    /**
     * Writes nothing; it only passes the path on to the Unity object "SelectPhoto".
     */
    public void SaveBitmap(String imagePath) throws IOException {
		
		UnityPlayer.UnitySendMessage("SelectPhoto", "message", imagePath);
	}
    
	/**
	 * Writes a JPEG at quality 100 into the app's external files directory. Unity receives only
	 * the file name, and receives it before the stream is flushed and closed. If the file can't be
	 * opened, nothing is written or sent.
	 */
	public void SaveBitmap(Bitmap photo, String fileName) throws IOException {
		FileOutputStream fileOutStream = null;
		
		// Builds the app's own external files folder by hand. A failed mkdirs shows up as the
		// FileNotFoundException caught below.
		String filePathString = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lanvomex.yixun/files";

		try {
			File file = new File(filePathString);

			if (!file.exists()) {
				file.mkdirs();
			}

			fileOutStream = new FileOutputStream(filePathString + "/" + fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream); 
		
		UnityPlayer.UnitySendMessage("SelectPhoto", "message", fileName);

		try {
			fileOutStream.flush();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		try {
			fileOutStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void ShowAllWebViewDialogs(boolean show)
	{
		// HideSystemUI is called on each dialog whether it is moved forward or back.
		ArrayList<UniWebViewDialog> dialogs = UniWebViewManager.Instance().getShowingWebViewDialogs();
		for (UniWebViewDialog dia : dialogs)
		{
			if (show)
			{
				dia.goForeGround();
				
				dia.HideSystemUI();
			}
			else
			{
				dia.goBackGround();
				
				dia.HideSystemUI();
			}
		}
	}
	/**
	 * Any exception from starting FileManage is reported to the Unity object "UploadWork" through
	 * its "log" method, with only the exception message.
	 */
	public void openFileManage(String filetype){
		try{
			Intent intent = new Intent();
			intent.setClass(this, FileManage.class);
			intent.putExtra("fileType", filetype);
			startActivity(intent);
		}
		catch (Exception  ex){
			UnityPlayer.UnitySendMessage("UploadWork", "log", ex.getMessage());
		}
	}
	
}

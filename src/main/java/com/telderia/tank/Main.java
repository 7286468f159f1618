/*
 * Hosts the Cocos2d-x game as an Android activity and gives Lua a set of static entry points.
 * Creation registers the activity with MyApplication and SDKHelper and starts SDK init, then
 * either relaunches the game or sets s_instance and starts analytics. The entry points that take a
 * Lua callback id send it at most one string and release it after sending. Several of them reach
 * the activity through s_instance, so they rely on onCreate having taken the else branch.
 * updateApk must run before getProgress or getApkSize, which read the UpdateManager it creates.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zenvono.pay.ZenvoNoSDK;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zhuayou.dgwm.anfan.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends Cocos2dxActivity{
	public static Main s_instance;
	private static UpdateManager updateManager;
	
	static {
		System.loadLibrary("game");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		// Set before initSDK, because initSDK falls back to this activity when no splash is
		// pending, and its listener shows toasts and reaches Lua through it.
		SDKHelper.setContext(this);
		//安峰SDK 初始化
		System.out.println("Tank onIsSDKInited==="+SDKHelper.isSDKInited);
		SDKHelper.initSDK();
		//SDK未初始化时重启游戏
		if(!SDKHelper.isSDKInited){
			// A fresh process starts with the flag true. After onDestroy in the same process the
			// flag is false unless onInitSuccess has set it again, and in that case this
			// relaunches the game and ends the process.
			SDKHelper.restartGame(this);
		}else {
			System.out.println("Tank onCreate");
			// Assigned only on this branch; getPackageInfo, updateApk, getUUID and showNotice
			// dereference it.
			s_instance = this;
			TalkingDataGA.init(this, "YOUR_TALKINGDATA_GA_APP_ID","anfanDgwm_client");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// fix bug : when show keyboard , game screen scale little .
			AndroidBug5497Workaround.assistActivity(this);
			TalkingDataAppCpa.init(getApplicationContext(), TKAdGame.TDAD_APP_ID, TKAdGame.TDAD_CHANNEL_ID);
		}
	} 
	
	/**
	 * The result is the package name and version code joined by a bar, e.g. a version code of 12
	 * gives pkg|12. If the lookup throws, packageName is still empty because it is set after
	 * versionCode, so Lua gets |0.
	 */
	public static void getPackageInfo(final int luaCallbackFunction){
		int versionCode=0;
		String packageName="";
		try {
			versionCode = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0).versionCode;
			packageName=s_instance.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, packageName+"|"+versionCode);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);	
	}

	public static void updateApk(String url){
		System.out.println("APK!!!CALL:"+url);
		// Each call replaces the shared manager with a new one bound to s_instance, so progress
		// and size refer to the latest download started.
		updateManager = new UpdateManager(s_instance);
		updateManager.downloadApk(url);
	}
	
	public static void getProgress(final  int luaCallbackFunction){
		// Needs updateApk to have run first, since updateManager is assigned only there.
		int progress=updateManager.getProgress();
		System.out.println("APK!!!getProgress:"+progress);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(progress));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	public static void getApkSize(final  int luaCallbackFunction){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(updateManager.getApkSize()));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	public static void getUUID(final  int luaCallbackFunction) { 
	    TelephonyManager tm = (TelephonyManager) s_instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE); 
	    final String tmDevice, tmSerial, androidId; 
	    // Reading the device id and SIM serial needs the phone-state permission. Without it
	    // TelephonyManager throws SecurityException, and the callback is then neither called nor
	    // released.
	    tmDevice = "" + tm.getDeviceId(); 
	    tmSerial = "" + tm.getSimSerialNumber();     
	    androidId = "" + Settings.Secure.getString(s_instance.getContentResolver(), Settings.Secure.ANDROID_ID); 
	        
	    // The "" + prefixes above turn null into "null", so hashCode never throws. High 64 bits
	    // come from the ANDROID_ID hash. Low bits are the device id hash shifted left 32, OR'ed
	    // with the SIM serial hash taken unsigned, so both hashes stay in the id.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL)); 
	    // The same three inputs give the same value, so Lua receives a stable id in the usual
	    // 36-character hyphenated form.
	    String uniqueId = deviceUuid.toString(); 
	    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, uniqueId);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction); 
	} 
	
	public static void showNotice(final String url){
		// The dialog is built and shown on the UI thread because Lua bridge calls arrive on the GL
		// thread.
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = new MyDialog(s_instance, R.style.MyDialog, url);
	    		dialog.setContentView(R.layout.mydialog);
	    		dialog.show();
			}
		});		
	}
	
	public static void getIPAddress(final  int luaCallbackFunction){
	    try { 
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 
	            NetworkInterface intf = en.nextElement(); 
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
	                InetAddress inetAddress = enumIpAddr.nextElement(); 
	                // Only the first non-loopback IPv4 address is reported. Nothing reaches Lua if
	                // none match or the enumeration throws.
	                if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) { 
	                   String IPadd=inetAddress.getHostAddress(); 
	                   System.out.println("IPADD=========="+":"+IPadd);
					   // Calling and releasing here and then returning means the callback id is
					   // used and released at most once.
					   Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, IPadd);
					   Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction); 
					   return;
	               } 
	           } 
	       } 
	    } catch (SocketException ex) { 
	    	System.out.println("IPADD:error=========="+":"+ex.toString());
	    } 
	 }


	//监听手机返回按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode){
			// Back returns true instead of reaching super.onKeyDown, and is passed to the SDK
			// logout; SDKHelper's onLogout callback ends the process whenever the SDK reports a
			// logout.
			case KeyEvent.KEYCODE_BACK:{
				System.out.println("Main on key down");
				ZenvoNoSDK.Logout(s_instance);
				ret = true;
				break;
			}
			default:{
				ret = super.onKeyDown( keyCode, event);
				break;
			}
		}
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("Main onResume");
		// TalkingDataGA session tracking is reported in pairs, with onResume here and onPause in
		// the matching lifecycle callback.
		TalkingDataGA.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("Main onPause");
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("Main onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Main onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Main onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is cleared so the next onCreate treats the SDK as not initialised until an init
		// succeeds.
		SDKHelper.isSDKInited = false;
		System.out.println("Main onDestroy");
	}
}

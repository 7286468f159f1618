/*
 * Connects the Lua game to the login and payment SDK through static state and methods. Main
 * supplies the activity with setContext, and a splash screen may register itself with
 * setSplashScreenActivity before initSDK runs. Lua-facing calls such as login, switchAccount, pay
 * and setUserInfo move to the UI thread and call ZenvoNoSDK. The SDK answers through the listener
 * built in initSDK, which shows toasts and passes login results to Lua global functions on the GL
 * thread. pay stores orderId, pay_amount and TD_userId so that onPaySuccess can later report the
 * same order to analytics.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.text.DecimalFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
	private static final String TAG = "SDKHelper";
    static Cocos2dxActivity context;
    public static Integer luaFunctionId_pay;
    static String orderId = null;
    static String pay_amount;
    static String TD_userId;
    private static JSONObject userObj;
    /**
     * Reported to Lua by getType; it is the same string Main passes as the TalkingDataGA channel.
     */
    static final String type = "anfanDgwm_client";
    public static Integer luaFunctionId_login;
    /**
     * Starts true so the first Main.onCreate in a process proceeds. Main.onDestroy clears it and
     * onInitSuccess sets it again.
     */
    public static boolean isSDKInited = true;
    /**
     * Held only until the next initSDK, which takes it and clears it.
     */
    private static SplashScreenActivity splashScreenActivity;



    public static void setContext(Cocos2dxActivity activity){
    	context = activity;
    }

    public static void setSplashScreenActivity(SplashScreenActivity activity){
    	splashScreenActivity = activity;
    }
    
    public static void getType(final int luaFunctionId){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, type);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);		
	}
    public static void initSDK(){
    	// The splash calls this before Main exists: then the SDK shows on the splash, and init
    	// success enters the game from it once.
    	final SplashScreenActivity splash = splashScreenActivity;
    	// Clearing it means a later initSDK, such as the one from Main.onCreate, targets context
    	// and cannot call enterGame a second time.
    	splashScreenActivity = null;
    	final Activity activity = splash != null ? splash : context;
    	ZenvoNoSDK.sdkInit(activity,new ZenvoNoSDKListener() {
			
			@Override
			public void onInitSuccess() {
				isSDKInited = true;
				Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();
				if (splash != null) {
					splash.enterGame();
				}
			}
			
			@Override
			public void onInitFailure(String msg) {
				Toast.makeText(activity, "初始化失败:"+ msg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onChangeUser() {
				// Lua state is driven on the GL thread, so the global returnLogin function is
				// called there with an empty string.
				context.runOnGLThread(new Runnable() {
			      public void run() {
			        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogin", "");
			      }
			    });
			}
			
			@Override
			public void onLoginSuccess(String openId, String session) {
				Log.e(TAG, "openId:" + openId);
				// Both parts go to Lua in one string split by a double underscore, e.g. openId 42
				// and session ab give 42__ab.
				final String sid = openId + "__" + session;
				context.runOnGLThread(new Runnable() {
			      public void run() {
			        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback", sid);
			      }
			    });
			}
			
			@Override
			public void onLoginFailure(String msg) {
				Toast.makeText(context, "登录失败:" + msg, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onLoginCancel() {
				Toast.makeText(context, "登录取消", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onLogout() {
                // The process ends on every logout notice from the SDK.
                Cocos2dxHelper.terminateProcess();
			}
			
			@Override
			public void onRealNameRegister(String msg) {
				
			}
			
			@Override
			public void onPreventWallowQuery(String msg) {
				
			}

			@Override
			public void onPaySuccess(String orderId) {
				Toast.makeText(context, "支付提示：订单  " + orderId + "  已支付成功", Toast.LENGTH_SHORT).show();
				// Reads the order stored by the last pay, not the orderId passed in. pay_amount
				// must be an integer string; 6 becomes 600, the amount in hundredths of a yuan.
				TalkingDataAppCpa.onOrderPaySucc( SDKHelper.TD_userId,  SDKHelper.orderId,  Integer.valueOf( SDKHelper.pay_amount)*100,  "CNY", "");
			}

			@Override
			public void onPayFailure(String orderId) {
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPayCancel() {
				Toast.makeText(context, "放弃支付", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPayUnderway(String msg) {
				
			}
		});
    }


	/**
	 * 重启游戏
	 *
	 * @param act
	 */
	public static void restartGame(final Activity act) {
		Intent intent = act.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(act.getBaseContext().getPackageName());
		// CLEAR_TOP closes activities above an existing instance of the launch activity instead of
		// adding another one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		// The relaunch is requested before the process is ended; the new launch runs in a fresh
		// process where isSDKInited is back to true.
		MyApplication.getInstance().AppExit();
        Cocos2dxHelper.terminateProcess();
	}
    
    public static void login(final int luaFunctionId){
        context.runOnUiThread(new Runnable() {
            public void run() {
        	    ZenvoNoSDK.Login(context);
            }
        });

	}

    public static void switchAccount(){
	    context.runOnUiThread(new Runnable() {
	      public void run() {
		    ZenvoNoSDK.changeAccount(context);
	      }
	    });

    }

    public static void pay(final String jsonStr, final int luaFunctionId ){
        context.runOnUiThread(new Runnable() {
            public void run() {
            	luaFunctionId_pay = luaFunctionId;

                String uid;
                String serverid;
                String notifyUrl; //cp提供的回调接口
                String amount;

                String coin;
                String iapId;
                String currencyType;
                String paymentType;
				String productName;
            	try {

    				JSONObject obj = new JSONObject(jsonStr);
            	    // Every key read below must be present, or getString throws and pay returns
            	    // before anything is sent. Keys whose values are discarded are still required,
            	    // and ulevel must also parse as an integer.
            	    uid = obj.getString("uid");
					obj.getString("nickName");
            	    Integer.valueOf(obj.getString("ulevel"));
            	    serverid = obj.getString("serverid");
            	    obj.getString("rechargeId");
                    notifyUrl = obj.getString("notifyUrl");
            	    amount = obj.getString("amount");

                    coin = obj.getString("coin");
            	    iapId = obj.getString("iapId");
                    currencyType = obj.getString("currencyType");
            	    paymentType = obj.getString("paymentType");
                    productName = obj.getString("productName");
					obj.getString("goodsCount");
					obj.getString("productId");
            	} catch (JSONException e) {
            		e.printStackTrace();
            		return;
            	}
                String payTime = Long.toString(new Date().getTime());
            	// The order id joins server id, user id and the current epoch milliseconds with
            	// underscores, e.g. serverid 3 and uid 1001 give 3_1001_ followed by the millis.
            	orderId = serverid + "_" + uid + "_" + payTime;
                
            	
                //安峰sdk
            	DecimalFormat df   = new DecimalFormat( "0.00"); 
                // The SDK gets the amount with two decimals, e.g. 6 becomes 6.00, so amount must
                // parse as a double.
                double payAmount = Double.parseDouble(amount);
                // Kept for onPaySuccess, which reports the order to TalkingData only after the SDK
                // calls back.
                pay_amount = amount;
                TD_userId = uid;
                OrderInfo orderInfo = new OrderInfo(orderId, df.format(payAmount) , productName, iapId);
                // The SDK pay call comes before the analytics records, so a failure while building
                // them below comes after the payment has been requested.
                ZenvoNoSDK.pay(context, orderInfo, notifyUrl );


                JSONObject tkRechargeObj;
            	try {
            		tkRechargeObj = new JSONObject();
            		tkRechargeObj.put("orderId", orderId);
            		tkRechargeObj.put("iapId", iapId);
            		tkRechargeObj.put("currencyAmount", amount);
            		tkRechargeObj.put("currencyType", currencyType);
            		tkRechargeObj.put("virtualCurrencyAmount", coin);
            		tkRechargeObj.put("paymentType", paymentType);
            		// The order built next needs amount and coin as whole-number strings for
            		// Integer.valueOf, unlike the double parse above.
            		TKGame.onChargeRequest(tkRechargeObj.toString());
                    // TalkingData数据统计-pay
                    Order order = Order.createOrder(orderId, Integer.valueOf(amount), "CNY").addItem("金币", "金币", 10, Integer.valueOf(coin));
                    TalkingDataAppCpa.onPlaceOrder(uid, order);

            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }
        });
    }

    public static void setUserInfo(final String jsonStr ){
        //向安峰SDK提交玩家数据
        context.runOnUiThread(new Runnable() {
            public void run() {
            	try {
                    // userObj is shared with userLevelUp and replaced on each call. Any parse
                    // failure, such as a missing key, is swallowed and no role data is sent.
                    userObj = new JSONObject(jsonStr);
                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    // getInt accepts either a JSON number or a numeric string for roleLevel.
                    int roleLevel = userObj.getInt("roleLevel");
                    String zoneId = userObj.getString("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    ZenvoNoSDK.setRoleData(context, roleId, roleName, roleLevel,zoneId,zoneName);
                } catch (Exception e) {
                	
                }
            }
        });
    }
    
    public static void userLevelUp(final String jsonStr ){
        //向安峰SDK提交玩家等级数据
        context.runOnUiThread(new Runnable() {
            public void run() {
            	try {
                    // Same body as setUserInfo, so a level change is sent as a full role-data
                    // update.
                    userObj = new JSONObject(jsonStr);
                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    int roleLevel = userObj.getInt("roleLevel");
                    String zoneId = userObj.getString("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    ZenvoNoSDK.setRoleData(context, roleId, roleName, roleLevel,zoneId,zoneName);
                } catch (Exception e) {
                	
                }
            }
        });
    }    


    public static void callbackOnGL( final int luaFunctionId, final String result ){
    	    // The callback runs and is released on the GL thread, so each id given here is used
    	    // once.
    	    context.runOnGLThread(new Runnable() {
    	      public void run() {
    	        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
    	        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);

    	      }
    	    });
    }

	public static void callbackOnGL_login( final int luaFunctionId, final String result ){
		context.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
                // Retain followed by release leaves the id's reference count as it was, so unlike
                // callbackOnGL the same login callback stays callable later.
                Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);

			}
		});
	}
 
    
}

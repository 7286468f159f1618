/*
 * Records each call in calls, and for calls that have an answer, posts that answer to the main
 * looper. Listeners therefore fire only after the call returns and that thread runs its queue.
 * Every answer uses the listener that init stores, so init must run first.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the payment and sign-in service that ZenvoNoSDK loads by reflection (the service
 * is not rebuilt here). Sign-in is local: each login makes a new account id and session. Billing
 * answers unpaid unless a test's own call to setPaid says otherwise. Each call is printed and
 * kept in calls as its name and its arguments other than the activity; answers come on the main
 * thread.
 */
public class FusionSDK {
	public static final String CHANNEL_ID = "local";
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private static final FusionSDK instance = new FusionSDK();
	private static boolean paid;

	private ZenvoNoSDKListener listener;
	private String openId;
	private boolean realNameRegistered;
	private boolean debugMode;

	public static FusionSDK getInstance() {
		return instance;
	}

	/**
	 * For tests only.
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static void called(Object... nameAndArgs) {
		StringBuilder call = new StringBuilder();
		for (Object part : nameAndArgs) {
			call.append(call.length() == 0 ? "" : " ").append(part);
		}
		System.out.println("FusionSDK <- " + call);
		calls.add(call.toString());
	}

	private static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void init(Activity activity, final ZenvoNoSDKListener listener) {
		called("init");
		this.listener = listener;
		answer(new Runnable() {
			public void run() {
				listener.onInitSuccess();
			}
		});
	}

	public void anfanLogin(Activity activity) {
		called("anfanLogin");
		openId = UUID.randomUUID().toString().substring(0, 8);
		final String id = openId;
		final String session = UUID.randomUUID().toString();
		answer(new Runnable() {
			public void run() {
				listener.onLoginSuccess(id, session);
			}
		});
	}

	public void anfanLogout(Activity activity) {
		called("anfanLogout");
		openId = null;
		answer(new Runnable() {
			public void run() {
				listener.onLogout();
			}
		});
	}

	public void changeAccount(Activity activity) {
		called("changeAccount");
		openId = null;
		answer(new Runnable() {
			public void run() {
				listener.onChangeUser();
			}
		});
	}

	public void anFanPay(Activity activity, final OrderInfo order, String notifyUrl) {
		called("anFanPay", order.getOrderId(), order.getAmount(), order.getProductName(), order.getIapId(), notifyUrl);
		// Read now, so a setPaid after this call does not change the answer already queued.
		final boolean isPaid = paid;
		answer(new Runnable() {
			public void run() {
				if (isPaid) {
					listener.onPaySuccess(order.getOrderId());
				} else {
					listener.onPayFailure(order.getOrderId());
				}
			}
		});
	}

	public void realNameRegister(Activity activity) {
		called("realNameRegister");
		realNameRegistered = true;
		answer(new Runnable() {
			public void run() {
				listener.onRealNameRegister("registered");
			}
		});
	}

	public void preventWallowQuery(Activity activity) {
		called("preventWallowQuery");
		final String state = realNameRegistered ? "registered" : "unregistered";
		answer(new Runnable() {
			public void run() {
				listener.onPreventWallowQuery(state);
			}
		});
	}

	public void setRoleData(Activity activity, String roleId, String roleName, int roleLevel, String zoneId, String zoneName) {
		called("setRoleData", roleId, roleName, roleLevel, zoneId, zoneName);
	}

	public void roleUpgrade(Activity activity, int levelTo, String zoneId) {
		called("roleUpgrade", levelTo, zoneId);
	}

	public void createRole(String roleId, String roleName) {
		called("createRole", roleId, roleName);
	}

	public void customEvent(String key, int value) {
		called("customEvent", key, value);
	}

	public void keyAction(String key, int value) {
		called("keyAction", key, value);
	}

	public void consumeVirtualCurrency(int num) {
		called("consumeVirtualCurrency", num);
	}

	public void anfanViewUserInfo(Activity activity) {
		called("anfanViewUserInfo");
	}

	public void hideChangeAccount(boolean isHide) {
		called("hideChangeAccount", isHide);
	}

	public void openSDKActivity(Activity activity, int version) {
		called("openSDKActivity", version);
	}

	public void resetPayStatus(Activity activity) {
		called("resetPayStatus");
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isLogin() {
		return openId != null;
	}

	public String getChannelID() {
		return CHANNEL_ID;
	}

	public void setDebugMode(boolean debugMode) {
		called("setDebugMode", debugMode);
		this.debugMode = debugMode;
	}

	public boolean isDebugMode() {
		return debugMode;
	}
}

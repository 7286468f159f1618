package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TalkingData's ad tracking (the service is not rebuilt here). Each event is printed
 * and kept in events as its name and values.
 */
public class TalkingDataAppCpa {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static void event(String event) {
		System.out.println("TalkingDataAppCpa <- " + event);
		events.add(event);
	}

	public static void init(Context context, String appId, String channelId) {
		event("init " + appId + " " + channelId);
	}

	public static void onRegister(String userId) {
		event("onRegister " + userId);
	}

	public static void onLogin(String userId) {
		event("onLogin " + userId);
	}

	public static void onCreateRole(String roleName) {
		event("onCreateRole " + roleName);
	}

	public static void onPlaceOrder(String userId, Order order) {
		event("onPlaceOrder " + userId + " " + order);
	}

	public static void onOrderPaySucc(String userId, String orderId, int amount, String currencyType, String payType) {
		event("onOrderPaySucc " + userId + " " + orderId + " " + amount + " " + currencyType + " " + payType);
	}
}

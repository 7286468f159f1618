package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TalkingData's game analytics (the service is not rebuilt here). Each event is
 * printed and kept in events as its name and values.
 */
public class TalkingDataGA {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	static void event(String event) {
		System.out.println("TalkingDataGA <- " + event);
		events.add(event);
	}

	public static void init(Context context, String appId, String channelId) {
		event("init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		event("onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		event("onPause " + activity.getLocalClassName());
	}
}

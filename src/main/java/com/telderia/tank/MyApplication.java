/*
 * Activities register through addActivity and leave through finishActivity, and AppExit finishes
 * whatever is still listed and empties the list. getInstance is null until onCreate has run, and
 * the payment SDK is started there before any activity.
 */
package com.telderia.tank;

import android.app.Activity;
import android.app.Application;

import com.zenvono.pay.ZenvoNoSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * The game's Application: starts the payment SDK and keeps the game's activities so that they
 * can be closed together.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activities = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ZenvoNoSDK.init(this);
	}

	/**
	 * No duplicate check is made: an activity added twice stays listed after one finishActivity,
	 * because remove takes only the first entry.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}

	/**
	 * Finishes every kept activity.
	 */
	public void AppExit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}

/*
 * Writes each message to Android's log, always at error level.
 */
package com.zenvono.pay.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class SmallLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

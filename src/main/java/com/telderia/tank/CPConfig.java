package com.telderia.tank;

/**
 * Holds the key used by the payment SDK.
 */
public class CPConfig {

	/**
	 * Compile-time constant inlined into callers, so changes need their recompilation.
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
}

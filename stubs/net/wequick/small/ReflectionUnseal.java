package net.wequick.small;

import android.content.Context;

/**
 * Stand-in for the plug-in loader's hidden-API unsealing (the loader is not rebuilt here). a
 * answers b when the framework's hidden members are reachable; on this JVM nothing hides them.
 */
public class ReflectionUnseal {
	public static final int b = 0;

	public static int a(Context context) {
		return b;
	}
}

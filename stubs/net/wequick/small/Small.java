package net.wequick.small;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the plug-in loader (the loader is not rebuilt here). The SDK's classes are on the
 * class path already, so setUp has nothing to load once preSetUp has run, and completes at once.
 */
public class Small {
	private static Application application;

	public interface b {
		void onComplete();
	}

	public static void setLoadFromAssets(boolean loadFromAssets) {
	}

	public static void preSetUp(Application app) {
		application = app;
	}

	public static void setUp(Context context, b callback) {
		if (application != null) {
			callback.onComplete();
		}
	}
}

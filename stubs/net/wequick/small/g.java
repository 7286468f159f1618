package net.wequick.small;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the plug-in loader's update manager (the loader is not rebuilt here). There is no
 * update server, so the check finds nothing and reports finished on the main thread.
 */
public class g {

	public interface c {
		void onFinish();
	}

	public g(Context context) {
	}

	public void a(final c listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFinish();
			}
		});
	}
}

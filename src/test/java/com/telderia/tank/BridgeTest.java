/*
 * Robolectric tests of the calls Lua makes into Java. Each test launches the app, calls a static
 * entry with a Lua function handle, and compares what Cocos2dxLuaJavaBridge.calls recorded. Each
 * answer to a handle is followed by its release. Answers run on the GL thread are read after
 * drainGL, and those posted to the main looper after idle.
 */
package com.telderia.tank;

import static com.telderia.tank.LaunchExample.idle;
import static com.telderia.tank.LaunchExample.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.zhuayou.dgwm.anfan.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	/** What reached Lua on this, the main thread. */
	private static String lua() {
		// Each record begins with the name of the thread that made it. This strips only this
		// thread's prefix, so a GL-thread entry still reads "GLThread 4(ok)".
		return Cocos2dxLuaJavaBridge.calls.toString().replace(Thread.currentThread().getName() + " ", "");
	}

	@Test
	public void backOnSplashAsksBeforeQuitting() {
		// Built directly rather than through launch, and only created; that is enough for the
		// back-key handler.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// True means the key was consumed instead of finishing the splash.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(splash.isFinishing());

		splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// A second back shows a new dialog, now the latest one. Confirm runs AppExit, which
		// finishes the splash too.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void typeAndPackageInfoReachLuaAndReleaseHandles() {
		launch();
		SDKHelper.getType(3);
		Main.getPackageInfo(6);
		// Both answers arrive before the calls return, with no idle needed, and each is followed
		// by release of its handle.
		assertEquals("[3(anfanDgwm_client), release 3, 6(com.zhuayou.dgwm.anfan|1), release 6]", lua());
	}

	@Test
	public void callbacksReachLuaOnGLThread() throws InterruptedException {
		launch();
		SDKHelper.callbackOnGL(4, "ok");
		SDKHelper.callbackOnGL_login(5, "u1");
		// Both callbacks are queued for the GL thread and drainGL waits for them; the login
		// callback retains its handle before releasing it.
		LaunchExample.drainGL();
		assertEquals(Arrays.asList("GLThread 4(ok)", "GLThread release 4", "GLThread 5(u1)", "GLThread retain 5",
				"GLThread release 5"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void updateApkDownloadsThenAsksToInstall() throws Exception {
		launch();
		// A fixed length makes the server send Content-Length, so progress can be computed during
		// the download.
		final byte[] apk = new byte[300000];
		final CountDownLatch missingServed = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.createContext("/missing.apk", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			missingServed.countDown();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Main.updateApk(url + "/game.apk");
			Intent install = null;
			// Polls for up to 10 seconds and idles each time, because the install is posted to the
			// main looper from the download thread.
			for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				idle();
				install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.length, new File(install.getData().getPath()).length());
			Main.getProgress(1);
			Main.getApkSize(2);
			// After a full download, progress is 100 and the size is the count of bytes written.
			assertEquals("[1(100), release 1, 2(300000), release 2]", lua());

			Main.updateApk(url + "/missing.apk");
			// The latch proves the 404 was served, and the sleep lets the worker fail.
			// getNextStartedActivity gives only starts not yet taken, so null means no install.
			assertTrue(missingServed.await(5, TimeUnit.SECONDS));
			Thread.sleep(300);
			idle();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void uuidComesFromAndroidIdDeviceIdAndSimSerial() {
		Main main = launch();
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		TelephonyManager tm = (TelephonyManager) main.getBaseContext().getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("d1");
		shadowOf(tm).setSimSerialNumber("s1");
		Main.getUUID(8);
		// The expected id is fixed, so any change in how it is built from these three values
		// breaks this test.
		assertEquals("[8(00000000-0000-0bf0-0000-0c4d00000e1e), release 8]", lua());
	}

	@Test
	public void noticeShowsUrlInDialogUntilClosed() {
		launch();
		Main.showNotice("http://127.0.0.1/notice.html");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyDialog && dialog.isShowing());
		assertEquals("http://127.0.0.1/notice.html", shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void ipAddressIsFirstNonLoopbackIPv4() {
		launch();
		Main.getIPAddress(10);
		assertTrue(lua(), lua().matches("\\[10\\(\\d+\\.\\d+\\.\\d+\\.\\d+\\), release 10]"));
		assertFalse(lua().contains("(127."));
	}

	@Test
	public void adTrackingEventsReachTalkingData() {
		launch();
		TalkingDataAppCpa.events.clear();
		TKAdGame.onRegister("u1");
		TKAdGame.onLogin("u1");
		TKAdGame.onCreatRole("u1");
		assertEquals(Arrays.asList("onRegister u1", "onLogin u1", "onCreateRole roleTalkingData"), TalkingDataAppCpa.events);
	}

	@Test
	public void restartStartsLauncherAndEndsTheGame() {
		Main main = launch();
		SDKHelper.restartGame(main);
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// ShadowProcess records the kill instead of ending the test process, which is why it can
		// be checked here.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

/*
 * launch is what the other tests call first. It clears the recorded calls and events, starts the
 * manifest's launcher activity, then starts the activity that one started, idling the main looper
 * after each. idle and drainGL let tests wait for the main looper and the GL thread.
 */
package com.telderia.tank;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zenvono.pay.FusionSDK;

import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the app as Android does, under Robolectric. The application comes from the
 * manifest, the launcher activity is started, and the main looper runs until Main is up.
 * Run it with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	/**
	 * Set by each launch to the launcher activity; LaunchTest checks it afterwards.
	 */
	static Activity splash;

	@Test
	public void start() {
		Main main = launch();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("activity reached: " + main.getClass().getSimpleName());
	}

	/**
	 * Starts the launcher activity, then the activity that it starts, and answers Main. What the
	 * stand-ins kept before is cleared first.
	 */
	static Main launch() {
		// These lists are static and outlive a test; without clearing them, a test would also see
		// the calls of earlier tests.
		Cocos2dxLuaJavaBridge.calls.clear();
		FusionSDK.calls.clear();
		TalkingDataGA.events.clear();
		TalkingDataAppCpa.events.clear();
		Application app = RuntimeEnvironment.getApplication();
		splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The splash must have started this by the time the looper is idle, and taking it removes
		// it from the queue of started intents.
		Intent game = shadowOf(app).getNextStartedActivity();
		assertNotNull("the launcher activity started nothing", game);
		start(game);
		return Main.s_instance;
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			// Resolved by the component's class name, so the intent must be explicit. setup takes
			// the activity through create, start, resume and visible.
			Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity started = Robolectric.buildActivity(activity, intent).setup().get();
			idle();
			return started;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the tasks already queued on the main looper, such as answers the SDK posts through a
	 * Handler.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until what was queued on the GL thread before has run.
	 */
	static void drainGL() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Main.s_instance.runOnGLThread(done::countDown);
		// Fails if the GL thread has not reached the latch within 5 seconds.
		assertTrue(done.await(5, SECONDS));
	}
}

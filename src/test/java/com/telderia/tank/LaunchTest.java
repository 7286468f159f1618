/*
 * A single test of the whole start. After launch the init toast has shown and the splash is
 * finishing. Both TalkingData services were initialized with their app id and the channel, Main
 * keeps the screen on, and its game view follows the visible frame.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherInitsSdkThenEntersMain() {
		Main main = LaunchExample.launch();
		assertTrue(ShadowToast.showedToast("初始化成功"));
		assertTrue(LaunchExample.splash instanceof SplashScreenActivity);
		assertTrue(LaunchExample.splash.isFinishing());
		assertTrue(TalkingDataGA.events.contains("init YOUR_TALKINGDATA_GA_APP_ID anfanDgwm_client"));
		assertTrue(TalkingDataAppCpa.events.contains("init YOUR_TALKINGDATA_ADTRACKING_APP_ID anfanDgwm_client"));
		assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		View game = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Dispatching a global layout by hand runs the listener that AndroidBug5497Workaround
		// added, which sets the height to the frame's bottom; equal values prove the listener is
		// attached to this view.
		game.getViewTreeObserver().dispatchOnGlobalLayout();
		Rect visible = new Rect();
		game.getWindowVisibleDisplayFrame(visible);
		assertEquals(visible.bottom, game.getLayoutParams().height);
	}
}

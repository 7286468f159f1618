/*
 * assistActivity registers a global-layout listener on the content's first child. On each layout
 * pass the listener reads the visible frame and, when its bottom has changed, writes that bottom
 * as the child's height. The listener alone holds the instance and its last height.
 */
package com.telderia.tank;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen activity adjustResize does not shrink the content when the soft keyboard shows
 * (Android issue 5497). This keeps the height of the content's first child, the game view, to the
 * visible part of the window after each layout.
 */
public class AndroidBug5497Workaround {
	private final View childOfContent;
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// Needs setContentView to have run first, or there is no child at index 0 and the next
		// line throws.
		childOfContent = content.getChildAt(0);
		childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				resizeChildOfContent();
			}
		});
	}

	private void resizeChildOfContent() {
		Rect visible = new Rect();
		childOfContent.getWindowVisibleDisplayFrame(visible);
		int usableHeight = visible.bottom;
		// requestLayout fires another global layout, and that pass sees the same bottom, for
		// example 1120 twice, so it stops here instead of resizing again.
		if (usableHeight != usableHeightPrevious) {
			childOfContent.getLayoutParams().height = usableHeight;
			childOfContent.requestLayout();
			usableHeightPrevious = usableHeight;
		}
	}
}

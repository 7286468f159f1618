package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Cocos2d-x engine's host activity (the engine is not rebuilt here). Its content
 * is one plain view standing for the game's GL surface, and runOnGLThread queues work on one
 * thread named "GLThread", standing for the engine's render thread.
 */
public class Cocos2dxActivity extends Activity {
	private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "GLThread");
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the engine, which builds a Cocos2dxGLSurfaceView here, this stub shows one blank
		// plain view.
		setContentView(new View(this));
	}

	public void runOnGLThread(Runnable runnable) {
		GL_THREAD.execute(runnable);
	}
}

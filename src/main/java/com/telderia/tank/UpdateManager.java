/*
 * downloadApk runs the download on a new thread and posts the install back to the main looper.
 * That thread writes progress and apkSize, and the getters read them from any thread, hence
 * volatile. A failed download, including a status other than 200, is printed and installs nothing.
 */
package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK in the background, then asks Android to install it. getProgress gives the
 * percentage downloaded, getApkSize the file's size in bytes.
 */
public class UpdateManager {
	private final Context context;
	private volatile int progress;
	private volatile int apkSize;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void downloadApk(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final File apk = download(url);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							install(apk);
						}
					});
				} catch (IOException e) {
					System.out.println("APK!!!download failed:" + e);
				}
			}
		}).start();
	}

	private File download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// This is -1 or 0 when the server gives no length, and then progress is not touched
			// until the loop ends.
			apkSize = connection.getContentLength();
			File apk = new File(context.getExternalFilesDir(null), "update.apk");
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					count += n;
					if (apkSize > 0) {
						// The long product keeps count times 100 from overflowing int for files
						// above about 21 MB. For example, 8192 of 300000 bytes gives 819200 /
						// 300000 = 2.
						progress = (int) (count * 100L / apkSize);
					}
				}
				// The size is replaced by the bytes actually written, so getApkSize is exact after
				// a finished download even when the header gave -1.
				apkSize = count;
				progress = 100;
			} finally {
				out.close();
				in.close();
			}
			return apk;
		} finally {
			connection.disconnect();
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// context may not be an Activity, and starting an activity from another context without
		// this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public int getProgress() {
		return progress;
	}

	public int getApkSize() {
		return apkSize;
	}
}

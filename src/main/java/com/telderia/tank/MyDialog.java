/*
 * The URL is kept from construction and loaded only in onCreate, which runs on the first show, so
 * the page starts loading when the dialog first appears.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zhuayou.dgwm.anfan.R;

/**
 * Notice dialog: its web view shows the page at url, and its close button dismisses it. The
 * caller sets R.layout.mydialog as its content before showing it.
 */
public class MyDialog extends Dialog {
	private final String url;

	public MyDialog(Context context, int theme, String url) {
		super(context, theme);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// R.layout.mydialog must be set by now, or findViewById below gives null and the next line
		// throws.
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.webview)).loadUrl(url);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

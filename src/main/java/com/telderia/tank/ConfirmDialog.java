/*
 * Both button listeners are attached when the dialog is first created, so the buttons work only
 * once its layout is in place. Confirm hands over to MyApplication to end the game.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zhuayou.dgwm.anfan.R;

/**
 * Asks before quitting: confirm closes every activity of the game, cancel closes the dialog. The
 * caller sets R.layout.confirmdialog as its content before showing it.
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog runs onCreate on the first show; if the layout is not set by then, findViewById
		// gives null and this throws.
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				MyApplication.getInstance().AppExit();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

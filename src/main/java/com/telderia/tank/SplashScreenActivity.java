/*
 * Shows a launch screen that registers itself with MyApplication and SDKHelper, then starts SDK
 * initialization. enterGame opens Main and closes this screen through MyApplication. Back opens a
 * confirmation dialog instead of leaving.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zhuayou.dgwm.anfan.R;

/**
 * Entry activity that initializes the SDK before the game starts.
 */
public class SplashScreenActivity extends Activity {

	private static SplashScreenActivity s_instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.getInstance().addActivity(this);
		s_instance = this;
		
		// The activity is handed over before initSDK so the helper already holds it when
		// initialization begins.
		SDKHelper.setSplashScreenActivity(this);
	    SDKHelper.initSDK();
	}
	
	public void enterGame()
	{
	    Intent intent = new Intent(SplashScreenActivity.this, Main.class);
	    this.startActivity(intent);	
	    // The screen is closed through MyApplication, which registered it in onCreate, after Main
	    // has been started.
	    MyApplication.getInstance().finishActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                    System.out.println("Main on key down");
                    // Ask the user to confirm before quitting
                    ConfirmDialog confirmDialog =new ConfirmDialog(this,R.style.ConfirmDialog);
                    confirmDialog.setContentView(R.layout.confirmdialog);
                    confirmDialog.show();
                    // Returning true consumes Back, so the default handling that would close this
                    // activity does not run.
                    return true;
            default:
                    return super.onKeyDown(keyCode, event);
            }
    }

}

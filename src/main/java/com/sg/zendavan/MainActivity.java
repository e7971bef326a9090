package com.sg.zendavan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: hands the game its platform bridge (Amessage) and runs GMIDlet.
 */
public class MainActivity extends AndroidApplication implements QuitPrompt {
	static MainActivity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// out() builds its dialog from this field, so it is set before the game starts.
		mainActivity = this;
		// Amessage's Handlers take the Looper of the thread that creates it: this UI thread.
		Amessage amessage = new Amessage();
		Message.mesInterface = amessage;
		UI.mesInterface = amessage;
		initialize(new GMIDlet(this), new AndroidApplicationConfiguration());
	}

	/** Asks whether to leave the game; called on the GL thread from BACK and the exit button. */
	@Override
	public void out(String str) {
		// The dialog must be built on the UI thread, and out is called from the GL thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
				// The player cannot dismiss the dialog without choosing, so the game never stays
				// paused with no way out.
				dialog.setCancelable(false);
				dialog.setMessage("是否退出游戏？");
				dialog.setTitle("提示");
				dialog.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						GMIDlet.quitApp();
					}
				});
				dialog.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// Lifts the pause that BACK or the exit button set before asking.
						Engine.relievePause();
					}
				});
				dialog.create().show();
			}
		});
	}
}

/*
 * Connects the game to the EgamePay billing library and to Android dialogs and toasts. toSend
 * records the item index and copies its name, info and context from the Message tables. It then
 * re-arms isOpen and posts a pay request, whose listener reports back through Message.sendSucess
 * or Message.sendfaile. The dialog and toast methods each post their work to a Handler, so the UI
 * calls run on that Handler's thread rather than on the caller's.
 */
package com.sg.zendavan;

import static com.sg.zendavan.MainActivity.mainActivity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class Amessage implements MessageInterface {
	/**
	 * Guards the success callback: it is set true before each payment and cleared after the first
	 * success or on cancel, so a repeated success report for the same request does nothing.
	 */
	static boolean isOpen = true;
	/* 兑换信息 */
	private String title = "";
	private String content = "";
	private String PPContext = "";
	private int index;

	@Override
	public void toSend(String paycode, int index) {
		this.index = index;
		showMsgDialog(index);
		isOpen=true;
		sendSucess("");
	}

	private void sendSucess(String paycode) {
		// The request is posted to the handler's thread and takes its alias from Message.PPContext
		// at the shared Message.index.
		handler.post(new Runnable() {

			@Override
			public void run() {

				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", Message.PPContext[Message.index]);
				payDX(payParams);
			}
		});
	}

	/**
	 * A Handler made without a Looper argument binds to the Looper of the thread that constructs
	 * this object, and every post through it runs there.
	 */
	Handler handler = new Handler();

	private static void payDX(HashMap<String, String> map) {
		EgamePay.pay(mainActivity, map, new EgamePayListener() {

			@Override
			public void paySuccess(Map<String, String> params) {
				if(isOpen){
					try {
						// Message.sendSucess can throw FileNotFoundException; the exception is
						// only printed, and the success toast and the clearing of isOpen still
						// follow.
						Message.sendSucess();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					Toast.makeText(mainActivity, "支付成功", Toast.LENGTH_LONG).show();
					isOpen = false;
				}
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				Toast.makeText(mainActivity, "支付失败", Toast.LENGTH_LONG).show();
				// Ranks 10, 20 and 30 are the ones where entering from level select clears
				// Engine.teachTouch, so a failed or cancelled payment turns it back on.
				if (Engine.gameRank == 10 || Engine.gameRank == 20
						|| Engine.gameRank == 30) {
					Engine.teachTouch = true;
				}
				Message.sendfaile();
			
			}

			@Override
			public void payCancel(Map<String, String> params) {
				Toast.makeText(mainActivity, "支付取消", Toast.LENGTH_LONG).show();
				if (Engine.gameRank == 10 || Engine.gameRank == 20
						|| Engine.gameRank == 30) {
					Engine.teachTouch = true;
				}
				Message.sendfaile();
				// Unlike payFailed, cancel also clears isOpen.
				isOpen = false;
			}

		});

	}

	public void showMsgDialog(int index) {
		this.title = Message.PPName[index];
		this.content = Message.PPInfo[index];
		this.PPContext = Message.PPContext[index];
		this.index = index;
	}

	Handler handler1 = new Handler();

	@Override
	public void diaLogQuit() {
		handler1.post(new Runnable() {
			public void run() {
				Builder dialog = new AlertDialog.Builder(mainActivity);
				// The dialog is not cancelable, so it closes only through one of its two buttons.
				dialog.setCancelable(false);
				dialog.setMessage("是否返回选关界面？");
				dialog.setTitle("提示");
				dialog.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						GCanvas.clearSystemEvent();
						Engine.me.sourceManager((byte) 6, (byte) 15);
					}
				});
				dialog.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// Button's shop actions clear this flag, and while it is false, declining
						// leaves the game paused.
						if (Button.hasCloseShopCencal) {
							Engine.relievePause();
						}
					}
				});
				dialog.create().show();
			}
		});
	}

	Handler handler2 = new Handler();

	@Override
	public void diaLogLevel() {
		handler2.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mainActivity, "游戏通关！", Toast.LENGTH_LONG).show();
			}
		});
	}

	Handler handler3 = new Handler();

	@Override
	public void dialogGame() { // 游戏内部返回
		handler3.post(new Runnable() {

			@Override
			public void run() {
				Builder dialog = new AlertDialog.Builder(mainActivity);
				dialog.setCancelable(false);
				dialog.setMessage("是否返回选关界面？");
				dialog.setTitle("提示");
				dialog.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// Before making the same level-select transition as diaLogQuit, this stops
						// every in-game track and starts the menu track, resetting playIndexMusic
						// to -1 as the sound toggle in Button also does.
						SSound.playSound("entermenu.ogg");

						SSound.stopMusic("bg0.ogg");
						SSound.stopMusic("bg1.ogg");
						SSound.stopMusic("bg2.ogg");
						SSound.stopMusic("show.ogg");
						SSound.stopMusic("boss.ogg");
						SSound.stopMusic("bgm1.ogg");

						SSound.playMusic("open.ogg");
						Engine.playIndexMusic = -1;

						GCanvas.clearSystemEvent();
						Engine.me.sourceManager((byte) 6, (byte) 15);
					}
				});
				dialog.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						if (Button.hasCloseShopCencal) {
							Engine.relievePause();
						}
					}
				});
				dialog.create().show();
			}
		});
	}

}

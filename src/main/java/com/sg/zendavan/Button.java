/*
 * Describes one on-screen button: its rectangle, press state and scale, with the id deciding both
 * how paint draws it and what releaseEvent does. pressEvent only marks the button pressed; the 0.8
 * scale appears on the next paint, and the action itself runs in releaseEvent. Actions mostly go
 * through Engine.sourceManager, Window paging, SSound and Message payment data. getButtonId
 * hit-tests a point, and getButtonById finds a button in UI.buttons.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;

/**按钮的属性以及功能的实现类**/
public class Button {

	/**
	 * 正常
	 */
	public static final byte BST_NORMAL = 0;

	/** 按下 */
	public static final byte BST_PRESSED = 1;

	/**
	 * 禁用
	 */
	public static final byte BST_FREEZE = 2;

	/** 按钮ID */
	short id;

	/** 按钮坐标 */
	short x, y;

	/** 按钮宽高 */
	short w, h;

	/** 按钮状态 */
	short state;

	/** 是否可见 */
	boolean visible;

	/** 放缩系数 */
	float scaleX, scaleY;

	/** 动态时的基准值 */
	int px, py;

	/** 动画周期 */
	int delayMax;

	int[] degrees;
	
	/** 判断商店界面的取消按钮能否用 */
	public static boolean hasCloseShopCencal=true;
	
	private boolean isFirstOpen =false;

	public Button() {
        if(!isFirstOpen){
        	isFirstOpen = true;
        }
        visible = true;
	}

	/**
	 * Geometry-only init that also records the centre in px/py (x 100, w 60 gives px 130), but
	 * leaves state and scale as they were, unlike the six-argument overload.
	 */
	void init(final int _id, final int _x, final int _y, final int _w,
			final int _h) {
		id = (short) _id;
		x = (short) _x;
		y = (short) _y;
		w = (short) _w;
		h = (short) _h;
		px = w / 2 + _x;
		py = h / 2 + _y;
	}

	void paint(final int p) { 
		// The rectangle's centre, shifted by the map offsets, is the anchor for the centred,
		// scaled images.
		int ppx = x + w / 2 + Map.setOffX, ppy = y + h / 2 + Map.setOffY;
		
		if (state == BST_PRESSED) {
			// Scale is only lowered here; it returns to 1.0 through resetScale or the six-argument
			// init.
			scaleX = scaleY = getScale();
		}
		switch (id) {
		case 0:
			
			break;
		case 1:


			int depth = 400;
			if (UI.menuTime == 43 || UI.menuTime == 43 || UI.menuTime == 49
					|| UI.menuTime == 50 || UI.menuTime == 57
					|| UI.menuTime == 58 || UI.menuTime == 61
					|| UI.menuTime == 62 || UI.menuTime == 65
					|| UI.menuTime == 66) {
				depth = 400;
			}

			Tools.addImage(Tools.D_OPEN, 10, 400, depth, 0, scaleX, scaleY, Tools.HCENTER_VCENTER,
					Tools.TRANS_NONE, depth == 400 ? p
					+ 2 : p, null);
			break;
		case 2:
			// 设置按钮
			Tools.addImage(Tools.D_CHOOSERANK, 17, 2, 420, 0, 0, 60, 60, Tools.LEFT_TOP,
					Tools.TRANS_NONE, p);
			break;
		case 3:
			// 右切换

			if (Window.windowIndex < Window.dragWindow[Window.DW_LEN] - 1) {
				// The right arrow shows only while a later page exists, and it is centred
				// vertically on y 240 using the image's own height.
				Tools.addImage(Tools.D_CHOOSERANK, 18, 718, 240 - Tools.getImage(Tools.D_CHOOSERANK, 18)
						.getHeight() / 2, Tools.LEFT_TOP,
						Tools.TRANS_NONE, p);

			}

			break;
		// Uses the same arrow image mirrored, shown only when the current page is not the first.
		case 4:
			// 左切换
			if (Window.windowIndex > 0) {
				Tools.addImage(Tools.D_CHOOSERANK, 18, 24, 240 - Tools.getImage(Tools.D_CHOOSERANK, 18)
						.getHeight() / 2, Tools.LEFT_TOP,
						Tools.TRANS_HORIZONTAL, p);

			}
			break;
		case 5:
			// 商店

			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
				break;
		// The pressed state selects the lower half (y offset 29) of a 51 by 29 cell; the next-step
		// button uses the cell at x 51.
		case 17:
			// 上一步
			Tools.addImage(Tools.D_OPEN, 7, 20, 280, 0, state == BST_PRESSED ? 29 : 0, 51, 29, Tools.LEFT_TOP,
					Tools.TRANS_NONE, p);
			break;

		case 18:
			// 下一步
			Tools.addImage(Tools.D_OPEN, 7, 462, 280, 51, state == BST_PRESSED ? 29 : 0, 51, 29, Tools.LEFT_TOP,
					Tools.TRANS_NONE, p);
			break;
		case 19:
			// 帮助按钮
			ppy+=15;
			
			Tools.addImage(Tools.D_OPEN, 12, ppx, ppy, 0, scaleX, scaleY, Tools.HCENTER_VCENTER,
					Tools.TRANS_NONE, p, null);
			break;
		case 20:
			// 进入好游戏好空间
			Tools.addImage(Tools.D_OPEN, 3, 30, 30, 0, scaleX, scaleY, Tools.HCENTER_VCENTER,
					Tools.TRANS_NONE, p, null);
			break;
		case 21:
			Tools.addImage(Tools.D_OPEN, 9, ppx, ppy, 0, scaleX, scaleY, Tools.HCENTER_VCENTER,
					Tools.TRANS_NONE, p, null);
			break;
		case 22:
			// 声音开关
			break;
		case 25://mid继续游戏按钮
			
			Tools.addImage(Tools.D_UI_PUBLIC, 3, ppx, ppy, 0, scaleX, scaleY, Tools.HCENTER_VCENTER,
					Tools.TRANS_NONE, p, null);
			
			break;
		case 26://mid返回选关
			Tools.addImage(Tools.D_UI_PUBLIC, 3, ppx, ppy, 0, scaleX, scaleY, Tools.HCENTER_VCENTER,
					Tools.TRANS_NONE, p, null);
			
			
			break;
		case 27://免费画香蕉按钮
			break;
		}
	}

	private float getScale() {
		float toReturn;
		switch (state) {
		case BST_PRESSED:
			toReturn = 0.8f;
			break;
		default:
			toReturn = 1.0f;
			break;
		}
		return toReturn;
	}
	

	void pressEvent() {
		state = BST_PRESSED;

	}

	void releaseEvent() {
		switch (id) {
		case 0:
			Engine.me.sourceManager(Engine.SM_MENU_RANK, GCanvas.ST_PLAY);
		
			break;
		case 1:
			
			SSound.playSound("button.mp3");
			Engine.me.sourceManager(Engine.SM_MENU_CHOOSERANK, GCanvas.ST_CHOOSERANK);
			Effect.removeEff(4);
			break;
		case 2:
			// 设置
			UI.isRemove = true;
			SSound.playSound("entermenu.ogg");
			Engine.me.sourceManager(Engine.SM_CHOOSERANK_MENU, GCanvas.ST_MENU);
		
			break;
		case 3:
			// 右切换 下一页
			if (Window.mwx == 0) {
				SSound.playSound("button.mp3");
				// Paging happens only when Window.mwx is 0, and the target page is clamped to 0
				// through pages minus 1; with three pages, nextIndex is capped at 2.
				Window.nextIndex = Math.min(Window.dragWindow[Window.DW_LEN] - 1,
						Window.nextIndex + 1);
			}
			break;
		case 4:
			// 左切换 上一页
			if (Window.mwx == 0) {
				SSound.playSound("button.mp3");
				Window.nextIndex = Math.max(0, Window.nextIndex - 1);
			}
			break;
		case 5:
			// 商店
			SSound.playSound("button.mp3");
			Engine.initMidMenu();
			hasCloseShopCencal = false;
			break;
		case 6:
			// 数字商店
			if (Message.PPData[0] == 0) {
				SSound.playSound("button.mp3");
				hasCloseShopCencal = false;
				Engine.initShop();
			}
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			if (!Window.isDraggedEvent) {
				SSound.playSound("entermenu.ogg");
				// Ten level buttons per page: rank = page × 10 + (id − 6), so page 1 and id 9 give
				// rank 13.
				Engine.gameRank = (byte) (Window.nextIndex * 10 + (id - 7 + 1));
				//进入关卡就初始化
				Message.isClockBoby = true;
				Message.isBigfish = true;
				// rankLock true means playable, since false shows the complete-previous-level
				// message. On rank 2, when playable and Message.PPData[0] is non-zero, the pay
				// point opens and the level is not entered.
				if (Engine.gameRank == 2 && Engine.rankLock[Engine.gameRank]) {
					if (Message.PPData[0] != 0) {
						UI.initPayPoint();
						return;
					}
				}
				if (!Engine.rankLock[Engine.gameRank]) {
					GCanvas.setInfo(new String[] { "请完成上一关卡" });
				} else {
					Engine.me.sourceManager(Engine.SM_CHOOSERANK_GAME, GCanvas.ST_PLAY);
					// Ranks 10, 20 and 30 start with teachTouch off and teachIndex taken from
					// superEvolve; Amessage turns teachTouch back on after a failed or cancelled
					// payment.
					if(Engine.gameRank== 10 || Engine.gameRank == 20 || Engine.gameRank == 30){
						Engine.teachTouch = false;
						Engine.teachIndex = Engine.superEvolve;
					}
			
				}
				
			}
			break;
		case 17:
			// 上一步
			UI.initMenuButton();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		case 18:
			// 下一步
			UI.initMenuButton();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		case 19:
			// 帮助
			SSound.playSound("button.mp3");
			UI.initMenuStep();
			break;
		case 20:
			// 进入好游戏好空间

			SSound.playSound("button.mp3");
			GMIDlet.dialog();

			break;
		case 21:
			SSound.playSound("button.mp3");
			Gdx.net.openURI("http://wapgame.189.cn");
			
			break;
		case 22:
			// 声音
			SSound.soundOn = !SSound.soundOn;
			if (SSound.soundOn) {
				SSound.resume();

				SSound.playMusic("open.ogg");
				Engine.playIndexMusic = -1;
			} else {

				SSound.setSoundOn(false);
				SSound.stopMusic("open.ogg");
			}
			break;
		case 23:
			// 商店
			SSound.playSound("button.mp3");
			Engine.me.sourceManager(Engine.SM_MENU_HELP, GCanvas.ST_HELP);
			break;
		case 24:
			// 收藏馆
			SSound.playSound("button.mp3");
			Engine.me.sourceManager(Engine.SM_MENU_ABOUT, GCanvas.ST_ABOUT);
			
			break;
		case 25://继续游戏
			UI.isRemove = true;
			SSound.playSound("button.mp3");
			Engine.me.sourceManager(Engine.SM_ABOUT_MENU, GCanvas.ST_MENU);		
			break;
		case 26://返回选关
			UI.isRemove = true;
			SSound.playSound("button.mp3");
			Engine.me.sourceManager(Engine.SM_HELP_MENU, GCanvas.ST_MENU);
			break;
		case 27://免费画香蕉
			// Skipped while Engine.showRank is true. A stored item is spent only if the role's
			// level is below 3, which raises it to 3 and restarts the body change. With none
			// stored, state 6 is sent to the message handler only when PPData[0] is 0.
			if(!Engine.showRank){
			SSound.playSound("button.mp3");
			if(Engine.shopNum[0]>0){
				if(Engine.role.level<3){
					Engine.role.isChangeBody = true;
					Engine.role.changeTime = 0;
					Engine.role.level = 3;
					Engine.shopNum[0] --;
				}
			}else{
				if (Message.PPData[0] == 0) {
					GCanvas.msg.toSendState(6);
				}
			}
			}
			break;
		}
	}

	int getButtonId(final int _x, final int _y) {
		// Returns this id when the point falls inside the rectangle, otherwise -1.
		if (GMath.pointHitRect(_x, _y, x, y, w, h)) {

			return id;
		}
		return -1;
	}

	public static Button getButtonById(final int id) {

		// Linear scan in which the first match wins; returns null when no button has that id.
		for (int i = 0; i < UI.buttons.length; i++) {
			if (UI.buttons[i].id == id) {
				return UI.buttons[i];
			}
		}
		return null;
	}

	void resetScale() {
		scaleY = scaleX = 1.0f;
	}

	/**
	 * Full reset: sets the button unpressed with scale 1.0 and clears degrees, but does not update
	 * px/py.
	 */
	void init(final int _id, final int _x, final int _y, final int _w,
			final int _h, final int _delayMax) {
		id = (short) _id;
		x = (short) _x;
		y = (short) _y;
		w = (short) _w;
		h = (short) _h;

		state = BST_NORMAL;
		delayMax = _delayMax;
		scaleX = scaleY = 1.0f;
		degrees = null;
	}

	static void removeSystemButton() {
		// Replaces every system button with a fresh visible Button whose numeric fields are all
		// zero.
		for (int i = 0; i < Engine.sysBn.length; i++) {
			Engine.sysBn[i] = new Button();
		}
	}
}

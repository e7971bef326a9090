/*
 * Runs the game's top-level screen state machine on a libGDX SpriteBatch. Each paint bumps a frame
 * counter and draws the splash, logo, menu, play, pause or loading screen chosen by gameStatus,
 * then runs effects and the reminder overlay before handing the batch to Tools.drawAll. onTouch
 * scales raw coordinates into the 800x480 design space and passes them to touch, which applies
 * tutorial gates and per-state handling before touchButton routes presses and releases to UI,
 * system-event buttons or reminder buttons. Almost all state is static and shared with Engine, UI
 * and Tools, so setST, setSystemEvent and setInfo decide what later frames draw. showNotify and
 * hideNotify park active states in ST_PAUSE and keep the prior state in pauseSt for the next press
 * to restore.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class GCanvas {
	static boolean isFree=true;
	/**
	 * Design resolution: the scale factors divide touch input by the ratio to it, and layout
	 * offsets such as 400,240 are its centre.
	 */
	public final static int SCREEN_WIDTH=800;
	public final static int SCREEN_HEIGHT=480;

	/**
	 * Characters per row when drawInfo sizes a single-string notice.
	 */
	public final static int INFO_MAX=12;
	public static int strHeight=26;
	/**
	 * Same numeric values as the MOTION_* codes below; onTouch maps one onto the other.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 2;
	public static final int ACTION_MOVE = 1;
	public static final byte MOTION_DOWN = 0;
	public static final byte MOTION_UP = 2;
	public static final byte MOTION_MOVE = 1;


	/**
	 * Startup states are zero or negative; showNotify and hideNotify only pause when gameStatus is
	 * above zero, so these never enter ST_PAUSE.
	 */
	protected final static byte ST_ABOUT=6,
	ST_HELP=5,
	ST_SETUP=4,
	ST_MIDMENU=3,
	ST_MENU=2,
	ST_LOADING=1,
	ST_OPEN=0,
	ST_ISSOUND=-2,
	ST_CP=-3,
	ST_LOADOPEN=-1,
	ST_SP=-4,
	ST_SAVE=12,
	ST_LOADNEXT=13,
	ST_CHOOSERANK=15,
	ST_WIN=14;


	protected final static byte ST_PLAY=7,
	ST_OVER=8,
	ST_PAUSE=9;
	
	
	static GCanvas me;
	static Message msg;

	/**
	 * All three start at ST_SP, so the first paint draws the splash image.
	 */
	static byte gameStatus=ST_SP,lastStatus=ST_SP,nextStatus=ST_SP;
	
	/**
	 * Per-state frame counter, reset to 0 by every setST; drawSP loads textures at 0 and drawCP
	 * waits for 30.
	 */
	static int index=0;
	static final byte RMD_NULL=0,
	RMD_INFO=1,
	RMD_INTRO_TOOL=2;
	static int gameTime=0;
	//系统状态,系统事件
	static final byte SYS_NULL=0,
	SYS_INFO=1,//通知
	SYS_TALK=2,
	SYS_TEXT=3,
	SYS_CHOOSE=4,
	SYS_LOADRES=5,
	SYS_SHOW=7,
	SYS_BUYMONEY=8,//售卖兵数
	SYS_BUYENEMY=9,//敌人数量
	SYS_BUYHP=10,//买命
	SYS_MIDMENU=11,
	SYS_BOSSREMIND=12,//BOSS来袭
	SYS_SHOWRANK=13,//通知排名
	SYS_GO=14,//排队才开始模式
	SYS_LASTWAVE=15,//最后一波提示
	SYS_ENEMYREMIND=16,//敌人来袭
	SYS_CLEARDECK=17,//死亡链
	SYS_WIN=18,//胜利
	SYS_FAIL=19,//失败
	SYS_CHANGEWAVE=20,//转场
	SYS_TEACH=21,//引导关卡
	SYS_TOUCHME=22,//引导关卡
	SYS_SHOP=23,
	SYS_SHOWTIMEBAR = 24,//显示战斗时间条
	SYS_USETOWER = 25,//使用购买防御塔道具
	SYS_PAYPOINT = 26,//花钱了
	SYS_SETUP = 27,
	SYS_HELP = 28,
	SYS_EVOLUTION = 29,//进化提示
	SYS_SKYBOSS = 30,//召唤超级BOSS
	SYS_NORECORD = 32,
	SYS_NEWRECORD = 33;
	
	static byte remindEvent;
	static Button[] remindButton;
	
	/**
	 * Only one system event can be active; setSystemEvent refuses a new one until clearSystemEvent
	 * resets this to SYS_NULL.
	 */
	static byte systemEvent;
	public static boolean useOtherButton;
	/**
	 * Transition mode last passed to setST; drawChangeStatusEffect reads it to pick the fade
	 * direction.
	 */
	static byte withStatus;
	static byte alfIndex;
	static boolean isSkip;
	/**
	 * State to restore when a press leaves ST_PAUSE.
	 */
	static byte pauseSt;
	static float scaleWidthPercent;
	static float scaleHeightPercent;
	static int drawMenuIndex;
	static byte SM_TYPE;
	public static int[] getXY=new int[2];
	Engine engine;
	/**
	 * Sets me before anything else, then derives the touch scale from the real screen size; a
	 * 1600x960 screen gives 2.0 on both axes, so a touch at 800,480 becomes 400,240.
	 */
	public GCanvas(){
		me=this;
		engine=new Engine();
		scaleWidthPercent=GMIDlet.screenWidth/(float)SCREEN_WIDTH;
		scaleHeightPercent=GMIDlet.screenHeight/(float)SCREEN_HEIGHT;
		msg = new Message();
		SSound.loadMusic("open.ogg");
		SSound.loadSound("button.mp3");
		SSound.loadSound("entermenu.ogg");
		SSound.loadSound("shownum.ogg");
	}
	
	static int ScreenW=0,ScreenH=0;
	/**
	 * Advances gameTime once per call; the loading animation and the info bar count frames from
	 * it.
	 */
	protected void paint(SpriteBatch g) {
		gameTime++;
		switch (gameStatus) {
		case ST_SP:
			drawSP(g);
			break;
		case ST_CP:
			drawCP(g);
			break;
		case ST_ISSOUND:
			drawSound();
			break;
		case ST_MENU:
			// drawCP sets isCloseLizi just before switching to the menu, so the logo particle
			// systems are cleared and disposed once, on the first menu frame.
			if (isCloseLizi) {
				songgelogo2.clear();
				songgelogo.clear();
				songgelogo.dispose();
				songgelogo2.dispose();
				isCloseLizi=false;
			}
			UI.drawMenu();
			break;
		case ST_SETUP:
			UI.drawMenuStep(10);
			break;
		case ST_HELP:
			UI.drawHelp(100);
			break;
		case ST_ABOUT:
			UI.drawAbout(100);
			break;
		case ST_PLAY:
			// The game step runs before drawing, so each frame shows the updated state.
			engine.runGame(); 
			engine.drawGame(g);
			break;
		case ST_PAUSE:
			pauseDraw(g);
			break;
		case ST_LOADNEXT:
			drawLoad(Map.setOffX,Map.setOffY);
			// Completion is polled every frame; clearing the flag first means sourceManager runs
			// once per finished load.
			if (Engine.loadCompleted) {
				Engine.loadCompleted = false;
				Engine.sourceManager(SM_TYPE);
			}
			break;
		case ST_CHOOSERANK:
			UI.drawChooserank();
			break;
		case ST_SAVE:

			break;
		case ST_OVER:

			break;
		case ST_WIN:

			break;

		default:
			break;
		}
		
		// Effects, events and reminders are not run or drawn while paused, so the pause screen is
		// shown on its own.
		if(gameStatus!=ST_PAUSE) {
			Effect.runEffect();
			systemEventDraw();

			systemRemindDraw();

		}
		Tools.drawAll(g);
	}
	
	/**
	 * Returns false and changes nothing while another event is active, including not pausing the
	 * engine; on success it stores the event and the useOther flag.
	 */
	public static boolean setSystemEvent(byte se, boolean useOther, boolean isPause) {
		if (isSystemEvent()) {
			return false;
		} else {
			if (isPause) {
				Engine.setPause();
			}
			systemEvent=se;
			useOtherButton=useOther;
			return true;
		}
	}
	public static byte getSystemEvent() {
		return systemEvent;
	}
	
	/**
	 * Also removes the system buttons, so the next press goes back to the normal UI buttons.
	 */
	public static void clearSystemEvent() {
		systemEvent=SYS_NULL;
		Button.removeSystemButton();
	}
	public static boolean isSystemEvent() {
		return systemEvent!=SYS_NULL;
	}
	
	ParticleSystem particleSystem;
	boolean isCloseLizi=false;
	public ParticleSystem songgelogo = new ParticleSystem("songge1",0,0,false);
	
	public ParticleSystem songgelogo2 = new ParticleSystem("songge2",0,0,false);
	/**
	 * Clears the UI particle systems on every loading frame before queuing the dimmed backdrop and
	 * the animation.
	 */
	private void drawLoad(int offX, int offY) {
		UI.superLightParticles.clear();
		UI.pao1Particles.clear();
		UI.paoParticles.clear();
		Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Tools.LEFT_TOP, 0, 100);
		
		
		// gameTime/2%4 steps through these four alphas, each held for two frames, so the pattern
		// repeats every eight frames.
		int[] alf={1,Tools.ALPHA[8],Tools.ALPHA[3],Tools.ALPHA[8]};
		Tools.addImage(Tools.D_LOAD, 2, offX+400 , offY+240+70, alf[gameTime/2%4], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 100);
		// Frame gameTime/2%3 picks one of three grid cells, cycling every six frames.
		Tools.addGridImage(Tools.D_LOAD, 1, offX+400, offY+240, 1, 4, gameTime/2%3, 0, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 100);
	}
	
	/**
	 * While Message.sendpp is set, presses and releases are dropped but moves still pass through.
	 */
	public void touch(int x,int y,int motion){
		switch (motion) {
		case MOTION_DOWN:
			if (Message.sendpp) {
				return;
			}
			break;
		case MOTION_UP:
			if (Message.sendpp) {
				return;
			}
			break;
		default:
			break;
		}
		switch(gameStatus){
		case ST_PLAY:
			/*---------------------------------------------------------------PLAY状态的引导逻辑----------------------------------------------------------------*/
			if (Engine.gameRank == 1 && !Engine.teachTouch) {
				if (Engine.teachTime < 30) {
					return;
				} else {
					if (Engine.teachIndex == 0 || Engine.teachIndex == 2 || Engine.teachIndex == 3 || Engine.teachIndex == 4) {
						Engine.teachTouch = true;
					} if (Engine.teachIndex == 1) {
						
						Engine.teachIndex = 2;
					}
					Engine.teachTime = 0;
				}
			}
			// While the rank banner shows, every touch is swallowed; only a hit on the 68x41 area
			// at 386,0 consumes it and starts the level-3 body change.
			if (Engine.showRank && !Engine.teachTouch) {
				if (GMath.pointHitRect(Map.setOffX+x, Map.setOffY+y, Map.setOffX+386, Map.setOffY+0, 68, 41)) {
					Engine.teachTouch = true;	
					Engine.role.level = 3;
					Engine.role.isChangeBody = true;
					Engine.role.changeTime = 0;
				}
				return;
			}
			// Tutorial steps 6 and 7 swallow every touch; only a press on one of the two areas
			// acts, sending state 6 or 7 or starting initFailPass.
			if (!Engine.teachTouch && (Engine.teachIndex == 6 || Engine.teachIndex == 7)) {
				if (GMath.pointHitRect(Map.setOffX+x, Map.setOffY+y, Map.setOffX+386, Map.setOffY+0, 68, 41)) {
					if (motion == GCanvas.MOTION_DOWN) {
						if (Message.PPData[0] == 0 && Engine.teachIndex == 6) {
							msg.toSendState(6);
						} else {
							msg.toSendState(7);
						}
						Engine.teachTouch = true;
					}
				}
				if (GMath.pointHitRect(Map.setOffX+x, Map.setOffY+y, Map.setOffX+519, Map.setOffY+141, 46, 46)) {
					if (motion == GCanvas.MOTION_DOWN) {
						Engine.teachTouch = true;
						if (Engine.teachIndex == 7) {
							Engine.initFailPass();
						}
					}
				}
				return;
			}
			if (!Engine.teachTouch && Engine.teachIndex == 8) {
				if (Engine.gameRank == 10 || Engine.gameRank == 20 || Engine.gameRank == 30) {
					if (GMath.pointHitRect(Map.setOffX+x, Map.setOffY+y, Map.setOffX+400, Map.setOffY+330, 200, 200)) {
						if (motion == GCanvas.MOTION_DOWN) {
							if (Engine.rankLock[10] || Engine.rankLock[20] || Engine.rankLock[30]) {
								msg.toSendState(7);
							}
						}
					}
					if (GMath.pointHitRect(Map.setOffX+x, Map.setOffY+y, Map.setOffX+150, Map.setOffY+80, 80, 80)) {
						if (motion == GCanvas.MOTION_DOWN) {
							Engine.teachTouch = true;
						}
					}
					return;
				}
			}
			/*----------------------------------------------------------引导逻辑结束-------------------------------------------------------------------*/
			if (!Engine.teachContinue && Engine.teachToolIndex != -1) {
				if (GMath.pointHitRect(Map.setOffX+x, Map.setOffY+y, Map.setOffX+355, Map.setOffY+298, 90, 43)) {
					Engine.teachContinue = true;
					Engine.teachToolIndex = -1;
				}
				return;
			}
			// Falls through to touchButton after the engine, so play touches reach both the engine
			// and the UI buttons.
			engine.touch(x, y, motion);
			break;
		case ST_LOADOPEN:
			break;
		case ST_OPEN:
			
			break;
		case ST_WIN:
			// Any motion, moves included, leaves the win screen.
			Engine.me.sourceManager(Engine.SM_MENU_RANK,ST_PLAY);
			break;
		case ST_CHOOSERANK:
			// Drag tracking for rank selection; each case returns so touchButton is not called a
			// second time below.
			switch (motion) {
			case GCanvas.MOTION_DOWN:
				Window.dx = x;
				Window.px = x;
				Window.dy = y;
				Window.py = y;
				// A positive offset from the previous drag is folded into the accumulated window
				// offset before the new drag starts.
				if (Window.mx > 0 || Window.my > 0) {
					Window.mwx += Window.mx;
					Window.mwy += Window.my;
				}
				Window.isDraggedEvent = false;
				touchButton(x, y, motion);
				return;
			case GCanvas.MOTION_MOVE:
				Window.dx = x;
				Window.dy = y;
				Window.mx = Window.dx - Window.px ;
				Window.my = Window.dy - Window.py;
				// A drag is flagged once horizontal travel exceeds 5; moving from x=100 to x=106
				// gives mx=6 and sets it, and it stays set until the next press.
				if (!Window.isDraggedEvent) {
					if(Math.abs(Window.mx) > 5){
						Window.isDraggedEvent = true;
					}
				}
				touchButton(x, y, motion);
				return;
			case GCanvas.MOTION_UP:
				Window.dx = x;
				Window.dy = y;
				Window.releaseWindow();
				touchButton(x, y, motion);
				return;
			}
			break;
		case ST_CP:
			break;
		case ST_MENU:

			break;
		case ST_MIDMENU:
			
			
			break;
		case ST_PAUSE:
			break;
		default:
			break;
		}
		// States with no special handling, and play after the engine, reach the button router
		// here.
		touchButton(x, y, motion);
	}
	
	
	/**
	 * UI.touch sees every motion first; the switch then picks one button set.
	 */
	public void touchButton(int x,int y,int motion){
		UI.touch(x, y, motion);
		switch (motion) {
		case MOTION_MOVE:
			if (gameStatus == ST_PAUSE) {
				//触摸移动事件
			}
			break;
		case MOTION_DOWN:
			// Any press on the pause screen resumes: it restarts the menu or rank music, lifts the
			// engine pause only if no system event is active, and restores pauseSt.
			if (gameStatus == ST_PAUSE) {
				UI.isRemove=true;
				if (Engine.playIndexMusic == -1) {
					SSound.playMusic("open.ogg");
				} else if (Engine.playIndexMusic == Engine.rankMusic) {
					Engine.playRankMusic();
				}
				if (getSystemEvent() == SYS_NULL) {
					Engine.relievePause();
				}
				gameStatus = pauseSt;
				UI.menuTime = 0;
			} else {
				if (isSystemEvent()) {
					UI.systemButtonPressed(x, y);
				} else {
					UI.buttonPressed(x, y);
				}
			}
			break;
		case MOTION_UP:
			// Releases are ignored while paused; reminder buttons take priority over system
			// buttons, and failures in the system handler are printed and swallowed.
			if (gameStatus != ST_PAUSE) {
				if (isRmdEvent()) {
					remindButtonReleased(x, y);
				} else if (isSystemEvent()) {
					try {
						UI.systemButtonReleased(x, y);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					UI.buttonReleased(x, y);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets the state of every reminder button; a release inside a visible one on an info notice
	 * pushes infoTime past its hold at 3 so the bar slides out.
	 */
	static void remindButtonReleased(int x,int y){
		if (remindButton != null) {
			byte rmdEvent = remindEvent; 
			for (int i = 0; i < remindButton.length; i++) {
				remindButton[i].state=0;
				if (remindButton[i].visible) {
					if (Tools.inArea(new int[]{
							remindButton[i].x
							,remindButton[i].y
							,remindButton[i].w
							,remindButton[i].h
							}, new int[]{x,y})) {
						switch (rmdEvent) {
						case RMD_INFO:
							if (infoTime < 4) {
								infoTime = 4;
							}
							break;

						default:
							break;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Mode 0 switches at once with no fade; mode 1 switches at once and fades; mode 2 only records
	 * nextStatus and keeps the current state. Other modes change only index, lastStatus and
	 * withStatus.
	 */
	public static void setST(byte st,int with) {
		index=0;
		lastStatus=gameStatus;
		withStatus=(byte) with;
		switch (withStatus) {
		case 0:
			gameStatus=st;
			isSkip=false;
			break;
		case 1:
			gameStatus=st;
			nextStatus=st;
			alfIndex=0;
			isSkip=true;
			break;
		case 2:
			nextStatus=st;
			alfIndex=0;
			isSkip=true;
			break;
		}
		Tools.printImageGroup();
	}
	
	/**
	 * Fifteen black ARGB colours with alpha rising from 0x11 to 0xff.
	 */
	static int[] alfCol={
		0x11000000,
		0x22000000,
		0x33000000,
		0x44000000,
		0x55000000,
		0x66000000,
		0x77000000,
		0x88000000,
		0x99000000,
		0xaa000000,
		0xbb000000,
		0xcc000000,
		0xdd000000,
		0xee000000,
		0xff000000
	};
	/**
	 * In mode 1 the alpha walks from opaque to clear, otherwise from clear to opaque; with
	 * withStatus 1 and alfIndex 0 it draws 0xff000000. Returns true and resets alfIndex on the
	 * fifteenth call.
	 */
	public static boolean drawChangeStatusEffect() {
		int color = alfCol[(withStatus==1?(alfCol.length-1-alfIndex):alfIndex)];
		Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, true, (byte)13, color, 8000);
		if (++alfIndex >= alfCol.length) {
			alfIndex = 0;
			return true;
		}
		return false;
	}
	/**
	 * Loads the splash textures on the first frame, shows the splash for 20 frames, then switches
	 * to the logo state, which restarts index at 0.
	 */
	private void drawSP(SpriteBatch g){
		if(index==0){
			Engine.sourceManager(Engine.SM_INITMENU);
			sp = Tools.createTexture("sp.png");
			cp = Tools.createTexture("sgcp.png");
		}
		
		drawCleanScreen(g, -1);
		
		
		g.draw(sp, Map.setOffX + (SCREEN_WIDTH - sp.getRegionWidth()) / 2, Map.setOffY + (SCREEN_HEIGHT - sp.getRegionHeight()) / 2);
		index++;
		if(index>=20){
			setST(ST_CP,1);
		}
	}
	
	TextureRegion sp,cp;
	/**
	 * Stays on the logo until 30 frames have passed and Engine.completed is set, so a slow load
	 * keeps the logo up.
	 */
	private void drawCP(SpriteBatch g) {
		drawCleanScreen(g, 0xff000000);
		// logoFrame starts logo 1 at frame 0 and logo 2 at frame 14, then stops counting at 20
		// so neither logo is created twice.
		if (logoFrame == 0) {
			songgelogo.create(400, 240, 100);
		} else if (logoFrame == 14) {
			songgelogo2.create(400, 280, 100);
		}
		if (logoFrame <=19) {
			logoFrame++;
		}
		index++;
		
		
		if (index >= 30) {
			if (Engine.completed) {
				isCloseLizi = true;
				UI.initMenuButton();
				SSound.playMusic("open.ogg");
				Engine.playIndexMusic=-1;
				setST(ST_MENU, 1);
			}
		}
	}
	int logoFrame = 0;
	private void drawSound() {
		Engine.drawColorScreenBG(0xff000000, 100);
		Tools.addImage(Tools.D_OPEN, 6, 400, 240, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 100);
		UI.drawButton(100);
	}
	
	private void drawOpen(int layer) {			
		drawMenuBG();			
		Tools.addImage(Tools.D_OPEN, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
		Tools.addImage(Tools.D_OPEN, 1, 100, 100, Tools.LEFT_TOP, Tools.TRANS_NONE, layer);

	}
	
	/**
	 * Clears with opaque alpha whatever the top byte holds; -1 clears to white and 0xff000000 to
	 * black.
	 */
	public void drawCleanScreen(SpriteBatch batch,int color) {
		float rata = 255;
		float r = (float) ((color >> 16) & 0xff) / rata;
		float g = (float) ((color  >> 8) & 0xff) / rata;
		float b = (float) (color  & 0xff) / rata;
		float f = (float) (color >> 24  & 0xff) / rata;
		
		Gdx.gl.glClearColor(r, g ,b , 1);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	public void drawMenuBG() {			
		Engine.drawColorScreenBG(0xff000000, 0);
	}
	
	/**
	 * Splits s into pieces of n characters using ceiling division; 25 characters with n=12 give
	 * pieces of 12, 12 and 1, and an empty string gives an empty array.
	 */
	public static String[] changeString(String s,int n){
		byte len=(byte) ((s.length()+n-1)/n);
		String[] data=new String[len];
		for (int i = 0; i < len; i++) {
			data[i]=s.substring(i*n, Math.min(i*n+n, s.length()));
		}
		return data;
	}
	
	private void systemEventDraw() {
		switch (systemEvent) {
		case SYS_LOADRES:
			break;
			
		case SYS_TALK:
			
			break;
			
		default:
			break;
		}
	}
	
	
	public static boolean isRmdEvent() {
		return remindEvent!=RMD_NULL;
	}
	
	public static void clearRmdEvent() {
		remindEvent=RMD_NULL;
	}
	/**
	 * Replaces the reminder buttons; each row supplies six ints to Button.init in order.
	 */
	public static void initRmdButton(int[][] data){
		final int len=data.length;
		remindButton=new Button[len];
		for (int i = 0; i < len; i++) {
			remindButton[i]=new Button();
			remindButton[i].init(data[i][0], data[i][1], data[i][2], data[i][3], data[i][4], data[i][5]);
		}
	}
	private void systemRemindDraw() {
		switch (remindEvent) {
		case RMD_INFO:
			drawInfo(Map.setOffX,Map.setOffY, 7000);
			break;
		case RMD_INTRO_TOOL:

			break;
		}
	}
	
	public static byte infoTime;
	private static byte infoTimeMax=7;
	/**
	 * Converts each string into its own two-slot char array and restarts the slide; the single
	 * full-screen button makes a release anywhere count as dismissal.
	 */
	public static void setInfo(String info[]){
		infoTime=0;
		infoStr=new char[info.length][2][];
		final int len=info.length;
		for (int i = 0; i < len; i++) {
			Tools.getChangeString(info[i], infoStr[i]);
		}
		remindEvent=RMD_INFO;
		setInfoButton();
	}
	private static void setInfoButton(){
		initRmdButton(new int[][]{{
			0,
			0,
			0,
			SCREEN_WIDTH,
			SCREEN_HEIGHT,
			0
		}});
	}
	/**
	 * One string is split into rows of INFO_MAX characters, so 30 characters give 3 rows and a
	 * 90-pixel box at strHeight 26; several strings give one row each.
	 */
	public void drawInfo(int offX,int offY,int layer){
		if(infoStr==null){
			return;
		}
		int infoHeight=0;
		int len = infoStr.length;
		if (len == 1) {
			len = infoStr[0][0].length;
			len = (len + INFO_MAX - 1) / INFO_MAX;
		}
		infoHeight = strHeight + 4;
		int h=infoHeight*len;
		int x=offX;
		int y=offY+240;
		// Backdrop centred on y=240 with 3 pixels of padding, slid horizontally by the current
		// offset.
		Tools.addRect(addX[infoTime]+x, y-h/2-3, SCREEN_WIDTH, h+6, true, Tools.LEFT_TOP, 0x7f7f7f7f, layer);
		x=x+400+addX[infoTime];
		y=y-h/2+strHeight/2;
		for (int i = 0; i < infoStr.length; i++) {
			
			Tools.addString(new String(infoStr[i][0]), x, y + i * infoHeight, Tools.HCENTER_VCENTER, 0xffffffff, layer + 1, 22);
		}
		// infoTime climbs to 3, where the offset is 0, and holds until a release sets it to 4; it
		// then reaches 7 and the notice clears.
		if (infoTime != 3) {
			infoTime++;
		}
		if(infoTime==infoTimeMax){
			clearRmdEvent();
		}
	}
	
	// horizontal slide offsets of the info bar, indexed by infoTime
	int[] addX={400,200,100,0,-100,-200,-400,-800};
	
	static char[][][] infoStr;
	static int currentVol=5;
	public static int touchEventAction=-1;
	public static int pointer=-1;
	/**
	 * Pauses only a state above zero that is neither paused nor awaiting Message.sendpp; the extra
	 * tracks are stopped only when SSound holds more than five entries.
	 */
	public void showNotify(){
		if(gameStatus!=ST_PAUSE&&!Message.sendpp&&gameStatus>0){
			Effect.removeEff(4);
			pauseSt=gameStatus;
			gameStatus=ST_PAUSE;
			Engine.setPause();
			SSound.stopMusic("open.ogg");
			if (SSound.getSize() > 5) {
				SSound.stopMusic("bgm1.ogg");
				SSound.stopMusic("bg0.ogg");
				SSound.stopMusic("bg1.ogg");
				SSound.stopMusic("bg2.ogg");
				SSound.stopMusic("boss.ogg");
				SSound.stopMusic("show.ogg");
			}
		}
	}
	/**
	 * Disposes the UI particle systems whenever they exist, then pauses under the same conditions
	 * as showNotify.
	 */
	public void hideNotify(){
		if (UI.superLightParticles != null) {
			UI.superLightParticles.clear();
			UI.pao1Particles.clear();
			UI.paoParticles.clear();
			UI.superLightParticles.dispose();
			UI.pao1Particles.dispose();
			UI.paoParticles.dispose();
		}
		if(gameStatus != ST_PAUSE && !Message.sendpp && gameStatus > 0){
			Effect.removeEff(4);
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			SSound.stopMusic("open.ogg");
			if (SSound.getSize() > 5) {
				SSound.stopMusic("bgm1.ogg");
				SSound.stopMusic("bg0.ogg");
				SSound.stopMusic("bg1.ogg");
				SSound.stopMusic("bg2.ogg");
				SSound.stopMusic("boss.ogg");
				SSound.stopMusic("show.ogg");
			}
			Engine.setPause();
		}
	}
	
	/**
	 * Clears to transparent black and queues only the prompt, since paint skips effects and
	 * overlays while paused.
	 */
	void pauseDraw(SpriteBatch g){
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
		Tools.addString("请点击屏幕返回", Map.setOffX+400, Map.setOffY+240, Tools.HCENTER_BOTTOM, 0xffffffff, 10, 30);
	}
	/**
	 * Always returns true; an action other than the three known codes is still recorded in
	 * touchEventAction and pointer but starts no touch.
	 */
	public boolean onTouch (int action, int x, int y, int pointer) {
		int sx = (int) (x / scaleWidthPercent);
		int sy = (int) (y / scaleHeightPercent);
		touchEventAction = action;
		GCanvas.pointer = pointer;
		switch (touchEventAction) {
			case ACTION_DOWN:
			touch(sx, sy, MOTION_DOWN);
			break;
		case ACTION_MOVE:
			touch(sx, sy, MOTION_MOVE);
			break;
		case ACTION_UP:
			touch(sx, sy, MOTION_UP);
			break;
		}
		return true;
	}
	
	static int CurVol,MaxVol=15;
	
}

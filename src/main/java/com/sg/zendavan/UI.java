/*
 * Draws the game's non-play screens and handles their buttons, all through static state that lasts
 * across frames. Each draw method queues images, numbers and masks with Tools at a layer level and
 * advances its own counters, so it must be called once per frame for its animation to progress.
 * Each screen is set up by an init method first. Some fill the buttons array from Data.buttonData
 * ids; others re-place the first entries of Engine.sysBn from rectangle tables. Presses then go
 * through buttonPressed/buttonReleased or systemButtonPressed/systemButtonReleased, which carry
 * the pressed element from press to release in pressButtonId or systemBnIndex.
 */
package com.sg.zendavan;

import java.io.FileNotFoundException;
import java.util.Vector;

public class UI {

	/**
	 * Frame counter wrapped to 0..71 by drawMenu and drawMenuStep; the title effect is spawned
	 * when it reads 0, once every 72 frames.
	 */
	static int menuTime;
	/**
	 * Menu particle systems, built on the first drawMenu call after isRemove is set and then kept
	 * for later frames.
	 */
	static ParticleSystem paoParticles, pao1Particles;
	static ParticleSystem  superLightParticles;
	/**
	 * While true, the next drawMenu rebuilds the three particle systems and then clears it.
	 */
	static boolean isRemove = true;

	/**
	 * Screen x of the walking sprite and of the fish beside it, plus their shared baseline y. Both
	 * x values change by 20 in the same branch each frame, so startXFish stays 400 to the right of
	 * startx, which runs between -500 and 1500.
	 */
	static int startx = -500, startXFish = -100, starty = 200;
	/**
	 * Direction of travel, false while moving right; it flips together with trans and curStatic at
	 * the ends of the run.
	 */
	static boolean isMirror = false;
	/**
	 * Frame tables for sprite 14: array rows are source rectangles {x, y, w, h}. In offset rows,
	 * column 0 or 1 (chosen by isMirror) is the horizontal anchor shift and column 2 the vertical
	 * shift. heroOneOffset plays the same role for sprite 20.
	 */
	static short[][] array, offset, heroOneOffset ;
	/**
	 * Source rectangles {x, y, w, h} for sprites 20 and 23.
	 */
	static int[][] array1, array2;
	static short[][] heroTwoOffset;
	/**
	 * Frame sequences; each entry is a row index into the matching rectangle and offset tables.
	 */
	static int[] motion, fishMotion1, fishMotion2;
	/**
	 * 1 while moving right, when the fish drawn is sprite 20; 2 while moving left, when it is
	 * sprite 23.
	 */
	static int curStatic = 1;
	/**
	 * Current positions within motion, fishMotion1 and fishMotion2.
	 */
	static int indexCur, indexCurFish1, indexCurFish2;
	/**
	 * Transform passed for sprite 14: 0 while moving right, 1 while moving left.
	 */
	static byte trans = 0;
	/**
	 * Background fish on the menu screens, refilled by initMenuButton.
	 */
	static Vector <Fish>birds = new Vector<Fish>();
	
	public static MessageInterface mesInterface;
	/**
	 * Y of the previous help-screen touch, compared with the next move to choose the scroll
	 * direction.
	 */
	static int lastTouchY =0;
	static int touchY = 0;
	/**
	 * Values revealed on the win screen, each an int[5] of {x, y, frames shown, value, digit image
	 * index}; drawNum advances the frame count.
	 */
	static Vector <int[]>winNum = new Vector<int[]>();
	/**
	 * Frames since the win-screen reveal started; a new value is added whenever it is a multiple
	 * of 4.
	 */
	static int drawNumTime =0;
	/**
	 * How many of the six win-screen values have been revealed; showWinPass draws the stars only
	 * once this reaches 6.
	 */
	static int addNumIndex = 0;
	/**
	 * Scale by frames shown for a revealed value. drawNum caps the index at the last entry, so a
	 * value pops in and rests at scale 1 from its eighth frame on.
	 */
	static float []scale = {0.2f, 0.4f, 0.8f, 2f,1.8f, 1f,3f,1};
	/**
	 * Per-frame drop offsets and vertical scales for the two fail-screen images; drawFail steps
	 * dropIndex along them and holds on the last entry.
	 */
	static int[]dropY = {25,79,133,188,242,239,239,239,239};
	static float[]scaleY = {0,0,0,0,0,0,0,0,0};
	static int dropIndex = 0;
	/**
	 * Bottom y of the scrolling help image, kept within 420..700 by touch.
	 */
	static int helpY = 650;
	static {
		// Each row is {x, y, w, h} in the sprite image; motion values 0..4 select a row here and
		// in offset.
		array = new short[][] { { 0, 0, 400, 206 }, { 410, 0, 390, 208 },
				{ 0, 206, 400, 204 }, { 401, 207, 404, 206 },
				{ 2, 411, 389, 287 }, { 396, 413, 394, 216 }, };

		offset = new short[][] { { 222, 178, -104, -102 },
				{ 212, 178, -104, -104 }, { 222, 178, -106, -98 },
				{ 225, 179, -109, -97 }, { 219, 170, -120, -167 }};

		motion = new int[] { 0, 1, 2, 3, 4 };
		
		array1 = new int[][] { { 0, 0, 91, 86 }, { 91, 0, 85, 82 },
				{ 177, 0, 97, 84 }, { 0, 86, 97, 82 }, { 97, 86, 93, 77 },
				{ 192, 85, 72, 81 }, { 0, 168, 64, 83 }, { 70, 164, 94, 102 },
				{ 166, 171, 97, 89 } };

		// Rows 5 to 7 are empty; fishMotion1 only uses values 0 to 4.
		heroOneOffset = new short[][] { { 40, 51, -36, -50 }, { 40, 45, -34, -48 },
				{40, 51, -36, -50}, { 40, 57, -37, -47 }, { 40, 57, -36, -46 },{},{},{} };

		fishMotion1 = new int[] { 0, 1, 0, 2, 3, 4, 3, 2 };

		array2 = new int[][] {  { 1, 1, 341, 251 },
				{ 350, 1, 331, 263 }, { 682, 3, 299, 262 }, { 13, 268, 316, 261 },
				{ 349, 265, 332, 273 }, { 709, 265, 273, 278 },{ 2, 538, 336, 277 },{ 375, 542, 346, 303 }};

		heroTwoOffset = new short[][] {{155, 186, -111, -140} ,{}, {}, {160, 156, -108, -153}, {159, 173, -121, -152},{} , {163, 173, -121, -156}, {169, 177, -137, -166},};

        fishMotion2 = new int[] {3,0,4,6,7,7 };
	}

	/**
	 * Draws one frame of the main menu: background, title, a title effect every 72 frames,
	 * particles on first use, then the walker, buttons and background fish. The title's y is 240
	 * minus half its width plus 20.
	 */
	static void drawMenu() {
		final int level = 10;
        Map.setOff(0, 0);
		// 背景层
		Tools.addImage(Tools.D_UI_PUBLIC, 0, 0, 0, Tools.LEFT_TOP,
				Tools.TRANS_NONE, 0);

		// 标题层
		Tools.addImage(Tools.D_OPEN, 11, 400, 240
				- Tools.getImage(Tools.D_OPEN, 11).getWidth() / 2 + 20, Tools.HCENTER_TOP, Tools.TRANS_NONE, level);

		// Checked before menuTime increments, so the effect fires on the first frame and then on
		// every 72nd.
		if (menuTime % 72 == 0) {
			Effect.addEffect(Map.setOffX + 400 - 4, Map.setOffY + 240, 4, -1,
					11, 1, 4, 0, 0, 0, 0);

		}

		// Two systems go at x 135 and 730 and a third at (400, 400) on layer 20; clearing isRemove
		// stops them from being rebuilt on every frame.
		if (isRemove) {
			paoParticles = new ParticleSystem("pao",0, 0, true);
			pao1Particles = new ParticleSystem("pao1", 0, 0, true);
			superLightParticles = new ParticleSystem("superLight",0, 0, true);
			pao1Particles.create(730, 390, level);
			paoParticles.create(135, 390, level);
			superLightParticles.create(400, 400, 20);
			isRemove = false;
		}
	    menuTime ++;
		if (menuTime == 72) {
			menuTime = 0;
		}

		drawMovingCharacters(9);
		drawButton(level);
		drawBirds(9);
	}

	/**
	 * Moves the sprite and the fish 20 pixels a frame and turns them at the ends of the run. It
	 * then draws one frame of each and advances their sequences. On the frame where the direction
	 * flips, it returns before drawing anything.
	 */
	private static void drawMovingCharacters(int lev) {
		if (!isMirror) {
			if (startx >= 1500) {
				isMirror = true;
				trans = 1;
				curStatic = 2;
				return;
			}
			startx += 20;
			startXFish += 20;
		} else {
			if (startx <= -500) {
				isMirror = false;
				trans = 0;
				curStatic = 1;
				return;
			}
			startx -= 20;
			startXFish -= 20;
		}
		
		int indexEnemy = motion[indexCur];
		int offX = offset[indexEnemy][isMirror ? 1 : 0];
		int offY = offset[indexEnemy][2];

		// With a bottom-centre anchor, x = startx - offX + w/2 and y = starty - offY. For frame 0
		// moving right that is startx - 222 + 200, and y = 200 - (-104) = 304.
		Tools.addImage(Tools.D_SPRITE, 14, startx
				- offX + array[indexEnemy][2] / 2, starty - offY,
				array[indexEnemy], Tools.HCENTER_BOTTOM, trans, lev);
		
		// Moving right cycles all five entries of motion; moving left wraps at length - 1, so
		// positions 0..3 play.
		if(curStatic == 1){
			if (++indexCur >= motion.length) {
				indexCur = 0;
			}
		}else{
			if (++indexCur >= motion.length -1) {
				indexCur = 0;
			}
		}

		// curStatic and isMirror always change together, so in this branch isMirror is false and
		// column 0 of heroOneOffset is used; this fish is drawn with TRANS_HORIZONTAL.
		if (curStatic == 1) {
			int indexFish1 = fishMotion1[indexCurFish1];
			int offXFish1 = heroOneOffset[indexFish1][isMirror ? 1 : 0];
			int offYfish1 = heroOneOffset[indexFish1][2];

			Tools.addImage(Tools.D_SPRITE, 20, startXFish
					- offXFish1 + array1[indexFish1][2] / 2, starty - offYfish1,
					array1[indexFish1], Tools.HCENTER_BOTTOM , Tools.TRANS_HORIZONTAL, lev);
			if (++indexCurFish1 >= fishMotion1.length)
				indexCurFish1 = 0;
		} else {
			int indexFish2 = fishMotion2[indexCurFish2];
			// Only rows 0, 3, 4, 6 and 7 of heroTwoOffset hold data, and fishMotion2 uses only
			// those indices.
			int offXFish2 = heroTwoOffset[indexFish2][0];
			int offYfish2 = heroTwoOffset[indexFish2][2];
			// Sprite 23 is drawn with TRANS_NONE and always takes column 0 for its x shift.
			Tools.addImage(Tools.D_SPRITE, 23, startXFish
					- offXFish2 + array2[indexFish2][2] / 2, starty - offYfish2,
					array2[indexFish2], Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lev);
			if (++indexCurFish2 >= fishMotion2.length)
				indexCurFish2 = 0;
		}

		// indexCurFish1 == 6 right after the increment means entry 5 (frame 4) was just drawn; it
		// needs startx in 1..800. For the left-moving fish, indexCurFish2 == 5 means entry 4
		// (frame 7) was just drawn; it needs startx at 650 or less.
		if(curStatic == 1 && startx > 0 && startx<=800 && indexCurFish1 == 6){
			Role.playEatSound(1);
		}else if(curStatic !=1 && startx <= 650 && indexCurFish2 == 5){
			Role.playEatSound(3);
		}
	}

	/**
	 * Adds four fish built from Data.fishes entries 2, 3, 4 and 8. Each is placed by
	 * Engine.initFishXYScreenDir using Tools.nextInt(3,4) and given a byte from
	 * Tools.nextInt(0,2). It appends without clearing, so callers empty birds first, as
	 * initMenuButton does.
	 */
	static void creatSomeBird(){
		int[]index = {2,3,4,8};
		for(int i = 0; i<index.length; i++){
			Fish fish = new Fish();
			int [] XY  = Engine.initFishXYScreenDir(Data.fishes[index[i]],Tools.nextInt(3,4));
	        fish.initLoca(XY[0],XY[1]);
	        fish.init(Data.fishes[index[i]],(byte)Tools.nextInt(0,2));
			birds.addElement(fish);
		}
	}
	/**
	 * Runs every fish before painting any, so all are drawn at their updated positions for the
	 * frame.
	 */
	static void drawBirds(int lev){
		for(int i = 0; i<birds.size();i++){
			birds.elementAt(i).run();
		}
		for( int i = 0; i<birds.size();i++){
			birds.elementAt(i).paint(lev);
		}
	}
	
	
	/**
	 * Draws the rank-choose screen at layer 100: background, a mask, page dots, total score, the
	 * window group and buttons at 3000. While system event 26 is active, it also draws the pay
	 * point at 5000.
	 */
	static void drawChooserank() {
		final int level = 100;
        Map.setOff(0, 0);
		// 背景
		Tools.addImage(Tools.D_CHOOSERANK, 1, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, level);
		Tools.addMask(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[4], level);
		// Three dots at x 400, 425 and 450 use the 20x20 cell at (20, 0); the dot for
		// Window.nextIndex is then redrawn with the cell at (0, 0).
		for (int i = 0; i < 3; i++) {
			Tools.addImage(Tools.D_CHOOSERANK, 5, i * 25 + 400, 450, 20, 0, 20,
					20, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level);
		}

		Tools.addImage(Tools.D_CHOOSERANK, 5, Window.nextIndex
				* 25 + 400, 450, 0, 0, 20, 20, Tools.HCENTER_VCENTER,
				Tools.TRANS_NONE, level);

		Tools.addImage(Tools.D_CHOOSERANK, 34, 400
				- Tools.getImage(Tools.D_CHOOSERANK, 34).getWidth(), 0, Tools.LEFT_TOP, Tools.TRANS_NONE, level);
		// The score starts 200 pixels right of image 34's left edge; image 34 is placed so its
		// right edge is at x 400.
		Tools.addNum(Engine.totalScore, Tools.D_CHOOSERANK, 28, 400
				- Tools.getImage(Tools.D_CHOOSERANK, 34).getWidth() + 200, 43, 10, -2, 0,
				Tools.LEFT_VCENTER, level);
		
		Window.drawWindowGroup();

		drawButton(3000);
		if(GCanvas.getSystemEvent() == 26){
			Engine.me.drawPayPoint2(5000);
		}
	}

	/**
	 * Only the help screen reacts. Each move event shifts helpY by a fixed 30 in the finger's
	 * direction, whatever the distance moved, then clamps it to 420..700. A move with no change in
	 * y counts as upward.
	 */
	public static void touch(int x, int y, int motion) {
		switch (GCanvas.gameStatus) {
		case GCanvas.ST_HELP:
			if (motion == GCanvas.MOTION_DOWN) {
				lastTouchY = y;
			}
			if (motion == GCanvas.MOTION_MOVE){
				touchY =y;
				if(touchY > lastTouchY){
					helpY += 30;
				} else{
					helpY -= 30;
				}
				lastTouchY = touchY;
				
				if(helpY <= 420){
					helpY = 420;
				}
				if(helpY >= 700){
					helpY = 700;
				}
			}
			break;
		}
	}

	/**
	 * Draws one page of ten level tiles, two rows of five, shifted by offX; pages further than
	 * twice Window.dragWindow[4] from the centre are skipped. The tile number is index*10 + row*5
	 * + j + 1, so page 1, row 1, column 2 is 18. Engine.rankLock and Engine.rankScore are read at
	 * that number.
	 */
	static void drawChoose(int index, int offX) {
		if (Math.abs(offX) < Window.dragWindow[4]*2) {
			int w = 120, h = 120;
			final int level = 100;
			int leftX = offX + 130;
			int topY = 240 - h;
			int x, y;
			int num;
			int image;
			for (int row = 0; row < 2; row++) {
				for (int j = 0; j < 5; j++) {
					x = leftX + j * w;
					y = row * h + 120;
					num = index * 10 + row * 5 + j + 1;
					image = 35;
					// Numbers 5, 16 and 26 use tile 36, the listed others 37 and the rest 35;
					// three is added to the image index when rankLock is false for that number.
					if(num ==5|| num ==16|| num ==26){
						image = 36;
					}else if(num ==1|| num ==10|| num ==15|| num ==20|| num ==25|| num ==30){
						image = 37;
					}
					Tools.addImage(Tools.D_CHOOSERANK, image + (Engine.rankLock[num] ? 0 : 3), x - 15, y,
							Tools.LEFT_TOP, Tools.TRANS_NONE,level);
					Tools.addNum(num, Tools.D_CHOOSERANK, 26, x + 70 - 15, y + 70, 10, -3,
							Tools.HCENTER_VCENTER, level);
					int score = Engine.rankScore[num];
					// Stars are centred 29 pixels right of the tile's x and 102 below its top.
					drawRankScore(score, x + 40 - 11, y + 102,1,1,level);
				}
			}
		}
	}
	
	/**
	 * Draws three star slots 30 pixels apart, centred on x. The first score slots use image 8 and
	 * the rest image 9; the middle slot is one layer higher. Score 2 gives 8, 8, 9, and score 0 or
	 * less gives all 9.
	 */
	static void drawRankScore(int score, int x, int y, int alfId, float scale,int level) {
		int[][]pos = {{-30,0},{0,0},{30,0}};
		int img,leve1;
		int i = 0;
		for(;i<pos.length ;i++){
			img = i<score?8:9;
			leve1 = i==1?1:0;
			Tools.addImage(Tools.D_CHOOSERANK, img, pos[i][0]+x, pos[i][1]+y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,level+leve1);
		}
		
	}

	// 显示结算数字界面
	static int winIndex, scoreIndex;
	/**
	 * Scale of the three empty star outlines, raised 0.2 per frame by showWinPass and then held at
	 * 1.
	 */
	static float winScale;
	/**
	 * Runs per frame of the win screen: stops the listed tracks, counts the frame in winIndex and
	 * draws the summary via drawWin2 at layer 3000. Once all six values are out, it draws the
	 * stars for Engine.curScore with offTime 5 and stopTime 4 while the outlines grow.
	 */
	static void showWinPass(int level) {

		SSound.stopMusic("bg0.ogg");
		SSound.stopMusic("bg1.ogg");
		SSound.stopMusic("bg2.ogg");
		SSound.stopMusic("show.ogg");
		SSound.stopMusic("boss.ogg");
		SSound.stopMusic("bgm1.ogg");
		winIndex++;

		drawWin2(3000);
		if(addNumIndex>=6){
			drawResult(Engine.curScore, 5, 4, level);
			if (winScale < 1) {
				winScale += 0.2;
			} else 
				winScale = 1f;
		}
		
	}
	/**
	 * Star i starts once scoreIndex reaches offTime*i. It zooms in for offTime-stopTime frames,
	 * then stays drawn at scale 0. result must not be more than 3, the length of starPos.
	 */
	static void drawResult(int result, int offTime, int stopTime, int level) {// 绘制关卡总结星
		// Star centres, shifted by the map offset like the rest of the win screen.
		int[][]starPos = {{345,100},{410,90},{470,100}};
		for(int i = 0;i<starPos.length ;i++){
			Tools.addImage(Tools.D_MIDMENU2, 52, starPos[i][0] + Map.setOffX, starPos[i][1]
					+ Map.setOffY, 0, winScale, winScale, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,
					level + 2, null, null);
		}
		// Stars start only once winIndex exceeds 10; scoreIndex then rises by one per frame.
		if (winIndex > 10) {
			for (int i = 0; i < result; i++) {
				if (scoreIndex >= offTime * i) {
					float scale;
					int alf;
					float[] skew;
					// With offTime 5 and stopTime 4, star i zooms only at scoreIndex 5i: temp = 5
					// - 0 - 4 = 1, scale = 1 + 3*1/1 = 4, alpha index (5-1)*20/5 = 16, skew {0.1,
					// -0.1, 2}. From 5i+1 on, it is drawn with scale 0 and alpha index 20.
					if (scoreIndex >= i * offTime + offTime - stopTime) {
						scale = 0;
						alf = 20;
						skew = null;
						// 盖章提示音
						if (scoreIndex == i * offTime + offTime - stopTime) {
							Effect.addEffect(starPos[i][0] + Map.setOffX,
									starPos[i][1] + Map.setOffY, 10, 0,
									level + 1);
							SSound.playSound("shownum.ogg");
							Engine.shakeTime = 4;
						}
					} else {
						int temp = (offTime - (scoreIndex % offTime) - stopTime);
						scale = 1 + (temp * 3) / (float) (offTime - stopTime);

						alf = (offTime - temp) * 20 / offTime;
						skew = new float[] { 0.1f * temp, -0.1f * temp, 2 };
					}
					Tools.addImage(Tools.D_MIDMENU2, i + 1 <= result ? 51 : 52,
							starPos[i][0] + Map.setOffX, starPos[i][1] + Map.setOffY, Tools.ALPHA[alf], scale,
							scale, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level + 2, null, skew);
				}
			}
			scoreIndex++;
		}
	}

	//情结成功之后绘制界面
	static void drawWin ( int level ){
		 // Summary panel: mask, title, one icon and count per fish size, then
		 // Engine.takeStartCount, continueEatCount and gameScore. Engine.pops must hold at least
		 // three entries; each dbLine picks the Data.fishes row whose icon selects the grid cell.
		 Tools .addMask( Map .setOffX + 0, Map .setOffY + 0,  GCanvas.SCREEN_WIDTH,  GCanvas.SCREEN_HEIGHT,  Tools .ALPHA [ 8 ], level  );
		  Tools .addImage( Tools.D_MIDMENU2,  13, Map .setOffX + 400, Map .setOffY + 30, Tools.HCENTER_TOP, Tools.TRANS_NONE, level  );
		  int[]iconLoca = { 206, 266,326};
		  int[]num = { Engine .smallFish, Engine .midFish, Engine .bigFish }; // 三种鱼
		  if ( Engine .pops != null){
		   int kind ;
		   int icon ; // 对应的icon索引
		   for ( int i  = 0; i < iconLoca .length ; i++ ){
		   kind = Engine .pops .elementAt(i).dbLine;
		   icon = Data .fishes[kind].icon;
		   Tools .addGridImage( Tools.D_RANK,  32, iconLoca[i]+ Map .setOffX, Map .setOffY +  115,  1, 10, 0, icon, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level );
		    Tools .addNum(num[i],  Tools.D_MIDMENU2, 19, iconLoca[i]+ Map .setOffX, Map .setOffY +  136, 10, -5, 0, Tools.HCENTER_VCENTER, level );
		    } 
		   Tools .addImage( Tools.D_MIDMENU2, 30, Map .setOffX + 217, Map .setOffY +  169, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level );
		   Tools .addNum( Engine .takeStartCount,  Tools.D_MIDMENU2, 19, Map .setOffX + 234, Map .setOffY +  169, 10, -5, 0, Tools.HCENTER_VCENTER, level );
		   Tools .addNum( Engine .continueEatCount,  Tools.D_MIDMENU2, 21, Map .setOffX + 330, Map .setOffY +  169, 10, -5, 0, Tools.HCENTER_VCENTER, level );
		   Tools .addNum( Engine .gameScore,  Tools.D_MIDMENU2, 20, Map .setOffX + 400, Map .setOffY + 222, 10, -3, 0, Tools.HCENTER_VCENTER, level );
		    // 创造新记录
		   if ( Engine .newScore) Tools .addImage( Tools.D_MIDMENU2, 16, Map .setOffX + 306, Map .setOffY +  172, Tools.LEFT_TOP, Tools.TRANS_NONE, level );
		  } 
		 } 

	//情结成功之后绘制界面
	static void drawWin2 ( int level ){
		 // Win summary drawn by showWinPass. It draws the panel and three fish icons each frame,
		 // then reveals the six values one at a time with an effect and a sound. While Engine.pops
		 // is null, only the mask, title and two images are drawn and the reveal does not advance.
		 Tools .addMask( Map .setOffX + 0, Map .setOffY + 0,  GCanvas.SCREEN_WIDTH,  GCanvas.SCREEN_HEIGHT,  Tools .ALPHA [ 8 ], level  );
		  Tools .addImage( Tools.D_MIDMENU2,  13, Map .setOffX + 400, Map .setOffY + 21, Tools.HCENTER_TOP, Tools.TRANS_NONE, level  );
		  
		  Tools .addImage( Tools.D_MIDMENU2,  61, Map .setOffX + 300, Map .setOffY +  234, Tools.HCENTER_TOP, Tools.TRANS_NONE, level +  2 );
		  Tools .addImage( Tools.D_MIDMENU2,  60, Map .setOffX + 450, Map .setOffY +  240, Tools.HCENTER_TOP, Tools.TRANS_NONE, level +  2  );
		  
		  int[]iconLoca = { 316, 406,496};
		  // The order here must match loca below: entry k of num is shown at loca[k].
		  int[]num = { Engine .smallFish, // 小鱼
				  Engine .midFish, // 中鱼
		          Engine .bigFish, // 大鱼
		          Engine .takeStartCount, // 取的星数
		          Engine .continueEatCount,//连击
		          Engine .gameScore
		  };//积分
		  
		  if ( Engine .pops != null){
		   int kind ;
		   int icon ; // 对应的icon索引
		   for ( int i  = 0; i < iconLoca .length ; i++ ){
		   kind = Engine .pops .elementAt(i).dbLine;
		   icon = Data .fishes[kind].icon;
		   Tools .addGridImage( Tools.D_RANK,  32, iconLoca[i]+ Map .setOffX, Map .setOffY +  160, 1, 10, 0, icon, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level );
		   } 
		   
		   Tools .addImage( Tools.D_MIDMENU2, 30, Map .setOffX + 328, Map .setOffY +  255, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level );
		   // 创造新记录
		   if ( Engine .newScore) Tools .addImage( Tools.D_MIDMENU2, 16, Map .setOffX +  300, Map .setOffY +  280, Tools.LEFT_TOP, Tools.TRANS_NONE, level );
		   
		   // Rows are {x, y, digit image index}, before the map offset is added.
		   int[][] loca = {{305,195,19},{405,195,19},{495,195,19},{360,255,19},{498,255,21},{405,345,20}};
		   	 // A value is added when drawNumTime is 0, 4, 8, 12, 16 and 20, so all six are out on
		   	 // the 21st frame and addNumIndex stops at 6.
		   	 if(drawNumTime%4 == 0 && addNumIndex <= loca.length-1){
		   		 winNum.addElement(new int []{loca[addNumIndex][0],loca[addNumIndex][1],0,num[addNumIndex],loca[addNumIndex][2]});
		   		 Effect.addEffect(loca[addNumIndex][0] + Map.setOffX,
							loca[addNumIndex][1]+ Map.setOffY, 10, -1, level+1);
		   		 SSound.playSound("shownum.ogg");
		   		 addNumIndex++;
		   	 
		   	 }
			// Every revealed value is redrawn each frame; its position i in winNum is passed so
			// drawNum can advance that entry's frame count.
			for (int i = 0; i < winNum.size(); i++) {
				drawNum(winNum.elementAt(i)[0], winNum.elementAt(i)[1], i, winNum.elementAt(i)[2],winNum.elementAt(i)[3],winNum.elementAt(i)[4]);
			}
			drawNumTime++;
		  }
		 }	
	
  /**
   * Draws one revealed value at the scale for its frame count, then advances the count. Count 3
   * gives scale 2, and count 10 is capped to scale[7] = 1.
   */
  static void drawNum(int  startX,  int  startY ,  int  vi , int index , int whichNum, int imageIndex){
		int x = startX + Map .setOffX;
		int y = startY + Map .setOffY;
		float sc = scale[Math.min(scale.length-1, index)];
		drawWinEffect(x,y,sc,whichNum,imageIndex);
		winNum.elementAt(vi)[2] += 1;
  }
		
/**
 * Draws the number at layer 3000, with the same scale on x and y.
 */
static void drawWinEffect(int x,int y ,float scale , int whichNum, int imageIndex){
	final int layer = 100*30;
	Tools.addNum(whichNum, Tools.D_MIDMENU2, imageIndex, x, y, 10, -3, scale, scale, Tools.HCENTER_VCENTER,layer,null);
}


//游戏失败界面
	static void drawFail() {
		// Fail screen: mask, then two images moving together along dropY with vertical scale from
		// scaleY; image 49 sits 120 below image 50. Image 31 is centred at y 255. dropIndex
		// advances one step per frame and stays on the last entry, 239.
		final int level = 100*30;
		Tools.addMask(Map.setOffX + 0, Map.setOffY+0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT,
				Tools.ALPHA[8], level);
		Tools.addImage(Tools.D_MIDMENU2, 50, 400 + Map.setOffX, 55 + dropY[dropIndex] + Map.setOffY - 130,
				0f, scaleY[dropIndex], Tools.HCENTER_BOTTOM, Tools.TRANS_NONE,level);
		Tools.addImage(Tools.D_MIDMENU2, 49, 400 + Map.setOffX, 55 + 120 + dropY[dropIndex] + Map.setOffY,
				0f, scaleY[dropIndex], Tools.HCENTER_BOTTOM, Tools.TRANS_NONE,level);

		Tools.addImage(Tools.D_MIDMENU2, 31, 400 + Map.setOffX, 255 + Map.setOffY, 0,
				Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level);
		if (dropIndex < dropY.length-1)
			dropIndex++;

	}

	/**
	 * Help screen: background, mask, header image at (10, 10) and the help image hanging from
	 * helpY, which touch moves.
	 */
	static void drawHelp(int lev) {
		Tools.addImage(Tools.D_UI_PUBLIC, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev,
				null);
		 Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], lev);
		 Tools.addImage(Tools.D_HELP, 1, 10, 10, Tools.LEFT_TOP, Tools.TRANS_NONE, lev, null);
		 Tools.addImage(Tools.D_HELP, 0, Map.setOffX + 400, Map.setOffY + helpY , Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lev);
		 drawButton(lev);
	}

	// 关于界面

	static void drawAbout(int lev) {
		// About screen: background, header image, a mask over 600x300 at (100, 40), the text and
		// then the buttons.
		Tools.addImage(Tools.D_UI_PUBLIC, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev,
				null);
		 Tools.addImage(Tools.D_UI_PUBLIC, 2, 10, 10, Tools.LEFT_TOP, Tools.TRANS_NONE, lev, null);
		Tools.addMask(100,40,600,300, Tools.ALPHA[8], lev);
		drawAboutContent( lev);
			drawButton(lev);
	}

	// 显示关于内容

	static void drawAboutContent( int lev) {
		// Each pass also redraws the heading at (200, 60); content lines run down from y 150 in
		// 22-pixel steps at size 18.
		for (int i =0; i <aboutContent .length; i ++) {
			Tools.addString(
					"《大鱼吃小鱼3-疯狂吞食》",
					 200,  60, Tools.LEFT_TOP,
					-1, lev, 26);
			Tools.addString(   aboutContent[i],
					200, i * 22+150, Tools.LEFT_TOP,
					-1, lev, 18);
		}
	}

	static String[] aboutContent = { "游戏类型：动作", "示例工作室", "客服电话：000-12345678",
			"本游戏版权归示例工作室所有", "游戏中的文字、图片等内容均为游戏版权所有",
			"者的个人态度或立场，中国电信对此不承担任",
			"何法律责任。", "version:1.0" };


//菜单子初始化按钮
	static boolean menuWhether = false;
	 /**
	  * menuWhether tells whether the settings buttons are opening (true) or closing; menuIndex is
	  * the animation step, from 0 (closed) up to menuIndexMax.
	  */
	 static int menuIndex;
	 private static int menuIndexMax = 3;
	/**
	 * Toggles the settings buttons open or closed. When closing, it clamps menuIndex to 3 so the
	 * close animation starts from the fully open step. It then rebuilds the menu-step buttons and
	 * switches to ST_SETUP.
	 */
	public static void initMenuStep(){
		menuWhether = !menuWhether;
		if(!menuWhether){
		   if(menuIndex > menuIndexMax) {menuIndex = menuIndexMax;}
		}
		initMenuStepButton();
		GCanvas.setST(GCanvas.ST_SETUP, 0);
	}
	
	
	/**
	 * Menu with the settings buttons open or closing. It works like drawMenu, but layers are
	 * relative to level, the stepping buttons are added, and fish and walker sit one layer below.
	 */
	static void drawMenuStep(int level) {
		// 背景层
		Tools.addImage(Tools.D_UI_PUBLIC, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, level-1,
				null);
		
		// 标题层
		Tools.addImage(Tools.D_OPEN, 11, 400, 240
				- Tools.getImage(Tools.D_OPEN, 11).getWidth() / 2 + 20, Tools.HCENTER_TOP, Tools.TRANS_NONE, level);
		
		if (menuTime % 72 == 0) {
			Effect.addEffect(Map.setOffX + 400 - 4, Map.setOffY + 240, 4, -1,
					level+1, 1, 4, 0, 0, 0, 0);

		}
		
		menuTime ++;
		if (menuTime == 72) {
			menuTime = 0;
		}

		drawButton(level);
		drawStepButton(level);
		drawBirds(level-1);
		drawMovingCharacters(level-1);
	}

	/**
	 * Animates three buttons at x 773. Step 0 draws nothing; steps 1, 2 and 3 scale them 0.55, 0.9
	 * and 1 and put the second at 105 + 20*step and the third 60 below it. Opening, menuIndex
	 * reaches 4 and is pulled back to 3 the next frame, so the buttons rest at step 3; closing
	 * counts down to 0.
	 */
	static void drawStepButton(int level) {
		float scale = 1;
		if(menuIndex<menuIndexMax){
			scale = new float[]{0,0.55f,0.9f,1}[menuIndex];
		} else{
			scale = 1;
			menuIndex = menuIndexMax;
		}
		int up = 20;
		int [][]loca ={{773,105},{773,menuIndex*up+ 105},{773,menuIndex*up + 105+60}};
		int[]buttonId = {22,23,24};
		// The first button shows grid cell 0 or 1 depending on SSound.soundOn.
		int[]buttonImg = {SSound.soundOn?0:1,3,2};
		
		for(int i = 0;i<buttonId.length;i++){
			if(menuIndex!=0)
			Tools.addGridImage(Tools.D_OPEN, 13, loca[i][0], loca[i][1], 4, 1, buttonImg[i], 0, scale, scale,Tools.HCENTER_VCENTER, Tools.TRANS_NONE, level, null);
		}
		
		if(menuWhether){
			menuIndex++;
		} else{
			if(menuIndex>0)
			menuIndex--;
		}
	}

	  /**
	   * Paints every non-null button at level; it does nothing before the first initButton.
	   */
	  static void drawButton(int level) {
        if (buttons != null) {
                for (int i = 0; i < buttons.length; i++) {
                        if (buttons[i] != null) {
                                buttons[i].paint(level);
                        }
                }
        }

	}

	/**
	 * Buttons of the current screen, replaced as a whole by initButton.
	 */
	static Button[] buttons;
	static int pressButtonId = -1;// 当前按下按钮id
	/**
	 * Main-menu setup: refills the background fish, restarts menuTime, shows buttons 1, 19, 20 and
	 * 21 and sets Engine.runFish.
	 */
	static void initMenuButton() {
		birds.removeAllElements();
		creatSomeBird();
		menuTime = 0;
		short[]buttonIds = {1, 19, 20, 21};
		initButton(buttonIds);
		Engine.runFish = true;
	}
	
	public static void initMenuStepButton(){
		short[]buttonIds = {19, 22, 23, 24, 20, 21, 1, 21};
		initButton(buttonIds);
	}
	

	static void initChooserankButton() {
		short[]buttonIds = { 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
		initButton(buttonIds);
	}

	static void initRankButton() {
		System.out.println("initRankButton");
		short[]buttonIds={5, 6, 27};
		initButton(buttonIds);
	}
	
	/**
	 * backH is the top and backW the right edge of image 1 centred on (400, 240). Four 204x66
	 * buttons start at backH/4 + 100 and step 70 down; a 50x50 fifth sits in the panel's top-right
	 * corner. For a panel 300 high, backH is 90 and the rows are at y 122, 192, 262 and 332.
	 */
	static void initMidMenuButton() {
		short backH = (short) (240 - (short) Tools.getImage(Tools.D_MIDMENU2, 1).getHeight() / 2);
		short backW = (short) (400 + (short) Tools.getImage(Tools.D_MIDMENU2, 1).getWidth() / 2);
		short[][] sysBnData = { 
				 { 298, (short) (backH / 4 + 100), 204, 66 }, 
				 { 298, (short) (backH / 4 + 170), 204, 66 }, 
				 { 298, (short) (backH / 4 + 240), 204, 66 }, 
				 { 298, (short) (backH / 4 + 310), 204, 66 },
				 { (short)(backW-50), backH, 50 ,50} 
				 };
		// Entry i becomes system button i, the index systemButtonReleased switches on.
		// Engine.sysBn needs at least this many entries, and entries past the table are not
		// touched here.
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	/**
	 * Index 0 covers the top 340 pixels across the full 800 width; index 1 is the confirm button.
	 */
	static void initEvolutionButton() {
		System.out.println("initEvolutionButton");
		short[][] sysBnData = { 
				 	{0,0,800,340},
				 	{289,380,222,90} // 进化确定
				};
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	static void initEvolutionButton2() {
		short[][] sysBnData = { 
				 	{120,55,44,44},
				};
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	/**
	 * Uses the same panel geometry as initMidMenuButton: index 0 takes the second mid-menu row and
	 * index 1 the corner button.
	 */
	static void initSetupButton() {
		short backH = (short) (240 - (short) Tools.getImage(Tools.D_MIDMENU2, 1).getHeight() / 2);
		short backW = (short) (400 + (short) Tools.getImage(Tools.D_MIDMENU2, 1).getWidth() / 2);
		System.out.println("initSetupButton");
		
		short[][] sysBnData = { 
				 { 298, (short) (backH / 4 + 170), 204, 66 },
				 { (short)(backW-50), backH, 50 ,50} 
				 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	public static void initHelpButton() {
		short[]buttonIds = { 26 };
		initButton(buttonIds);
	}
	
	public static void initAboutButton() {
		short[]buttonIds = { 25 };
		initButton(buttonIds);
	}
	
	
	static void initSYSHelpButton() {
		short[][] sysBnData = { 
				 { 740, 420, 60, 60 }};
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	static void initShopButton() {
		System.out.println("initShopButton");
		short[][] sysBnData = { 
				 { 40, 150, 204, 66 },
				 { 270, 150, 204, 66 }, 
				 { 40, 210, 204, 66 }, 
				 { 270, 210, 204, 66 },
				 {625, 340, 60 ,60} ,
				 {0, 415, 60 ,60} ,
				 { 40, 90, 204, 66 }, 
				 { 270, 90, 204, 66 },
				 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	
	static void initSkyBossButton() {
		System.out.println("initSkyBossButton");
		short[][] sysBnData = { 
				 { 342, 213, 80, 50},
				 {400,70,45,45},
				 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}
	
	/**
	 * Places three 60x60 buttons and resets the win-screen reveal, so showWinPass starts again
	 * from the first value; it must run before the win screen's first frame.
	 */
	static void initPassButton() {
		short[][] sysBnData = { 
				 { 260, 385, 60, 60},
				 {380,385, 60, 60},
				 {490,383,60,60},
				 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
		
		 drawNumTime =0;
		 addNumIndex = 0;
		 winNum.removeAllElements();
	}
	
	static void initFailButton() {
		short[][] sysBnData = { 
				 { (short)300, (short)335,60,60},
				 { (short)440, (short)335,60,60},
				 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
		
		
	}
	
	
	/**
	 * Opens the pay point: it clears any system event, then sets event 26, which drawChooserank
	 * checks and systemButtonReleased dispatches on. It also zeroes Engine.payIndex, stopTime and
	 * stpe.
	 */
	static void initPayPoint() {
		GCanvas.clearSystemEvent();
		initPayPointButton();
		SSound.playSound("entermenu.ogg");
		GCanvas.setSystemEvent((byte) 26, false, true);
		Engine.payIndex = 0;
		Engine.stopTime = 0;
		Engine.stpe = 0;
	}
	
	static void initPayPointButton() {
		// Index 0 spans from (130, 100); index 1 is the 100x100 square at the top-left corner.
		short[][] sysBnData = { 
				{130,100,800,480},
				 {0,0,100,100},
				 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}


	// 根据数据初始化按钮
	static void initButton(short[] buttonList) {
		// Replaces buttons with one Button per id, each placed from the {x, y, w, h} row
		// Data.buttonData[id]. An empty list yields an empty array, which removeAllButton relies
		// on.
		buttons = new Button[buttonList.length];
		for (int i = 0; i < buttonList.length; i++) {
			buttons[i] = new Button();
			int id = buttonList[i];
			short x = Data.buttonData[id][0];
			short y = Data.buttonData[id][1];
			short w = Data.buttonData[id][2];
			short h = Data.buttonData[id][3];
			buttons[i].init(id, x, y, w, h);
		}
	}

	// 清除所有显示按钮
	static void removeAllButton() {
		initButton(new short[] {});
	}


	// 按下按钮
	static void buttonPressed(int x, int y) {
		// The first button whose getButtonId hits (x, y) gets the press, and its id is kept in
		// pressButtonId for buttonReleased; a miss stores -1. With no buttons array, pressButtonId
		// is left unchanged.
		if (buttons == null) {
			System.out.println("buttons is null");	
		}
		else {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					pressButtonId = buttons[i].getButtonId(x, y);
					if (pressButtonId != -1) {
						buttons[i].pressEvent();
						return;
					}
				}
			}
			pressButtonId = -1;
		}
		
	}

	// 按钮放开
	static void buttonReleased(int x, int y) {
		// The pressed button is first returned to normal state and scale, wherever the finger
		// lifts. Its release event fires only if the lift point hits a button with the same id, so
		// sliding off cancels the action.
		if (buttons != null) {
			if (pressButtonId != -1) {
				int tempid = searchButtonIndex();
				if (tempid!=-1) {
					buttons[tempid].state = Button.BST_NORMAL;
					buttons[tempid].resetScale();
				}
			}
			for (int i = 0; i < buttons.length; i++) {
				int id = buttons[i].getButtonId(x, y); 
				if (id!=-1) {
					if (id == pressButtonId) {
					   buttons[i].releaseEvent();
					   return;
					}
				}
			}
			pressButtonId = -1;
		}
	}

	// 查找当前按下按钮的下标
	static int searchButtonIndex() {
		// Returns the position in buttons of the button whose id equals pressButtonId, or -1.
		if (buttons != null) {
			if (pressButtonId != -1) {
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i].id == pressButtonId) {
						return i;
					}
				}
			}
		}
		return -1;
		
	}

	
	/**
	 * Index into Engine.sysBn of the pressed system button, or -1; set by systemButtonPressed and
	 * cleared at the end of systemButtonReleased.
	 */
	static byte systemBnIndex = -1;
	static void drawSystemButton(int level) {
		if (Engine.sysBn == null){
		}
	}

	
	// 按下按钮
	static void systemButtonPressed(int x, int y) {
		// The first visible button whose {x, y, w, h} rectangle contains the point is marked
		// pressed and recorded; otherwise systemBnIndex stays -1.
		if (Engine.sysBn != null) {
			systemBnIndex = -1;
			for (int i = 0; i < Engine.sysBn.length; i++) {
				if (Engine.sysBn[i].visible && Tools.inArea(new int[] { Engine.sysBn[i].x, Engine.sysBn[i].y, Engine.sysBn[i].w, Engine.sysBn[i].h },
						new int[] { x, y })) {
					systemBnIndex = (byte)i;
					Engine.sysBn[i].state = Button.BST_PRESSED;
					return;
				}
			}
			systemBnIndex = -1;
		}

	}
	

	// 按钮放开
	static void systemButtonReleased(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {
		// Reads the system event once, before any action can change it. Each button is set back to
		// normal, and only the one recorded at press fires, and only if it is visible and still
		// contains the release point. The action is chosen by button index first, then by system
		// event.
		if (Engine.sysBn != null) {
			byte systemEvent = GCanvas.getSystemEvent();
			for (int i = 0; i < Engine.sysBn.length; i++) {
				Engine.sysBn[i].state = Button.BST_NORMAL;
				   if (systemBnIndex == i) {
				   if(Engine.sysBn[i].visible && Tools.inArea(new int[] { Engine.sysBn[i].x, Engine.sysBn[i].y, Engine.sysBn[i].w, Engine.sysBn[i].h },
					   new int[] { x, y })){
					   switch (i) {
						   case 0:
						   	   switch (systemEvent) {
							   case GCanvas.SYS_MIDMENU:
								   SSound.playSound("button.mp3");
								   // The current evoDegree is saved as the starting degree before
								   // the evolution screen opens.
								   Engine.initEvoDegree = Engine.evoDegree;
								   Engine.initEvolution();
								   break;
							   // Returns to rank choosing with the open track playing and
							   // Engine.playIndexMusic reset to -1.
							   case GCanvas.SYS_WIN:
								   SSound.playSound("button.mp3");
								   SSound.playMusic("open.ogg");
								   GCanvas.clearSystemEvent();
								   Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
								   Engine.playIndexMusic = -1;
								   break;
							   case GCanvas.SYS_FAIL:
								   SSound.playSound("entermenu.ogg");
								   SSound.stopMusic("bg0.ogg");
								   SSound.stopMusic("bg1.ogg");
								   SSound.stopMusic("bg2.ogg");
								   SSound.stopMusic("show.ogg");
								   SSound.stopMusic("boss.ogg");
								   SSound.stopMusic("bgm1.ogg");
								   SSound.stopMusic("open.ogg");
								   Engine.playIndexMusic = -1;
								   GCanvas.clearSystemEvent();
								   Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
								   break;
							   case 23:
								   // Engine.shopIndex 0 sends state 1, and indices 1 to 3 likewise
								   // send shopIndex + 1. Buttons 6 and 7 send shopIndex + 2,
								   // giving states 1 to 4, 6 and 7; state 5 comes from button 1
								   // under event 29. Here the send is skipped while
								   // Message.isSendProps7 is true.
								   if(!Message.isSendProps7){
									   SSound.playSound("button.mp3");
									   Engine.shopIndex = 0;
									   GCanvas.msg.toSendState(Engine.shopIndex+1);
								   }
								   break;
							   case 26:
								   // Under event 26, buttons 0 and 1 act only when Engine.stpe is
								   // 3.
								   if(Engine.stpe == 3){
									   GCanvas.msg.toSendState(0);
								   }
								   break;
							   case GCanvas.SYS_SETUP:
								   // Toggles sound: turning it on resumes, stops the open track
								   // and starts the rank music; turning it off stops the in-game
								   // tracks.
								   SSound.soundOn = !SSound.soundOn;
								   if (SSound.soundOn) {
									   SSound.resume();
									   SSound.stopMusic("open.ogg");
									   Engine.playRankMusic();
								   } else {
									   SSound.setSoundOn(false);
									   SSound.stopMusic("bgm1.ogg");
									   SSound.stopMusic("bg0.ogg");
									   SSound.stopMusic("bg1.ogg");
									   SSound.stopMusic("bg2.ogg");
									   SSound.stopMusic("boss.ogg");
									   SSound.stopMusic("show.ogg");
								   }
								   break;
							   case GCanvas.SYS_HELP:
								   SSound.playSound("button.mp3");
								   Engine.initMidMenu();
								   break;
							   case 29:
								   SSound.playSound("button.mp3");
								   // With a boss card, play resumes and Engine.takeBossCard is
								   // marked at takeCardIndex; otherwise the mid menu opens.
								   if (Engine.haveBossCard) {
									   Engine.relievePause();
									   GCanvas.clearSystemEvent();
									   Engine.takeBossCard[Engine.takeCardIndex] = true;
								   } else {
									   Engine.initMidMenu();
								   }
								   break;
							}
							break;
						  case 1:
							  switch (systemEvent) {
								  case GCanvas.SYS_MIDMENU:
									  SSound.playSound("button.mp3");
									  Engine.initSetup();
									  break;
								  case GCanvas.SYS_WIN:
									  SSound.playSound("entermenu.ogg");
									  SSound.stopMusic("bg0.ogg");
									  SSound.stopMusic("bg1.ogg");
									  SSound.stopMusic("bg2.ogg");
									  SSound.stopMusic("show.ogg");
									  SSound.stopMusic("boss.ogg");
									  SSound.stopMusic("bgm1.ogg");
									  GCanvas.clearSystemEvent();
									  // Restarts the level in ST_PLAY after stopping the in-game
									  // tracks.
									  Engine.me.sourceManager(Engine.SM_RESTART, GCanvas.ST_PLAY);
									  break;
								  case GCanvas.SYS_FAIL:
									  SSound.stopMusic("bg0.ogg");
									  SSound.stopMusic("bg1.ogg");
									  SSound.stopMusic("bg2.ogg");
									  SSound.stopMusic("show.ogg");
									  SSound.stopMusic("boss.ogg");
									  SSound.stopMusic("bgm1.ogg");
									  SSound.playSound("entermenu.ogg");
									  GCanvas.clearSystemEvent();
									  Engine.me.sourceManager(Engine.SM_RESTART, GCanvas.ST_PLAY);
									  break;
								  case 23:
									  SSound.playSound("button.mp3");
									  Engine.shopIndex = 1;
									  GCanvas.msg.toSendState(Engine.shopIndex+1);
									  break;
								  case 26:
									  if(Engine.stpe == 3){
										  GCanvas.clearSystemEvent();
										  Engine.me.sourceManager((byte) 6, (byte) 15);
									  }
									  break;
								  case GCanvas.SYS_SETUP:
									  SSound.playSound("button.mp3");
									  Engine.initMidMenu();
									  break;
								  case 29:
									  GCanvas.msg.toSendState(5);
									  break;
								  case 30:
									  SSound.playSound("button.mp3");
									  Engine.relievePause();
									  GCanvas.clearSystemEvent();
									  break;
							  }
							  break;
						  case 2:
							  switch (systemEvent) {
								  case GCanvas.SYS_MIDMENU:
									  SSound.playSound("button.mp3");
									  Engine.initHelp(); 
									  break;
								  case GCanvas.SYS_WIN:
									  GCanvas.clearSystemEvent();
									  SSound.stopMusic("bg0.ogg");
									  SSound.stopMusic("bg1.ogg");
									  SSound.stopMusic("bg2.ogg");
									  SSound.stopMusic("show.ogg");
									  SSound.stopMusic("boss.ogg");
									  SSound.stopMusic("bgm1.ogg");
									  SSound.playSound("entermenu.ogg");
									  Engine.endGameTime = 0;
									  // On rank 1 with Message.PPData[0] non-zero, the pay point
									  // opens and the method returns at once. Otherwise gameRank
									  // rises by one. If it is below rankCount and its rankLock is
									  // true, sourceManager(8, 7) runs; else the dialog hook fires
									  // when set and sourceManager(6, 15) runs.
									  if(Engine.gameRank == 1 && Message.PPData[0] != 0){
										  initPayPoint();
										  return;
									  }else{
										  Engine.gameRank +=1;
										  if(Engine.gameRank<Engine.rankCount && Engine.rankLock[Engine.gameRank]){
											  Engine.me.sourceManager((byte) 8, (byte) 7);
										  }else{
											  if(mesInterface!=null){mesInterface.diaLogLevel();}
											  Engine.me.sourceManager((byte) 6, (byte) 15);
										  }
									  }
									  break;
								  case 23:
									  SSound.playSound("button.mp3");
									  Engine.shopIndex = 2;
									  if(!Message.isSendProps7){
										  // Sent only while Message.isBigfish is true; button 3
										  // likewise needs Message.isClockBoby.
										  if(Message.isBigfish){
											  GCanvas.msg.toSendState(Engine.shopIndex+1);
										  } 
									  }
									  break;
							  }
							  break;
						  case 3:
							  switch (systemEvent) {
								  case GCanvas.SYS_MIDMENU:
									  if(mesInterface!= null){mesInterface.dialogGame();}
									  break;
								  case 23:
									  SSound.playSound("button.mp3");
									  Engine.shopIndex = 3;
									  if(!Message.isSendProps7){
										  if(Message.isClockBoby){
											  GCanvas.msg.toSendState(Engine.shopIndex+1);
										  } 
									  }
									  break;
							  }
							  break;
						  case 4:
							  	switch (systemEvent) {
								  case GCanvas.SYS_MIDMENU:
									  SSound.playSound("button.mp3");
									  Engine.relievePause();
									  GCanvas.clearSystemEvent();
									  // Closes by resuming play, clearing the system event and
									  // setting Button.hasCloseShopCencal.
									  Button.hasCloseShopCencal = true;
									  break;
							  }
							  break;
						  case 5:
							  	switch (systemEvent) {
								  case 23:
									  SSound.playSound("button.mp3");
									  Engine.relievePause();
									  GCanvas.clearSystemEvent();
									  Button.hasCloseShopCencal = true;
									  break;
							  	}
							  	break;
						  case 6:
							  	switch (systemEvent) {
								  case 23:
									  Engine.shopIndex = 4;
									  GCanvas.msg.toSendState(Engine.shopIndex+2);
									  SSound.playSound("button.mp3");
									  break;
							  	}
							  	break;
						  case 7:
							  	switch (systemEvent) {
								  case 23:
									  Engine.shopIndex = 5;
									  GCanvas.msg.toSendState(Engine.shopIndex+2);
									  SSound.playSound("button.mp3");
									  break;
							  	}
							  	break;
							 
					   }
				   }
			   }
			}
			// Cleared so that a later release without a new press fires nothing.
			systemBnIndex = -1;
		}
	}

	
}

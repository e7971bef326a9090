/*
 * Implements the player character: it steers toward a touch target, eats fish, animals and
 * pick-ups its attack box overlaps, takes damage from bigger fish, and grows or shrinks between
 * levels by comparing Engine.eatScore with cumulative thresholds, with level 3 treated as a boss
 * form. Each frame run() sets speed and facing, resolves eating and damage, advances the animation
 * state machine (setStatus requests nextStatus, runCurIndex commits it), checks growth and
 * shrinking, then moves and clamps to the map. paint, drawTip and drawChangeBody queue images
 * through Tools after run has set the frame offsets. Much state is shared through static Engine
 * fields, and init must run before play so size, hit boxes and evolution bonuses are in place.
 */
package com.sg.zendavan;

public class Role {
	/**
	 * Damage multiplier set by init as 1 - 0.2 * evoDegree[0]; with degree 2 it is 0.6, so an
	 * attack of 100 removes 60 points.
	 */
	static float hurtDegree;
	
	int x;
	int y;
	int targetX;
	int targetY;
	float scale;
	byte trans;
	int alf;
	
	int speedX;
	int speedY;
	
	int w;
	int h;
	
	int eatW;
	int eatH;
	
	/**
	 * Attack (eating) box, as offset from x,y plus size; the 30 defaults hold only until
	 * setDefaultArea finds a table row for the current mode.
	 */
	short attX;
	short attY;
	short attW = 30;
	short attH = 30;
	
	/**
	 * Body box tested by isHurt; unlike the attack box it is never mirrored by dir.
	 */
	short hurtX;
	short hurtY;
	short hurtW = 200;
	short hurtH = 200;
	
	/**
	 * Speed reached when the target is a full screen width or height away; getSpeed scales it down
	 * linearly.
	 */
	int speedMax  = 70;
	
	/**
	 * Sprite id 20 to 23 matching level 0 to 3 through changeMode; it also indexes the Data sprite
	 * and area tables.
	 */
	short mode = 20;
	int perBlood = 200;
	
	/**
	 * Per-level score steps whose running sums are the thresholds: 120+240 = 360 to leave level 0
	 * and 120+240+360 = 720 to leave level 1; falling below the same sums shrinks the role back.
	 */
	int []perBloodValue = {120,240,360,500};
	/**
	 * Set by the first touch-down; until then run ignores the computed speed.
	 */
	boolean isPoint = false;
	/**
	 * Facing: 3 draws the sprite as stored, 4 mirrors it; changeDir sets it from the sign of
	 * speedX.
	 */
	byte dir = 4;
	
	final byte TYPE_MAX = 3;
	/**
	 * Animation status: -1 idle loop, -2 eating, -3 hurt, -5 and -6 turning; nextStatus is the
	 * requested one and runCurIndex copies it here.
	 */
	int curStatus = -1;
	int nextStatus;
	int sw= GCanvas.SCREEN_WIDTH;//屏宽
	int sh = GCanvas.SCREEN_HEIGHT;
	
	/**
	 * init only ever sets these three flags to true, so once enabled they stay on for later
	 * rounds.
	 */
	static boolean doubleGrowUp = false;//双倍成长
	static boolean bigBird = false;//一直维持大形象
	static boolean notShinkBody = false;//没有缩身作用;
	
	/**
	 * Drive the level-up hint bubble in drawTip: giveIndex counts up while giveTip is true, then
	 * down to hide the bubble.
	 */
	boolean giveTip = true;//给小鱼提示
	int giveIndex = 0;
	/**
	 * Poison lasts 100 frames of runPoison, counted by poisonTime.
	 */
	boolean poisoning = false;//用来计算中毒时间,吃了蜘蛛
	int poisonTime = 0;
	
	
	
	/**
	 * Set while a timed pick-up of type 0 to 3 is active and cleared in eatGameTool when that
	 * tool's eatenTime reaches its effectTime.
	 */
	boolean eatDouble = false;
	static boolean eatStop = false;
	boolean eatProtect = false;
	boolean eatBottle = false;
	
	
	
	
	
	/**
	 * A streak continues only while each eat comes within continueTimeMax frames of the previous
	 * one; the best streak is copied to Engine.continueEatCount when it ends.
	 */
	int continueEatCount = 0; //用来计算连续吃怪物的次数
	int continueTimeMax = 20;
	int continueTime = 0;//连续吃怪间隔的时间
	
	/**
	 * Cooldown between bites on a boss while in boss form; counts up to 20 and a bite needs the
	 * full 20.
	 */
	short eatBossTime = 0;//用来计算吃boss的时间
	
	
	boolean calcSpeed = false;//用来计算吃了玉蜀黍后的减速的；
	
	boolean isChangeBody = false;
	/**
	 * Turn detection flags used by runCurIndex so a turn animation plays once per change of
	 * facing, not on the first facing.
	 */
	int dirIndexRight = 0;// 0 表示为第一次按右键；
	int dirIndexLeft = 0;// 0 表示为第一次按左键；
	
	/**变身所用到的变量**/
	 int changeX;
	 /**
	  * Center of the drawn clip, set by paint and used as the anchor for the poison, slow and
	  * double-score overlays.
	  */
	 int changeY;
	
	/**
	 * index is the position within the current motion and frameTimes the frames left before it
	 * advances.
	 */
	int index;
	int frameTimes;
	
	int changeTime = 0;
	 byte level;
	int totalBlood = 0;//总血量
	/**
	 * Counts up to hurtTimeMax after a hit; below the maximum the role cannot be hurt again and
	 * paint makes it blink.
	 */
	int hurtTime ;//受伤害的时间间隔
	private int motionLen;// 用于存储motion 数组的长度
	int curIndex;
	
	
	 int num;//数值
	 int numX;//数值
	 int numY;//数值
	
	/**
	 * Static particle system, recreated by each constructor call and used for the eat burst in
	 * eatEnemy.
	 */
	public static ParticleSystem xiao;
	
	/**购买的钱**/
	int buyMoneyIndex; 	
	/**
	 * Field initializers such as initBlood = 120 and hurtTimeMax = 50 run before this body even
	 * though they appear below it, so totalBlood becomes 120*(1+2+3+4) = 1200.
	 */
	Role() {
		xiao = new ParticleSystem("xiao",0,0,false);
		nextStatus = curStatus = -1;
		level = 0; //0,1,2,3;
		Engine.eatScore = initBlood;
		for (int i = 0 ;i < perBloodValue.length;i++) {
			totalBlood += initBlood*(i+1);
		}
		hurtTime = hurtTimeMax;
		// Preloads the clips that playSound and playEatSound use later.
		SSound.loadSound("levelup.ogg");
		SSound.loadSound("eatanimal.ogg");
		SSound.loadSound("eatbadtool.ogg");
		SSound.loadSound("hurt.ogg");
		SSound.loadSound("bite2.ogg");
		SSound.loadSound("bite1.ogg");
		SSound.loadSound("combolevel.ogg");
		SSound.loadSound("bite0.ogg");
	}
	int hurtTimeMax = 50;
	
	int initBlood = 120; //每个阶段的初始生命值
	void init() {
		// Starts at the screen center with the target on itself, so calSpeed yields zero speed
		// until a touch arrives.
		targetX = x = sw/2;
		targetY = y = sh/2;
		nextStatus = -1; //初始状态
		curStatus = -1;
		level = 0;
		mode = 20;
		w = 91;
		h = 86;
		eatW = 30;
		eatH = 50;
		speedMax  = 70;
		Engine.eatScore = initBlood;
		continueEatCount = 0;
		isPoint = false;
		giveTip = true;
		giveIndex = 0;
		poisoning = false;
		poisonTime = 0;
		curStatus = -1;
		hurtTime = hurtTimeMax;
		isChangeBody = false;
		changeTime = 0;
		eatBossTime = 0;
		eatDouble = eatStop = eatProtect = eatBottle = false;
		setDefaultArea();
		calcSpeed = false;
		// A PPData entry equal to 0, or isSendProps7, switches on the matching bonus.
		if (Message.PPData[1] == 0 || Message.isSendProps7) {
			doubleGrowUp = true;
		} 
		// Starts the round directly in the level 2 form; bigBird then keeps isShrinkBody from
		// taking it away.
		if (Message.PPData[3] == 0 || Message.PPData[5] == 0 || Message.isSendProps7) {
			mode = 22;
			w = 185;
			h = 160;
			eatW = 83;
			eatH = 107;
			level = 2;
			bigBird = true;
			setDefaultArea();
		} 
		if (Message.PPData[4] == 0 || Message.isSendProps7) {
			notShinkBody = true;
		} 
		// Evolution bonuses on top of the table values: index 0 lowers damage, index 1 grows the
		// attack box by 20% per degree (attW 50 at degree 2 becomes 70), index 2 adds 10 to
		// speedMax per degree.
		for (int i=0; i<Engine.evoDegree.length;i++) {
			if (i == 0) {
				hurtDegree = (float) (1 - (Engine.evoDegree[i]) * 0.2);
			}
			if (i == 1) {
				attW += attW * (Engine.evoDegree[i] * 0.2);
				attH += attH * (Engine.evoDegree[i] * 0.2);
			}
			
			if (i == 2) {
				speedMax += Engine.evoDegree[i] * 10;
			}
		}
	}
	
	/**
	 * Repeated requests for the pending status are ignored so a running animation is not
	 * restarted; a new status starts at frame 0.
	 */
	void setStatus(byte st) {
		if (nextStatus == st)
			return;
		nextStatus = st;
		frameTimes = 0;
		index = 0;
	}
	
	/**
	 * The bubble frame and the fish icon's scale grow with giveIndex while giveTip is true; the
	 * icon is the fish kind that Engine.pops lists for the current level.
	 */
	void drawTip() {
		if (level == 3||!Engine.runFish) {//boss形态时不画提示
			return;
		}
		int offX = x;
		int offY = y;
		final int LAYER = 3000;
		int[][] fishLoca = new int [4][];
		fishLoca[0] = new int[]{25,18};
		fishLoca[1] = new int[]{28,23};
		fishLoca[2] = new int[]{30,31};
		fishLoca[3] = new int[]{30,36};
		float []scale = new float[4];
		scale[0] = 0.2f;
		scale[1] = 0.4f;
		scale[2] = 0.8f;
		scale[3] = 1.3f;
		
		// giveIndex rises by one on calls with an even gameIndex; at 25 the tip stops and
		// giveIndex is set to 3, then it counts 3, 2, 1, 0 down to -1, after which it is parked at
		// 10, which neither draws nor restarts the cycle.
		if(giveTip ||(giveIndex <= 3 && giveIndex >=0)) {
			int index = Math.min(3,giveIndex);
			if(!giveTip) {
				index = Math.max(0,giveIndex);
			}
			Tools.addGridImage(Tools.D_RANK,17,offX - 10,offY - 10,4,1,index,0,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,LAYER);
			int kind = Engine.pops.elementAt(level).dbLine;
			int icon = Data.fishes[kind].icon;
			Tools.addGridImage(Tools.D_RANK,32,offX - 30 - fishLoca[index][0],offY - 27 - fishLoca[index][1],1,10,0,
					icon,scale[index],scale[index],Tools.HCENTER_VCENTER,Tools.TRANS_NONE,LAYER,null);
			if(giveTip){
				if (GMIDlet.gameIndex % 2 == 0) {
					giveIndex += 1;
				}
			}
			if(!giveTip && giveIndex <= 3){
				if (GMIDlet.gameIndex % 2 == 0) {
					giveIndex -= 1;
				}
			}
		}
		
		if(!giveTip && giveIndex < 0) {
			giveIndex = 10;
		}
		if(giveIndex >= 25) {
			giveTip = false;
			giveIndex = fishLoca.length - 1;
		}
		
	}
	
	int sx;
	int sy;
	
	void paint(int drawLevel) {
		// trans 1 mirrors the sprite when facing 4, matching the mirrored attack box.
		byte trans = 0;
		if(dir == 4) {
			trans = 1;
		}
		// While hurtTime is between 0 and hurtTimeMax the role is drawn only on odd gameIndex
		// values, which makes it blink.
		if(hurtTime <= 0 || hurtTime >= hurtTimeMax || GMIDlet.gameIndex % 2 != 0) {
			if (Engine.runFish) {
				// sx and sy hold the motion offset from setMotionVaules; adding x and y here turns
				// them into a draw position, so paint must follow exactly one runCurIndex per
				// frame, which resets them to 0.
				sx+= x;
				sy+= y;
				// Three drawing paths: a plain image without clip data, a single clip without
				// frame data, or a composed frame; only the clip path updates changeX and changeY.
				if (Data.spriteClipData[mode] == null) {
					Tools.addImage(Tools.D_SPRITE, mode, sx + w/2, sy + 3, alf,scale,scale,Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, drawLevel,null);
				} else if (Data.spriteFrameData[mode] == null) {
					int []clip = Tools.changeClipData(Data.spriteClipData[mode][curIndex]);
					changeX = sx + clip[2]/2;
					changeY = sy - clip[3]/2;
					// During the change-body sequence drawChangeBody draws the role instead.
					if (!isChangeBody) {
						Tools.addImage(Tools.D_SPRITE, mode, sx + clip[2]/2, sy - clip[3]/2, 0xff000000,scale,scale,Data.spriteClipData[mode][curIndex], Tools.HCENTER_VCENTER, trans, drawLevel,null,eatProtect?0x00:-1);
					}
				} else {
					short []size = Tools.getFrameSize(Data.spriteFrameData[mode][curIndex]);
					Tools.addFrame(Tools.D_SPRITE, mode, Data.spriteFrameData[mode], Data.spriteClipData[mode], sx + size[0]/2, sy + 3, curIndex, trans != 0, Tools.HCENTER_BOTTOM, drawLevel, alf, scale,null);
				}
				if(poisoning) {//0, 1, 2, 3
					// Overlay frames cycle through 4 (or 3 below) cells, one step every 3
					// gameIndex ticks.
					Tools.addGridImage(Tools.D_MIDMENU,0,changeX,changeY,1,4,0,(GMIDlet.gameIndex/3) % 4,Tools.HCENTER_VCENTER,Tools.TRANS_NONE,drawLevel);
				}
				if (calcSpeed) {
					Tools.addGridImage(Tools.D_MIDMENU,6,changeX,changeY,1,3,0,(GMIDlet.gameIndex/3) % 3,Tools.HCENTER_VCENTER,Tools.TRANS_NONE,drawLevel);
				}

				if (eatDouble) {
					Tools.addImage(Tools.D_MIDMENU, 7, changeX - h/2 + GMIDlet.gameIndex/2%2, changeY, Tools.HCENTER_BOTTOM,Tools.TRANS_NONE, drawLevel);
				}
			}
		}
	}

	void run() {
		
		// Speed is computed before changeDir so facing follows this frame's movement.
		calSpeed();
		changeDir();
		
		// eatEnemy clears calcSpeed before anything can set it again, so the slow-down from a -4
		// object lasts only while that object is touching the attack box.
		eatEnemy();
		eatAnimal();
		eatGameTool();
		runCurIndex();
		runHurtTime();
		runPoison();
		//变身时就不让其往下跑了；
		if(curStatus == -1 && level != 3) {
			isChangeBody();
		}
		
		if(level != 3) {
			isShrinkBody();
		}
		
		if(isPoint) {
			if (calcSpeed) {
				x += speedX/2;//玉蜀黍吃掉限速；
				y += speedY/2;
			} else {
				x += speedX;
				y += speedY;
			}
		}
		
		// Keeps the whole sprite inside the map: with w = 91, x stays between 45 and mapW - 45.
		x = Math.min(Math.max(w/2,x), Map.mapW - w/2);
		y = Math.min(Math.max(h/2,y), Map.mapH - h/2);
	}
	//吃上毒怪的毒
	void runPoison() {
		if(poisoning) {
			// Removes 10% on poisonTime 0, 10, …, 90, ten times in all, so a score of 1000 ends
			// near 1000 * 0.9^10 ≈ 349.
			if(poisonTime%10 == 0) {
				Engine.eatScore -= Engine.eatScore * 0.1;
			}
			poisonTime +=1;
			if(poisonTime >= 100) {
				poisonTime = 0;
				poisoning = false;
			}
		}
	}
	
	void runHurtTime() {
		// The timer is frozen during the hurt animation, so invulnerability lasts that animation
		// plus hurtTimeMax frames.
		if (curStatus != -3) {
			hurtTime++;
		}
		if(hurtTime >= hurtTimeMax) {
			hurtTime = hurtTimeMax;
		}
		
	}
	void eatAnimal() {
		if(isChangeBody){
			return;
		}
		if (Engine.rankEnd) {
			return;
		}
		// moveType 0 animals are not marked isEaten; whether they count depends on their state, so
		// one can score again when its state matches again.
		for (int i = 0;i<Engine.animals.size();i++) {
			Animal ani = Engine.animals.elementAt(i);
			if(isEateAnimal(ani) && !ani.isEaten) {
				switch(ani.moveType) {
				case 0:
					if(ani.type == 0 && ani.state == 0) {//如果为指针，且在寻路状态；
						ani.state = 1;
						ani.time = 0;
						addScore(ani.addScore, ani.x, ani.y);
						SSound.playSound("eatanimal.ogg");
						
					} else if (ani.type == 11 && ani.state == 1) {//如果为毛虫，且在播放停止动画；
						ani.state = 0;
						ani.state2 = 1;//切换为死亡
						ani.frameLen = 4;
						ani.time = 0;
						addScore(ani.addScore, ani.x, ani.y);
						SSound.playSound("eatanimal.ogg");
					} else if (ani.type == 10 && ani.state2 == 0) {
						ani.state = 0;
						ani.state2 = 1;
						ani.frameLen = 2;
						ani.time = 0;
						addScore(ani.addScore, ani.x, ani.y);
						System.out.println("吃掉西瓜");
						SSound.playSound("eatanimal.ogg");
					} else if (ani.type == 12 && ani.state == 1) {
						ani.state = 0;
						ani.frameLen = 1;
						ani.time = 0;
						addScore(ani.addScore, ani.x, ani.y);
						System.out.println("吃掉熊");
						SSound.playSound("eatanimal.ogg");
					}
					
					break;
				// A spider poisons unless the role is in boss form, and gives no score.
				case 1:
					ani.isEaten = true;
					System.out.println("吃掉一个蜘蛛");
					if(level != 3) {
						poisoning = true;
					}
					Effect.addEffect(ani.x, ani.y, 0, 0, 3001);
					setStatus((byte) -2);
					SSound.playSound("eatbadtool.ogg");
					break;
				case 2://爬行动物和静止的动物
				case 3:
					ani.isEaten = true;
					addScore(ani.addScore, ani.x, ani.y);
					System.out.println("吃掉一个爬行动物|静止的动物");
					break;
				default:
					break;
				}
			}
		}
	}
	
	void addScore(int score,int x,int y) {
		// Gains double when eatDouble or doubleGrowUp is set: 15 becomes 30. The fifth entry is 0
		// for gains and 1 where a loss is pushed.
		Engine.flyScore.addElement(new int[]{score * (eatDouble || doubleGrowUp ? 2 :1),x,y,0,0});
		Engine.eatScore += score * (eatDouble || doubleGrowUp ? 2 :1);
		setStatus((byte) -2);
		SSound.playSound("eatanimal.ogg");
	}
	/**道具判断**/
	void eatGameTool() {
		//变身中或关卡结束时不吃道具（boss关除外）
		if(isChangeBody || (!Engine.isBossRank && Engine.rankEnd)){
			return;
		}
		// Each call first ages the tools already eaten and ends their effect, then checks the
		// attack box against tools not yet eaten.
		for (int i = 0;i<Engine.tools.size();i++) {
			GameTool tool = Engine.tools.elementAt(i);
			int type = tool.type;
			if (tool.isEaten) {//记为效果的时间
				tool.eatenTime++;
				if (tool.eatenTime >= tool.effectTime) {
					switch(type) {
					case 0:
						eatDouble = false;
						tool.isEaten = false;
						break;
					case 1:
						eatStop = false;
						tool.isEaten = false;
						break;
					case 2:
						eatProtect = false;
						tool.isEaten = false;
						break;
					case 3:
						eatBottle = false;
						tool.isEaten = false;
						break;
					default:
						break;
					}
				}
			}
			if (isEateTool(tool) && ! tool.isEaten) {
				tool.isEaten = true;
				switch (type) {
				case 0:
					SSound.playSound("eatanimal.ogg");
					eatDouble = true;
					if (!Engine.teachGameTool[3]) {
						Engine.teachGameTool[3] = true;
						Engine.teachContinue = false;
						Engine.teachToolIndex = 3;
					}
					break;
				case 1:
					SSound.playSound("eatanimal.ogg");
					eatStop = true;
					//提示
					if (!Engine.teachGameTool[4]) {
						Engine.teachGameTool[4] = true;
						Engine.teachContinue = false;
						Engine.teachToolIndex = 4;
					}
					break;
				case 2:
					SSound.playSound("eatanimal.ogg");
					eatProtect = true;
					//提示
					if (!Engine.teachGameTool[5]) {
						Engine.teachGameTool[5] = true;
						Engine.teachContinue = false;
						Engine.teachToolIndex = 5;
					}
					break;
				case 3:
					SSound.playSound("eatbadtool.ogg");
					eatBottle = true;
					if (level != 3) {
						// Score loss is clamped at zero and shown as a flying loss; an empty score
						// switches to teaching index 7.
						Engine.eatScore -= (100 * hurtDegree);
						Engine.eatScore = Math.max(0, Engine.eatScore);
						Engine.flyScore.addElement(new int[]{(int) (100 * hurtDegree),tool.x,tool.y,0,1});
						if (Engine.eatScore <= 0) {
							Engine.teachTouch = false;
							Engine.teachIndex = 7;
						}
					}
					playEatSound(0);
					System.out.println("吃到 剧毒瓶");
					//提示
					if (!Engine.teachGameTool[6]) {
						Engine.teachGameTool[6] = true;
						Engine.teachContinue = false;
						Engine.teachToolIndex = 6;
					}
					break;		
				case 4:
					SSound.playSound("eatanimal.ogg");
					Engine.haveBossCard = true;
					Engine.initEvolution();
					// The card is removed from the list and i is stepped back so the next tool is
					// not skipped.
					Engine.tools.remove(i);
					i--;
					System.out.println("移除卡片");
					byte everyBody = Engine.whichBody[Engine.takeCardIndex];
					// Raises the degree of the chosen body part by one, up to a ceiling of 3.
					if(Engine.evoDegree[everyBody] <= 2) {
						Engine.evoDegree[everyBody] += 1;
					}
					//boss卡片
					SSound.playSound("win.ogg");
					break;
				default :
					break;
				}
				setStatus((byte) -2);
			}
		}
	}
	void eatEnemy() {
		calcSpeed = false;
		/**用来计算吃boss的时间间隔**/
		if(eatBossTime < 20) {
			eatBossTime ++;
		}
		/**连续计算的时间**/
		continueTime ++;
		// Once more than continueTimeMax + 1 frames pass without eating, the timer is pinned and
		// the streak is recorded and reset.
		if(continueTime > continueTimeMax + 1) {//连续时间的上限
			continueTime = continueTimeMax + 1;
			if(continueEatCount > Engine.continueEatCount) {
				Engine.continueEatCount = continueEatCount;
			}
			continueEatCount = 0;	//将计数值归零；
		}
		if (isChangeBody ) {
			return;
		}
		if (Engine.rankEnd) {
			return;
		}
		// At most one fish is eaten per call, because every eating branch returns.
		for(int i=0;i<Engine.fishes.size();i++) {
			Fish fish = Engine.fishes.elementAt(i);
			if(isEate(fish)) {
				if(fish.level < 0) { //特殊对象
					eatSpecialBird(fish);
					return;
				} else if(level == 3 && fish.level == 3) {//boss形态碰到boss
					if (fish.curStatus != -3) {//如果boss没被吃掉
						if(eatBossTime >= 20) {//如果eatBossTime 间隔大于20
							setStatus((byte) -2);
							fish.setStatus((byte) -3);
							eatBossTime = 0;
							playEatSound(3);
						}
					}
					return;
				}
				// Equal levels may eat each other; the streak grows only when the previous eat was
				// within continueTimeMax frames, and continueTime is then reset to start the next
				// interval.
				if (level >= fish.level) {
					Engine.eatScore += fish.score * (eatDouble || doubleGrowUp ? 2 :1);
					num = fish.score * (eatDouble || doubleGrowUp ? 2 :1);
					numX = fish.x;
					numY = fish.y;
					Role.xiao.create(numX - Map.setOffX,numY - Map.setOffY,3001);
					Engine.flyScore.addElement(new int[]{num,numX,numY,0,0});
					fish.isEatByRole = true;
					setStatus((byte) -2);
					if (continueTime <= continueTimeMax )//如果不超过20
						continueEatCount += 1;
					Effect.addEffect(numX, numY, fish.dieState, 0, 3001);
					playEatSound(fish.level);
					continueTime = 0;
					judgeContinueEffect(continueEatCount,x,y);
					return;
				}else {
					xiao.clear();
				}
			}
			// Damage needs an overlap of the body boxes, no hurt animation running and hurtTime
			// back at its maximum; one hit costs fish.attact * hurtDegree points and one life.
			if(level < fish.level) {
				if (eatProtect) {//有保护罩就不会受伤害
					continue;
				}
				if(isHurt(fish) && curStatus != -3 && hurtTime >= hurtTimeMax) {
					setStatus((byte) -3);
					SSound.playSound("hurt.ogg");
					hurtTime = 0;
					Engine.eatScore -= fish.attact * hurtDegree;
					Engine.lifeVaue --;
					Engine.lifeVaue = Math.max(0, Engine.lifeVaue);//确保不小于0
					if(Engine.lifeVaue == 4 && Engine.eatScore > 0 && Message.PPData[0] == 0) {
						Engine.teachTouch = false;
						Engine.teachIndex =  6;
						System.out.println("提示恢复三颗星");
					}
					Engine.eatScore = Math.max(0, Engine.eatScore);
					Engine.flyScore.addElement(new int[]{(int)(fish.attact * hurtDegree),fish.x,fish.y,0,1});
					// With no score left, a 0 in PPData[0] offers the revive tip; otherwise the
					// round fails.
					if(Engine.eatScore <= 0){
						if(Message.PPData[0] == 0){
							Engine.teachTouch = false;
							Engine.teachIndex = 7;
							System.out.println("提示原地复活");
						}else{
							Engine.initFailPass();
						}
					} else if((fish.mode == 14 || fish.mode == 15) && Engine.gameRank == 1 && Engine.teachIndex != Engine.bossTeach) {
						Engine.teachTouch = false;
						Engine.teachIndex = Engine.bossTeach;
						System.out.println("大鸟碰到了主角开始教学");
					}
				}
			}
		}
	}
	/** 吃特殊对象 负值**/
	void eatSpecialBird(Fish fish) {
		// Negative fish levels mark special objects: -2 poisons but adds fish.attact, -3 forces
		// the next level, -1 damages unless in boss form, -4 slows.
		switch(fish.level) {
		case -2://吃毒屎怪
			fish.isEatByRole = true;
			if(level != 3) {
				poisoning = true;//中毒计数开始；
			}
			Engine.eatScore += fish.attact;
			SSound.playSound("eatbadtool.ogg");
			setStatus((byte) -2);
			if(!Engine.teachGameTool[0]){
				Engine.teachGameTool[0] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 0;
			}	
			break;
		case -3://吃汉堡包
			fish.isEatByRole = true;
			SSound.playSound("bite2.ogg");
			setStatus((byte) -2);
			if (level != 3) {
				upgradeNextLevel();
			}
			if (!Engine.teachGameTool[2]) {
				Engine.teachGameTool[2] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 2;
			} //提示;
			break;
		case -1: 
			if (level != 3) {//boss形态免疫伤害
				Engine.eatScore -= fish.attact * hurtDegree;
				Engine.eatScore = Math.max(0, Engine.eatScore);
				Engine.flyScore.addElement(new int[]{(int) (fish.attact * hurtDegree),fish.x,fish.y,0,1});
				if (Engine.eatScore <= 0) {
					Engine.teachTouch = false;
					Engine.teachIndex = 7;
					System.out.println("提示原地复活");
				}
			}
			fish.isEatByRole = true;
			SSound.playSound("eatbadtool.ogg");
			setStatus((byte) -2);
			playEatSound(fish.level);
			if(!Engine.teachGameTool[1]){
				Engine.teachGameTool[1] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 1;
			}
			break;
		case -4://吃玉蜀黍
			if (level != 3) {
				calcSpeed = true;//吃到就减速；
				SSound.playSound("eatbadtool.ogg");
			}
			if (!Engine.teachGameTool[7]) {
				Engine.teachGameTool[7] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 7;
			}
			break;
		}
	}
	
	void upgradeNextLevel() {
		// Sets the score to the threshold of the next step: level 0 gives 360, level 1 gives 720,
		// level 2 gives 1220 without a body change. The level itself is raised later by
		// isChangeBody once the role is idle again.
		int []maxIndexByLevel = {1,2,3};
		int changeBoayScore = 0;//需要变身到的分值
		if (level <= 2) {
			for (int i=0;i<=maxIndexByLevel[level];i++) {
				changeBoayScore += perBloodValue[i];
			}
			Engine.eatScore = changeBoayScore;
				if (level < 2)  {
					isChangeBody = true;
					changeTime = 0;
				}
		} 
	}
	
	void judgeContinueEffect(int continueEatCount,int numX, int numY) {
		// Only the exact counts 8, 15, 20 and 30 trigger a banner; a streak of 9 shows nothing
		// new. The position is converted to screen space and clamped to a range per banner.
		if(continueEatCount == 30) {
			Engine.effectImage = 13;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX =Math.min(Math.max(130, numX - Map.setOffX),670 );
			Engine.showY =Math.min(Math.max(100, numY - Map.setOffY),380 );
			SSound.playSound("combolevel.ogg");
		}
		else if(continueEatCount == 20) {
			Engine.effectImage = 12;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX =Math.min(Math.max(75, numX - Map.setOffX),725 );
			Engine.showY =Math.min(Math.max(100, numY - Map.setOffY),380 );
			SSound.playSound("combolevel.ogg");
		}
		else if(continueEatCount == 15) {
			Engine.effectImage = 11;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX =Math.min(Math.max(70, numX - Map.setOffX),730 );
			Engine.showY =Math.min(Math.max(100, numY - Map.setOffY),380 );
			SSound.playSound("combolevel.ogg");
		}
		else if(continueEatCount == 8) {
			Engine.effectImage = 10;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX =Math.min(Math.max(58, numX - Map.setOffX),742 );
			Engine.showY =Math.min(Math.max(100, numY - Map.setOffY),380 );
			SSound.playSound("combolevel.ogg");
		}
	}
	
	static void playEatSound(int fLevel) {
		// Levels 2, 3 and any other value, including the negative special levels, share the same
		// clip.
		switch (fLevel) {
		case 0:
			SSound.playSound("bite0.ogg");
			break;
		case 1:
			SSound.playSound("bite1.ogg");
			break;
		case 2:case 3:
			SSound.playSound("bite2.ogg");
			break;
		default:
			SSound.playSound("bite2.ogg");
		break;
		}
	}
	void isChangeBody() {
		int changeBoayScore = 0;//需要变身到的分值
		// Level 0 grows at 360 points and level 1 at 720; level 2 never grows through score. The
		// level is raised at once, while size and mode change only at step 12 of drawChangeBody.
		if (level < 2) {
			for(int i = 0;i <= level + 1;i++) {
				changeBoayScore += perBloodValue[i];
			}
			if(Engine.eatScore >= changeBoayScore) {
				changeTime = 0;
				isChangeBody = true;
				level ++;
				if (Engine.gameRank == 1 && Engine.teachIndex != Engine.startTeach && level <= 1) {
					Engine.teachTouch = false;
					Engine.teachIndex = Engine.growTeach;
					return;
				}
			}
		} 
	}
	
	void isShrinkBody() {
		int changeBoayScore = 0;//需要变身到的分值
		// Shrinking drops one level and resizes immediately with no animation, and restarts the
		// hint bubble.
		if (!notShinkBody && !bigBird) {
			if (level > 0 && level < 3) {
				for(int i = 0;i <= level;i++) {
					changeBoayScore += perBloodValue[i];
				}
				if(Engine.eatScore < changeBoayScore) {
					level --;
					changeMode();
					giveTip = true;
					giveIndex = 0;
				}
			} 
		}
	}
	
	void changeMode() {
		// Sets sprite id, drawn size and eat size per level; any level above 2 uses the boss form.
		switch(level) {
		case 0:
			mode = 20;
			w = 91;
			h = 86;
			eatW = 30;
			eatH = 50;
			break;
		case 1:
			mode = 21;
			w = 129;
			h = 113;
			eatW = 54;
			eatH = 81;
			break;
		case 2:
			mode = 22;
			w = 185;
			h = 160;
			eatW = 83;
			eatH = 107;
			break;
		default:
			mode = 23;
			w = 346;
			h = 266;
			eatW = 143;
			eatH = 197;
			break;
		}
		setDefaultArea();
		// The attack box is widened by the evolution degree, as in init.
		attW += attW * (Engine.evoDegree[1] * 0.2);
		attH += attH * (Engine.evoDegree[1] * 0.2);
	}

	/**
	 * The attack box sits on the facing side: as stored when dir is 3, for the sprite's own
	 * left-facing pose, and mirrored around x when dir is 4, as paint mirrors the sprite.
	 * isEateTool, isEateAnimal and Start.isEate place it the same way.
	 */
	boolean isEate(Fish fish) {
		// Both boxes are anchored at their bottom edge: the top is attH above y + attY.
		return dir == 3 ?
				Tools.hit(x + attX,y+attY - attH,attW,attH,
						fish.x + fish.hurtX,fish.y + fish.hurtY - fish.hurtH,fish.hurtW,fish.hurtH)
				: Tools.hit(x - attX  - attW,y+attY - attH,attW,attH,
						fish.x + fish.hurtX,fish.y + fish.hurtY - fish.hurtH,fish.hurtW,fish.hurtH);
	}

	boolean isHurt(Fish fish) {
		return  Tools.hit(x + hurtX,y + hurtY - hurtH,hurtW,hurtH,fish.x + 
				fish.hurtX,fish.y + fish.hurtY -  fish.hurtH,fish.hurtW,fish.hurtH);
	}
	/**
	 * Tool boxes are taken with x,y as their top-left corner, unlike fish.
	 */
	boolean isEateTool(GameTool tool) {
		return dir == 3 ?
		Tools.hit(x + attX,y+attY - attH,attW,attH,
				tool.x,tool.y,tool.w,tool.h)
		: Tools.hit(x - attX - attW ,y+attY - attH,attW,attH,
				tool.x,tool.y,tool.w,tool.h);
	}
	
	
	
	boolean isEateAnimal(Animal ani) {
		// Animals on map layers 0 and 2 are drawn with extra offsets, which are added so the test
		// matches what is drawn.
		int aniX = ani.x + (ani.mapLayer == 2 ? Animal.addX2 : 0) + (ani.mapLayer == 0 ? Animal.addX0 : 0);
		int aniY = ani.y + (ani.mapLayer == 2 ? Animal.addY2 : 0);
		// Type 10 uses a box shifted left by 68 or right by 38 depending on transe; other animals
		// are centered on their position.
		return ani.type == 10 ? (ani.transe == 0 ?	(dir == 3 ? Tools.hit(x + attX,y+attY - attH,attW,attH,aniX - 68,aniY - 14,ani.w,ani.h) :
		Tools.hit(x - attX - attW ,y+attY - attH,attW,attH,aniX - 68,aniY - 14,ani.w,ani.h) ) :
			(dir == 3 ? Tools.hit(x + attX,y+attY - attH,attW,attH,aniX + 38,aniY - 14,ani.w,ani.h) :
				Tools.hit(x - attX - attW ,y+attY - attH,attW,attH,aniX + 38,aniY - 14,ani.w,ani.h))):
					(dir == 3 ? Tools.hit(x + attX,y+attY - attH,attW,attH,aniX - ani.w/2,aniY - ani.h/2,ani.w,ani.h) :
					Tools.hit(x - attX - attW ,y+attY - attH,attW,attH,aniX - ani.w/2,aniY - ani.h/2,ani.w,ani.h));
	}
	
	
	
	/**
	 * 跑动画数据
	 */
	void runCurIndex() {
		// Cleared here so setMotionVaules can sum this frame's offset and paint can add the
		// position once.
		sx = 0;
		sy = 0;
		if(curStatus != nextStatus) {
			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}
		boolean isTrans;
		switch(dir) {
		case 4:
			isTrans = true;
			dirIndexLeft = 1;//第一次按左键之后将其值变成1；
			break;
		default:
			isTrans = false;
			dirIndexRight = 1;//第一次按右键之后将其值变成1；
			break;
		}
		//转向动画
		if(isTrans && (dirIndexRight == 1)) {
			setStatus((byte) -6); 
			dirIndexRight = 0;
		}
		if(!isTrans && (dirIndexLeft == 1)) {
			setStatus( (byte) -5 ); 
			dirIndexLeft = 0;
		}
		// Each status plays its motion once and returns to idle, while the idle motion loops. With
		// a frame delay of 3, setMotionVaules loads 3, and the index advances on the third call.
		switch(curStatus) {
		case -6:
			setMotionVaules((byte)4,isTrans);
			if(--frameTimes <= 0 ) {
				if(++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte)-1);
				}
			}
			break;
		case -5:
			setMotionVaules((byte)3,isTrans);
			if(--frameTimes <= 0 ) {
				if(++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte)-1);
				}
			}
			break;
		case -3://被抓|受伤
			setMotionVaules((byte)2,isTrans);
			if(--frameTimes <= 0 ) {
				if(++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte)-1);
				}
			}
			break;
		case -2://吃
			setMotionVaules((byte)1,isTrans);
			if(--frameTimes <= 0 ) {
				if(++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte)-1);
				}
			}
			break;
		case -1:
			setMotionVaules((byte)0,isTrans);
			if(--frameTimes <= 0 ) {
				if(++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			}
			break;
		}
	}

	void drawChangeBody(int lev,int x, int y) {
			//参数变身
			if (isChangeBody) {
				// Picks the three images of the sequence by level: step images 0 and 1 alternate
				// and image 2 is the final flash.
				int []imageIndex = new int[]{0,0,2};
				switch(level) {
				case 1:
					imageIndex = new int[]{0,0,2};
					break;
				case 2:
					imageIndex = new int[]{3,2,3};
					break;
				case 3:
					if (Engine.showRank) {
						imageIndex = new int[]{0,4,4};
					} else {
						imageIndex = new int[]{3,4,4};
					}
					break;
				default:
					break;
				}
				if (changeTime == 8) {
					SSound.playSound("levelup.ogg");
				}
				// One step per call: 0 to 7 alternate the images, 8 flashes with the level-up
				// sound, 9 to 11 fade, and 12 applies the new mode and ends the sequence.
				switch(changeTime) {
				case 0:case 2:case 4: case 6:
					drawChangeBodyImage(imageIndex[0],lev,1,x,y);
					break;
				case 1:case 3: case 5: case 7:
					drawChangeBodyImage(imageIndex[1],lev,Tools.ALPHA[8],x,y);
					drawChangeBodyImage(imageIndex[0],lev,1,x,y);
					break;
				case 8:
					drawChangeBodyImage(imageIndex[2],lev,1,x,y);
					break;
				case 9:
					drawChangeBodyImage(imageIndex[0],lev,1,x,y);
					drawChangeBodyImage(1,lev,0,x,y);
					break;
				case 10:
					drawChangeBodyImage(imageIndex[1],lev,Tools.ALPHA[8],x,y);
					drawChangeBodyImage(imageIndex[0],lev,Tools.ALPHA[8],x,y);
					drawChangeBodyImage(5,lev,0,x,y);
					break;
				case 11:
					drawChangeBodyImage(imageIndex[1],lev,Tools.ALPHA[16],x,y);
					drawChangeBodyImage(imageIndex[0],lev,Tools.ALPHA[3],x,y);
					drawChangeBodyImage(6,lev,0,x,y);
					break;
				case 12:
					drawChangeBodyImage(imageIndex[1],lev,1,x,y);
					changeMode();
					isChangeBody = false;
					giveTip = true;
					giveIndex = 0;
					changeTime = 0;
					break;
				}
				changeTime ++;
			}
	}
	
	void drawChangeBodyImage(int imageIndex, int lev, int alf, int x, int y) {
		byte trans = 0;
		if (dir == 4) {
			trans = 1;
		}
		Tools.addImage(Tools.D_CHANGEBODY, imageIndex, x,y, alf, 1.0f, 1.0f, Tools.HCENTER_VCENTER, trans, lev, null);
	}
	
	void ctrl(int cx,int cy,int motion) {
		// Only touch-down enables movement; every motion moves the target, so after release the
		// role keeps heading for the last point.
		switch(motion) {
		case GCanvas.MOTION_DOWN:
			isPoint = true;
			calTarget(cx,cy);
			break;
		case GCanvas.MOTION_MOVE:
			calTarget(cx,cy);
			break;
		case GCanvas.MOTION_UP:
			calTarget(cx,cy);
			break;
		}
	}
  	void calTarget(int cx,int cy) {
		targetX = cx;
		targetY = cy;
	}
  	void calSpeed() {
  		// Screen size, shadowing the fields, since targets and getOppositeX/Y are in screen
  		// coordinates.
  		final int w = GCanvas.SCREEN_WIDTH;
  		final int h = GCanvas.SCREEN_HEIGHT;
  		int offX = targetX - getOppositeX();
  		int offY = targetY - getOppositeY();
		speedX = getSpeed(offX,w,speedMax);
  		speedY = getSpeed(offY,h,speedMax);
  	}
  	void changeDir() {
  		// Zero horizontal speed keeps the previous facing.
  		if (speedX > 0 ) {
  			dir = 4;
  		}
  		if (speedX < 0 ) {
  			dir = 3;
		}
  	}
  	private int getOppositeX() {
  		return x - Map.setOffX;
  	}
  	private int getOppositeY() {
  		return y - Map.setOffY;
  	}
  	private int getSpeed(int off,int offMax,int speedMax) {
  		// Speed is proportional to the offset but never below 1 in magnitude: with speedMax 70 and
  		// width 800, an offset of 400 gives 35, and an offset of ±5 gives ±1 instead of 0.
  		return off == 0 ? 0 : (off < 0 ? Math.min(-1, speedMax * off / offMax):Math.max(1,speedMax * off/offMax ));  	
  	}
  	/**
  	 *  购买的钱画数值
  	 */
  	void drawBuyMoney(int layer,int startX,int startY,int endX,int endY) {
  		
  		int mottion = 20;
  		int offX = startX - endX;
  		int offY = startY - endY;
  		for (int i = 0;i<1; i++) {
  			// The number travels over mottion = 20 steps, from the start point at index 0 to the
  			// end point at index 20, and alpha is taken from ALPHA[20 - index].
  			int index = buyMoneyIndex - i * 4;
  			if (i == 9 && index > mottion) {
  				return;
  			}
  			if (index > mottion || index < 0) {
  				continue;
  			}
  			// At the last step the value and counter reset; the increment after the loop then
  			// leaves the counter at 1.
  			if (index == mottion) {
  				num = 0;
  				buyMoneyIndex = 0;
  			}
  			
  			
  			
  			int  x = endX + (mottion  - index) * offX/mottion;
  			int  y = endY + (mottion -index) * offY/mottion;
  			
  			int alf = Tools.ALPHA[(mottion  - index) * 20 / mottion];
  			drawGetItems(x,y,alf,layer,num);
  		}
  		
  		buyMoneyIndex ++;
  	}
  	
	void drawGetItems(int x,int y,int alf,int lev,int num) {
		// Adds the map offset back, turning the screen position into map coordinates.
		Tools.addNum(num, Tools.D_RANK, 1, x + Map.setOffX, y + Map.setOffY, 10, -4, 0, Tools.HCENTER_VCENTER, lev);
	}
	
	void setDefaultArea() {
		// Row 0 holds the attack box and row 1 the body box; without a row for the mode the
		// previous values stay.
		if (Data.defaultArea[mode] != null) {
			attX = Data.defaultArea[mode][0][0];
			attY = Data.defaultArea[mode][0][1];
			attW = Data.defaultArea[mode][0][2];
			attH = Data.defaultArea[mode][0][3];
			hurtX = Data.defaultArea[mode][1][0];
			hurtY = Data.defaultArea[mode][1][1];
			hurtW = Data.defaultArea[mode][1][2];
			hurtH = Data.defaultArea[mode][1][3];
		}
	}
	
	void setMotionVaules(byte status,boolean mir) {
		curIndex = Engine.getMotinVaule(mode, status, Tools.MOTION_ID, index);//得到当前index对应的帧数
		// When facing 4 the stored flip bit is inverted and the right-side offset is used, so the
		// offsets mirror with the sprite; offsets are negated before being added to sx and sy.
		trans = (byte) ( mir ? (Engine.getMotinVaule(mode, status, Tools.MOTION_TRANS, index)^1) : Engine.getMotinVaule(mode, status, Tools.MOTION_TRANS, index)) ;
		sx += Engine.getMotinVaule(mode, status, mir?Tools.MOTION_OFF_RIGHT:Tools.MOTION_OFF_LEFT, index) * -1;
		sy += Engine.getMotinVaule(mode, status, Tools.MOTION_OFF_TOP, index) * -1;
		// The delay is reloaded only when the previous one has run out, which gives each frame its
		// full delay.
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotinVaule(mode, status, Tools.MOTION_DELAY, index);
		}
		motionLen = Engine.getMotionLength(mode, status);
	}
}

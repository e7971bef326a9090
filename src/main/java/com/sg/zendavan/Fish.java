/*
 * A fish in the game is driven once per tick by run(), which advances its animation, moves it by
 * its AI, checks whether it has left the screen or map, and then lets it catch smaller fish. Its
 * state is a status pair: nextStatus is requested by setStatus and copied into curStatus by
 * runCurIndex. The status values are -1 for swimming, -2 for eating and -3 for being bitten. dir
 * is 4 when facing right and 3 when facing left, and speedX keeps the matching sign. runCurIndex
 * resets sx and sy and fills them with frame offsets, which paint then adds to x and y, so each
 * tick must call run before paint.
 */
package com.sg.zendavan;

public class Fish {
	int dbLine;	//岸线
	int x, y;
	int w,h;
	int eatW, eatH;	//被吃掉的矩形
	int sx, sy;
	byte dir = 4;
	int curStatus = -1;
	int nextStatus = -1;
	int frameTimes;
	byte trans;
	int curIndex;
	int index;	//动作帧
	short mode;	//动作模式
	int speedX, speedY;	//速度
	public static final byte RUN_LINE = 0;//直线
	public static final byte RUN_UPWORD = 1;//向上游动
	public static final byte RUN_DOWNWORD = 2;//向下游动
	public static final byte RUN_TURN_ROUND = 3;//掉头
	public static final byte RUN_ADD_SPEED = 4;//加速
	public static final byte RUN_END_SPEED = 5;//减速
	public static final byte RUN_LINE_ALL = 6;//所有鱼都能直线
	byte level;
	int score;
	int attact;	//攻击力
	boolean isEatByRole;
	boolean isEatByFish;
	int alf;	//透明渐变值
	int dieState;
	float scale;
	int ai;
	int returnX, returnY;	//发生翻转的时候，图片画的位置
	int changeAiTimeMin = 200;
	private int motionLen;
	short initAi;
	int icon;
	short attX, attY, attW=30, attH=30;
	short hurtX, hurtY, hurtW=200, hurtH=200;
	int[][] fishAI={{20,100,100},{},{}};
	boolean isReturn=false;
	boolean isRemove;
	Fish(){
		
	}
	/**
	 * Copies stats from a template fish. The template's speedX is a speed tier that changeSpeed
	 * turns into pixels, and its sign follows dir as it stands at this moment. initAI then derives
	 * speedY from that speedX, so the two calls must stay in this order.
	 */
	void init(Fish f,byte ai){
		dbLine=f.dbLine;
		level=f.level;
		mode=f.mode;
		w=f.w;
		h=f.h;
		eatW=w/2;
		eatH=h/2;
		speedX=f.speedX;
		changeAiTimeMin=f.changeAiTimeMin;
		score=f.score;
		attact=f.attact;
		dieState=f.dieState;
		changeSpeed();
		initAi=ai;
		initAI(ai);
	}
	void  initRang(short attX,short attY,short attW,short attH,
			short hurtX,short hurtY,short hurtW,short hurtH){
		this.attX=attX;
		this.attY=attY;
		this.attW=attW;
		this.attH=attH;
		this.hurtX=hurtX;
		this.hurtY=hurtY;
		this.hurtW=hurtW;
		this.hurtH=hurtH;
		
	}
	
	/**
	 * A fish spawned at or left of 0 faces right. nextStatus is left unchanged, so the next
	 * runCurIndex copies it into curStatus.
	 */
	void initLoca(int x,int y){
		this.x=x;
		this.y=y;
		if(x<=0){
			dir=4;
		}else{
			dir=3;
		}
		this.curStatus=-1;
		
	}
	 /**
	  * Passes when the roll is at most ratio, so ratio acts as a percentage chance.
	  */
	 boolean isDrop(int ratio) {
		return Tools.nextInt(1, 100) <= ratio;
	}
	 /**
	  * Weighted pick. For {50,30,20} and a roll of 65: 65 is not below 50, so 50 is subtracted;
	  * the remaining 15 is below 30, so index 1 is returned.
	  */
	 int getDropItem(int[] dropChance) {
		int max = 0;
		int i = 0;
		for (i = 0; i < dropChance.length; i++) {
			max += dropChance[i];
		}
		int temp = Tools.nextInt(max);

		for (i = 0; i < dropChance.length; i++) {
			if (temp < dropChance[i]) {
				return i;
			}
			temp -= dropChance[i];
		}
		return 0;
	}
	/**
	 * Code 1 tilts upward and code 2 downward, with speedY set to speedX divided by the roll. For
	 * speedX 12 and a roll of 3, code 2 gives 4; for speedX -12 it gives -4, because speedY takes
	 * its sign from speedX.
	 */
	void initAI(int initAi){
		if(initAi==2){
			speedY=speedX/Tools.nextInt(2,4);
		}
		if(initAi==1){
			speedY=-speedX/Tools.nextInt(2,4);
		} 
	}
	/**
	 * Tiers 0 to 3 map to random pixel speeds; other values pass through unchanged. Rank display
	 * forces 15 and the menu forces a slow 3 to 5, and the sign is then set from dir.
	 */
	void changeSpeed(){
		//设置第一次进入游戏的时候的速度
		if(Engine.showRank){
			this.speedX=15;
		}else{
			switch(speedX){
			case 0:
				speedX=Tools.nextInt(6, 8);
				break;
			case 1:
				speedX=Tools.nextInt(9, 10);
				break;
			case 2:
				speedX=Tools.nextInt(12, 14);
				break;
			case 3:
				speedX=Tools.nextInt(10, 12);
				break;
			}
		}
		
		if(GCanvas.gameStatus==GCanvas.ST_MENU){
			speedX=Tools.nextInt(3, 5);
		}
		if(dir==3)
			speedX = -speedX;
	}
	void paint(int lev) {
 
		// Skipping every other gameIndex frame while bitten makes the fish blink.
		if(curStatus==-3&&GMIDlet.gameIndex%2==0){
			return;
		}
		byte trans = 0;
		if (dir == 3) {
			trans = 1;
		}
		
		// sx and sy are accumulated onto x and y here, so painting twice in one tick would double
		// the position.
		if (Engine.runFish) {
			sx += x;
			sy += y;
			//画pd图和gif图的极限情况
			if(Data.spriteClipData[mode]==null){
				Tools.addImage(Tools.D_SPRITE, mode, sx + w/2, sy + 3, alf, scale, scale,
						Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lev, null);
			}
			else if(Data.spriteFrameData[mode]==null){
				int[] clip=Tools.changeClipData(Data.spriteClipData[mode][curIndex]);
				
				Tools.addImage(Tools.D_SPRITE, mode, sx + clip[2]/2, sy, clip[0], clip[1], clip[2], clip[3],
					Tools.HCENTER_BOTTOM, trans, lev);
			}
			else{
				//帧动画
				short[] size = Tools.getFrameSize(Data.spriteFrameData[mode][curIndex]);
				Tools.addFrame(Tools.D_SPRITE, mode, Data.spriteFrameData[mode],
						Data.spriteClipData[mode], sx + size[0]/2, sy + 3, curIndex, 
						trans != 0, Tools.HCENTER_BOTTOM, lev, alf, scale, null);
			}
			// While isReturn is set, a pulsing arrow is drawn at the entry side. It is cleared
			// once the fish is more than half its width inside the map edge.
			if(isReturn&&Engine.role.level!=3){
			//把箭头画到中间
			float bl=GMIDlet.gameIndex/4%2==0?(float)1:(float)1.2;
			int jtx=dir==4?50+Map.setOffX:483+Map.setOffX;
			Tools.addGridImage(Tools.D_MIDMENU, 5,jtx, y,2, 1,GMIDlet.gameIndex/4%2,0,
					bl,bl,Tools.HCENTER_VCENTER,Tools.TRANS_NONE,3000,null);
			if(x>w/2&&dir==4)
				isReturn=false;
			if(x<Map.mapW-w/2&&dir==3)
				isReturn=false;
			}
			if(Engine.role.level==3&&(mode==14||mode==15)){
				int xx=x+(dir==4?-40:40);
				Tools.addImage(Tools.D_RANK, 37, xx, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			}
			if(Role.eatStop&&mode!=14&&mode!=15)
				Tools.addGridImage(Tools.D_MIDMENU, 8, x, y, 1, 4, 0, GMIDlet.gameIndex%4, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lev);
		}
	}
	
	/**
	 * Order matters: runCurIndex sets the frame and offsets, runAi moves the fish, remove tests
	 * the new position, and bigEatSmall uses it for the hit check.
	 */
	void run() {
		runCurIndex();
		runAi();
		remove();
		bigEatSmall();

	}
	void remove(){
		// On the menu and the setup screen, a fish never leaves for good. It reverses with a slow speed, is
		// placed at the screen edge, and gets a fresh AI with a short timer.
		if(GCanvas.gameStatus==GCanvas.ST_MENU||GCanvas.gameStatus==GCanvas.ST_SETUP){//超出屏幕就掉头从屏幕边上重新游回来
			if(!Tools.isDrawScreen(x, y, w, h, Tools.LEFT_BOTTOM, dir)){
				 speedX = Tools.nextInt(3,5);
				 if (dir == 3){
					 dir=4;
					 speedX=Math.abs(speedX);
				 }
				 else {
					dir=3;
					speedX=-Math.abs(speedX);
				}
				 int [] XY = Engine.initFishXYScreenDir(this, dir);
				 x=XY[0];
				 y=XY[1];
				 changeAiTimeMin=50;
				 initAi=(short) Tools.nextInt(0, 2);
				 initAI(initAi);
			}
		}
		else if(!Tools.isDrawMap(x, y, w, h, Tools.LEFT_BOTTOM, dir)){
			if(mode==14||mode==15){//如果是boss，超出屏幕就掉头回来
				if(!Engine.rankEnd){
					if (dir == 3){
						dir=4;
						speedX=Math.abs(speedX);
					}
					else{
						dir=3;
						speedX=-Math.abs(speedX);
					}
					isReturn=true;
					int [] XY = Engine.initFishXYBoss(this, dir);
					x=XY[0];
					y=XY[1];
				}
				else{
					isRemove=true;
				}

				 
			}else{
				isRemove=true;	
			}	
		}
	}
	/**
	 * Takes effect on the next runCurIndex, which restarts the new motion from frame 0.
	 */
	void setStatus(byte st) {
		nextStatus = st;
		frameTimes = 0;
		index = 0;
	}
	/**
	 * The attack box sits in front of the mouth, mirrored by dir, and y is a bottom edge, so each
	 * box top is y+offset-height. Only fish with a lower level of -1 or above can be hit. A hit
	 * only flags the prey and starts this fish's eating animation.
	 */
	void bigEatSmall(){
		//大鱼吃小鱼
		for(int i=0;i<Engine.fishes.size();i++){
			Fish f=Engine.fishes.elementAt(i);	
			if(this!=f&&f.level>-1&&this.level>f.level){
				if(curStatus==-3)return;//在屁股被撕咬的时候鱼也不会吃别的鱼
				boolean isHit;
				if(dir==4){
					isHit=Tools.hit(x+attX,y+attY-attH,attW,attH,f.x+f.hurtX,
							f.y+f.hurtY-f.hurtH,f.hurtW,f.hurtH);
				}else{
					isHit=Tools.hit(x-attX-attW,y+attY-attH,attW,attH,f.x+f.hurtX,
							f.y+f.hurtY-f.hurtH,f.hurtW,f.hurtH);
				}
				if(isHit){
					f.isEatByFish=true;
					setStatus((byte)-2);
				}
			}
		}
	}
	
	/**
	 * The AI changes only when the counter reaches exactly 0. Nothing here reloads it, so
	 * afterward it keeps falling until remove sets it to 50. Code 6 keeps the fish straight, and
	 * bosses always get code 0.
	 */
	void runAi(){
		//随机更换游动方式
		if (--changeAiTimeMin == 0 &&initAi!=6){			
				short ai = (short) Tools.nextInt(0,4);
				if(mode==14||mode==15){
					ai=0;
				}
				initAi=ai;
				switch (initAi) {
				case 0:
					speedY = 0;
					break;
				case 1:
					speedY=-speedX/Tools.nextInt(2,4);
					break;
				case 2:
					speedY=speedX/Tools.nextInt(2,4);
					break;
				case 3:
					speedX=-speedX;
					if(dir==3)
						dir=4;
					else dir=3;
					break;
				case 4:
					speedX*=2;
					break;
				}
		}
		if (Role.eatStop&&mode!=14&&mode!=15) {}
		else if(curStatus==-3){}
		else {			
			x += speedX;
			y += speedY;
		}
	}

	void decideDir(){
		if (speedX > 0) {
			dir = 4;
		} else {
			dir = 3;
		}
		
	}
	/**
	 * Any dir other than 4 draws the frame mirrored.
	 */
	void runCurIndex() {
		sx = 0;
		sy = 0;
		if (curStatus != nextStatus) {
			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}
		boolean isTrans= false;
		switch (dir) {
		case 4:
			isTrans=false;
			break;
		default:
			isTrans=true;
			break;
		}
		switch (curStatus) {
		// Each finished bite cycle raises beEatTime up to 3. At 3, the fish is parked at the start
		// point, or at a fixed offset in rank 1 when PPData[0] is set; it is deleted with an
		// effect when starsI is 8 to 16. Below 3, it flees the other way at double speed: speedX
		// 10 becomes -20.
		case -3://被撕咬
			setMotionVaules(Fish.RUN_DOWNWORD, isTrans);
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					if(Engine.beEatTime<3){//被吃时间加1
						Engine.beEatTime++;
					}
					if(Engine.beEatTime>=3){
						if(Message.PPData[0]!=0&&Engine.gameRank==1){
							Engine.startX=Map.setOffX+220;
							Engine.startY=y+Map.setOffY;
							
														
							speedX=(Engine.startX-x)/3;
							if(Math.abs(Engine.startX-x)<=20)
								speedX=0;
							
							x=Engine.startX;
							y=Engine.startY;
						}
						else{
							Engine.startX=x;
							Engine.startY=y;
							speedX=0;
						}
						if(Engine.starsI>=8&&Engine.starsI<=16){
							Effect.addEffect(x, y, 13, -1, 2000);	
							Engine.fishes.remove(this);		
							System.out.println("被咬死");
						}
					}
					else{
						setStatus((byte) -1);
						if (dir == 3){
							dir=4;
							speedX*=-2;
						}
						else{
							dir=3;
							speedX*=-2;
						}
						System.out.println("boss被咬了，调转方向");
						System.out.println("speedX:"+speedX);
					}
				}
			}
			break;
		// The eating animation plays once, then the fish returns to swimming.
		case -2:// 吃到别鱼，开始播放吃鱼动画
			setMotionVaules(Fish.RUN_UPWORD, isTrans);
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte) -1);
				}
			}
			break;
		case -1:// 直游动画
			setMotionVaules(Fish.RUN_LINE, isTrans);
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			}
			break;
		}

	}
	/**
	 * Mirroring flips the frame's transform bit and takes the right-side offset instead of the
	 * left. frameTimes is reloaded only after it has run out, so each frame holds for its own
	 * delay.
	 */
	void setMotionVaules(byte status, boolean mir) {
		curIndex = Engine.getMotinVaule(mode, status, Tools.MOTION_ID, index);
		trans = (byte) (mir?Engine.getMotinVaule(mode, status, Tools.MOTION_TRANS, index) ^ 0x1:Engine
				.getMotinVaule(mode, status, Tools.MOTION_TRANS, index));
		sx += Tools.bToi(Engine.getMotinVaule(mode, status, mir?Tools.MOTION_OFF_RIGHT:Tools.MOTION_OFF_LEFT, index)) * -1;
		sy += Engine.getMotinVaule(mode, status, Tools.MOTION_OFF_TOP, index) * -1;
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotinVaule(mode, status, Tools.MOTION_DELAY, index);
		}
		motionLen = Engine.getMotionLength(mode, status);
	}
}

/*
 * Runs the pay-point flow. The constructor loads each item's rebuy flag, name and info from
 * payPoint.txt into parallel static arrays. toSendState checks the remaining count and passes the
 * request to the static mesInterface. The smsOK, smsFail and smsCancel callbacks route to
 * sendSucess or sendfaile, and both read the static index, so a result must arrive before another
 * request replaces it.
 */
package com.sg.zendavan;

import java.io.FileNotFoundException;

public class Message {
	public static MessageInterface mesInterface;
	static Message me;
	int pages,pageIndex;
	/**
	 * Remaining purchases per pay point, set to 1 at load; canSendAgian allows a request only
	 * while the entry is above zero.
	 */
	public static byte[] PPData;
	public static String[] PPContext;
	boolean isKey;
	public static byte[] reBuy;
	public static String[] PPName;
	public static String[] PPInfo;
	/**
	 * The switches in sendSucess and sendfaile cover pay points 0 to 7. PP_CONTEXT, PP_REBUY,
	 * PP_NAME and PP_INFO reuse values 0 to 3, so the case labelled PP_REBUY is pay point 1, the
	 * same value as PP_DOUBLE_GROWUP.
	 */
	public static final byte PP_RANK = 0;
	public static final byte PP_CONTEXT = 0;
	public static final byte PP_DOUBLE_GROWUP = 1;
	public static final byte PP_SKY_BOSS = 2;
	public static final byte PP_BIG_BIRD = 3;
	public static final byte PP_INFO = 3;
	public static final byte PP_NAME = 2;
	public static final byte PP_CLOCK_BODY = 4;
	public static final byte PP_DEGREE = 5;
	public static final byte PP_RELIVE = 6;
	public static final byte PP_REBUY = 1;
	public static final byte PP_EVOLVE = 7;
	public static int index;
	static final String filename_pp = "td_ppdata";
	static boolean sendpp = false;
	public static boolean isBigfish = false;
	public static boolean isClockBoby = false;
    public static boolean isSendProps7 = false;//是否发送7消耗道具购买完成
	public static boolean isFirstPayClose = true;//首次进入充值界面，id=15，到达关卡时id=7 如果没充值不会播放该音乐

    private void loadSendRes() {}

    /**
     * Returns at once for index -1 or a used-up item. Otherwise it records sendpp and index before
     * calling out, so the callbacks act on this item; without a mesInterface the state is set but
     * nothing is sent.
     */
    public void toSendState(int pIndex) {
         if (pIndex == -1 || !canSendAgian(pIndex))
         return;
        sendpp = true;
        index = pIndex;
        if((mesInterface != null)){//pay now
        	if(GCanvas.gameStatus == 15){
        		SSound.stopMusic("open.ogg");
        	}
        	// With five or more tracks in SSound.musicPool, the listed tracks are stopped before
        	// toSend runs.
        	if(SSound.musicPool.size() >= 5){
        		SSound.stopMusic("bgm1.ogg");
        		SSound.stopMusic("bg0.ogg");
        		SSound.stopMusic("bg1.ogg");
        		SSound.stopMusic("bg2.ogg");
        		SSound.stopMusic("boss.ogg");
        		SSound.stopMusic("show.ogg");
        	}
        	mesInterface.toSend("", pIndex);
        }
	 }
        /**
         * Button rectangles as x, y, width, height, indexed by drawButton's index.
         */
        private final int[][] POSITION_ST_PAY = {
                 { 0, 400, 100, 100 },
                 { 720, 400, 100, 100 }
         };
        
        //dx
        private String payAlies = "108642";
        
        private int rowMax = 20;//每行展示字符数
        private int charLineMax = 20;//每行最多展示行数
        private byte ppctrlindex = -1;
	
	public Message(){
		me = this;
		initPPData();
	}
	
	 private void initPPData(){
		 String[] text = Variable.splitString(Script.loadTxt("payPoint.txt"), "\n");
		 // Arrays are sized one less than the line count. A line with fewer than four fields
		 // throws ArrayIndexOutOfBoundsException, and a second field that is non-numeric or
		 // outside -128..127 throws NumberFormatException.
		 PPData = new byte[text.length - 1];
		 PPContext = new String[text.length - 1];
		 reBuy = new byte[text.length - 1];
		 PPName = new String[text.length - 1];
		 PPInfo = new String[text.length - 1];
		 // the first line of payPoint.txt is skipped; each following line is context#rebuy#name#info
		 for(int i = 0 ; i < PPData.length ; i++){
			 String[] strings = Variable.splitString(text[i+1], "#");
			 PPContext[i] = strings[0];
			 reBuy[i] = Byte.parseByte(strings[1]);
			 PPName[i] = strings[2];
			 PPInfo[i] = strings[3];
			 PPData[i] = (byte) 1;
		 }
		 
	 }
	 
	 /**
	  * Puts a rebuyable item (reBuy nonzero) back to one purchase after sendSucess spent it; items
	  * with reBuy 0 stay at zero until initPPData runs again.
	  */
	 private static void reSetPP(){
		 if(reBuy[index] != 0){
			 PPData[index] = (byte) 1;
		 }
	 }
	
	 static boolean canSendAgian(int index){	
		return (PPData[index] > 0);
	}

	/**
	 * Spends one purchase of the item at the shared index, applies its reward, then restores
	 * rebuyable counts and writes the records; smsOK catches the declared exception.
	 */
	public static void sendSucess() throws FileNotFoundException {
		sendpp = false;
		PPData[index]--;
		switch(index){
		case PP_RANK:
			Engine.freePayPoint();
			// The switch to stage 2 happens only when pickUpStart is false, but rankLock[2] is set
			// either way.
			if(!Engine.pickUpStart){
				Engine.gameRank = 2;
				Engine.me.sourceManager((byte) 8, (byte) 7);
			}
			Engine.rankLock[2] = true;
			break;
		case PP_REBUY:
			Role.doubleGrowUp = true;
			break;
		case PP_BIG_BIRD:
			Role.bigBird = true;
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.role.level = 2;
			isBigfish = false;
			break;
		case PP_SKY_BOSS:
			Engine.shopNum[0] += 4;
			Engine.lifeVaue=6;
			break;
		case PP_CLOCK_BODY:
			Role.notShinkBody = true;
			isClockBoby = false;
			break;
		case PP_DEGREE:
			UI.initEvolutionButton2();
			Role.bigBird = false;
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.role.level = 3;
			// Every degree becomes 3. Degree 0 gives hurtDegree 1 - 3*0.2 = 0.4, degree 1 grows
			// attW and attH by 60% (100 becomes 160), and degree 2 adds 30 to speedMax. The +=
			// lines cast back to each field's type.
			for(int x = 0; x < Engine.evoDegree.length; x++){
				Engine.evoDegree[x] = 3;
				if(x == 0){
					Role.hurtDegree = (float) (1 - Engine.evoDegree[x] * 0.2);
					System.out.println("hurtDegree:"+Role.hurtDegree);
				}
				if(x == 1){
					Engine.role.attW += Engine.role.attW * (Engine.evoDegree[x]*1 * 0.2);
					Engine.role.attH += Engine.role.attH * (Engine.evoDegree[x]*1 * 0.2);
				}
				if(x == 2){
					Engine.role.speedMax += Engine.evoDegree[x]*10;
				}
			}
			break;
		case PP_RELIVE:
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.lifeVaue=6;
			Engine.eatScore = Math.max(100, Engine.eatScore);
			Engine.shopNum[0] += 20;
			break;
		case PP_EVOLVE:

			isSendProps7 = true;
			Role.bigBird = true;
			Role.doubleGrowUp = true;
			Role.notShinkBody = true;
			Engine.role.level = 2;
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.eatScore = Math.max(100, Engine.eatScore);
			Engine.shopNum[0] += 50;
			// Same stat changes as PP_DEGREE, and each degree is also copied into initEvoDegree.
			for(int x = 0; x < Engine.evoDegree.length; x++){
				Engine.evoDegree[x] = 3;
				Engine.initEvoDegree[x] = Engine.evoDegree[x];
				if(x == 0){
					Role.hurtDegree = (float) (1 - Engine.evoDegree[x] * 0.2);
					System.out.println("hurtDegree:"+Role.hurtDegree);
				}
				if(x == 1){
					Engine.role.attW += Engine.role.attW * (Engine.evoDegree[x]*1 * 0.2);
					Engine.role.attH += Engine.role.attH * (Engine.evoDegree[x]*1 * 0.2);
				}
				if(x == 2){
					Engine.role.speedMax += Engine.evoDegree[x]*10;
				}
			}
			break;
		}
		// playRankMusic runs here after the stops and again at the end, so stage music is
		// requested even with fewer than five pooled tracks.
		if(SSound.musicPool.size() >= 5){
		SSound.stopMusic("bgm1.ogg");
		SSound.stopMusic("bg0.ogg");
		SSound.stopMusic("bg1.ogg");
		SSound.stopMusic("bg2.ogg");
		SSound.stopMusic("boss.ogg");
		SSound.stopMusic("show.ogg");
		SSound.stopMusic("open.ogg");
		Engine.playRankMusic();
		}
		// Runs after the decrement, so a rebuyable item goes from 0 back to 1 before the records
		// are saved.
		reSetPP();
		Record.writeSmsDB();
		Record.writeDB();
		Engine.playRankMusic();
	}
	
	public static void sendfaile(){
		switch(index){
		case PP_RANK:
			// In gameStatus 15, open.ogg is restarted and sourceManager(6, 15) runs after system
			// events are cleared.
			if(GCanvas.gameStatus == 15){
				if(SSound.musicPool.size() >= 5){
					SSound.stopMusic("bgm1.ogg");
					SSound.stopMusic("bg0.ogg");
					SSound.stopMusic("bg1.ogg");
					SSound.stopMusic("bg2.ogg");
					SSound.stopMusic("boss.ogg");
					SSound.stopMusic("show.ogg");
					SSound.stopMusic("open.ogg");
				}
				SSound.playMusic("open.ogg");
				GCanvas.clearSystemEvent();
				Engine.me.sourceManager((byte) 6, (byte) 15);
			}else if(GCanvas.gameStatus == 7){
				// isFirstPayClose is cleared only when the pool held five or more tracks, so this
				// branch can repeat; it never calls sourceManager.
				if(isFirstPayClose){
					if(SSound.musicPool.size() >= 5){
						SSound.stopMusic("bgm1.ogg");
						SSound.stopMusic("bg0.ogg");
						SSound.stopMusic("bg1.ogg");
						SSound.stopMusic("bg2.ogg");
						SSound.stopMusic("boss.ogg");
						SSound.stopMusic("show.ogg");
						isFirstPayClose = false;
					}
				}else {
					if(SSound.musicPool.size() >= 5){
						SSound.stopMusic("bgm1.ogg");
						SSound.stopMusic("bg0.ogg");
						SSound.stopMusic("bg1.ogg");
						SSound.stopMusic("bg2.ogg");
						SSound.stopMusic("boss.ogg");
						SSound.stopMusic("show.ogg");
						SSound.playMusic("open.ogg");
						isFirstPayClose = false;
					}
					GCanvas.clearSystemEvent();
					Engine.me.sourceManager((byte) 6, (byte) 15);
				}
			}
			break;
		case PP_REBUY:
		case PP_SKY_BOSS:
		case PP_BIG_BIRD:
		case PP_CLOCK_BODY:
		case PP_DEGREE:
			if(SSound.musicPool.size() >= 5){
				SSound.stopMusic("bgm1.ogg");
				SSound.stopMusic("bg0.ogg");
				SSound.stopMusic("bg1.ogg");
				SSound.stopMusic("bg2.ogg");
				SSound.stopMusic("boss.ogg");
				SSound.stopMusic("show.ogg");
				SSound.stopMusic("open.ogg");
				Engine.playRankMusic();
			}
			break;
		case PP_RELIVE:
			// When teachIndex is 7, a failed revive or evolve payment also runs
			// Engine.initFailPass.
			if(Engine.teachIndex == 7)
				Engine.initFailPass();
			if(SSound.musicPool.size() >= 5){
				SSound.stopMusic("bgm1.ogg");
				SSound.stopMusic("bg0.ogg");
				SSound.stopMusic("bg1.ogg");
				SSound.stopMusic("bg2.ogg");
				SSound.stopMusic("boss.ogg");
				SSound.stopMusic("show.ogg");
				SSound.stopMusic("open.ogg");
				Engine.playRankMusic();
			}
			break;
		case PP_EVOLVE:
			if(Engine.teachIndex == 7)
			Engine.initFailPass();
			if(SSound.musicPool.size() >= 5){
				SSound.stopMusic("bgm1.ogg");
				SSound.stopMusic("bg0.ogg");
				SSound.stopMusic("bg1.ogg");
				SSound.stopMusic("bg2.ogg");
				SSound.stopMusic("boss.ogg");
				SSound.stopMusic("show.ogg");
				SSound.stopMusic("open.ogg");
				Engine.playRankMusic();
			}
			break;
		}
		sendpp = false;
	}
	
	/**
	 * Centres the label with a fixed 20-unit shift. For index 1, x = 720 + 100/2 - 20 = 750 and y
	 * = 400 + 100/2 = 450, each plus the Map offsets.
	 */
	private void drawButton(int index,int imageID){
		Tools.addString(index==0?"确定":"返回",POSITION_ST_PAY[index][0] + POSITION_ST_PAY[index][2] / 2 -20 + Map.setOffX,
				POSITION_ST_PAY[index][1] + POSITION_ST_PAY[index][3] / 2 + Map.setOffY,(byte) 4,-1,imageID,20);

	}

	/**
	 * Sets the shared index, so a later sendSucess or sendfaile acts on this item.
	 */
	public void showMsgDialog(int _value){
		String title = Message.PPName[_value];
		String content = Message.PPInfo[_value];
		index = _value;
		dialog(title, content);
	}
	private void dialog(String title,String content){
	}
	public void smsOK(String orderId){
		try {
			sendSucess();
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		}
	}
	public void smsFail(String orderId,int rcode){
		sendfaile();
	}
	public void smsCancel(String orderId,int ucode){
		sendfaile();
	}


}

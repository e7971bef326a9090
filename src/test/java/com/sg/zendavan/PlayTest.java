package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

public class PlayTest {
	@BeforeClass
	public static void startGame() {
		GameHarness.initGdx();
		Gdx.files.local(Record.filename).delete();
		Gdx.files.local(Record.smsName).delete();
		GameHarness.start();
		framesUntil(GCanvas.ST_MENU, 100);
	}

	static void st(String m) {
		System.out.println(m + " sys=" + GCanvas.systemEvent + " st=" + GCanvas.gameStatus + " teach=" + Engine.teachIndex + "/" + Engine.teachTouch + " pause=" + Engine.isPause() + " role=" + Engine.role.x + "," + Engine.role.y + " lv=" + Engine.role.level + " score=" + Engine.eatScore + " life=" + Engine.lifeVaue + " fish=" + Engine.fishes.size() + " off=" + Map.setOffX + "," + Map.setOffY + " end=" + Engine.rankEnd + " bite=" + Engine.beEatTime + " stars=" + Engine.starts.size() + "/" + Engine.starsI + " pick=" + Engine.pickUpStart + "/" + Engine.pickCount + " egt=" + Engine.endGameTime);
	}

	static Fish place(int pop) {
		Engine.fishes.removeAllElements();
		Engine.me.createFish(1, Engine.pops.elementAt(pop));
		Fish f = Engine.fishes.lastElement();
		f.x = Engine.role.x - 100;
		f.y = Engine.role.y + 85;
		return f;
	}

	static void eat(int pop) {
		for (int i = 0; i < 20 && Engine.role.isChangeBody; i++) frames(1);
		Fish f = place(pop);
		for (int i = 0; i < 10 && !f.isEatByRole; i++) frames(1);
		org.junit.Assert.assertTrue(f.isEatByRole);
	}

	static void tip() {
		for (int i = 0; i < 40 && Engine.teachTime < 30; i++) frames(1);
		tap(400, 240);
	}

	@Test
	public void explore() {
		long t0 = System.currentTimeMillis();
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 10);
		tapButton(7);
		framesUntil(GCanvas.ST_PLAY, 10);
		st("start");
		tip();
		st("tip0 done");
		for (int i = 0; i < 80 && GCanvas.isSystemEvent(); i++) frames(1);
		st("banner done");
		game.touchDown(700, 100, 0, 0);
		frames(5);
		st("steer");
		game.touchUp(700, 100, 0, 0);
		while (Engine.eatScore < 360) eat(0);
		frames(10);
		st("lv1");
		tip(); st("tip1"); tip(); st("tip2");
		Engine.eatScore = 710;
		eat(0);
		frames(20);
		st("lv2");
		Engine.eatScore = 1100;
		Fish boss = place(3);
		frames(3);
		st("boss touch");
		tip();
		st("tip3");
		Engine.eatScore = 1195;
		eat(0);
		st("1200");
		tip();
		st("tip4");
		frames(15);
		st("boss form");
		for (int k = 0; k < 3; k++) {
			Engine.fishes.removeAllElements();
			Engine.fishes.add(boss);
			boss.x = Engine.role.x - 100; boss.y = Engine.role.y + 85;
			for (int j = 0; j < 30 && Engine.beEatTime == k; j++) frames(1);
			st("bite " + k);
			frames(20);
		}
		for (int i = 0; i < 200; i++) {
			frames(1);
			if (i % 10 == 0) st("after " + i);
			for (int s = Engine.starts.size() - 1; s >= 0; s--) {
				Start t = Engine.starts.elementAt(s);
				if (t.y == Map.setOffY + 372) { tap(t.x - Map.setOffX, t.y - Map.setOffY); st("picked"); break; }
			}
			if (!Engine.pickUpStart && Engine.starsI >= 16) break;
		}
		st("stars done");
		GameTool card = Engine.tools.lastElement();
		game.touchDown(card.x + 40 - Map.setOffX, card.y + 40 - Map.setOffY, 0, 0);
		for (int i = 0; i < 100 && GCanvas.systemEvent != 29; i++) {
			frames(1);
			game.touchDragged(card.x + 40 - Map.setOffX, card.y + 40 - Map.setOffY, 0);
		}
		game.touchUp(card.x + 40 - Map.setOffX, card.y + 40 - Map.setOffY, 0, 0);
		st("card " + card.x + "," + card.y);
		Button b = Engine.sysBn[0];
		tap(b.x + b.w / 2, b.y + b.h / 2);
		st("closed");
		for (int i = 0; i < 200 && GCanvas.systemEvent != 18; i++) frames(1);
		st("win");
		frames(40);
		b = Engine.sysBn[2];
		tap(b.x + b.w / 2, b.y + b.h / 2);
		st("next");
		frames(5);
		st("pay " + Engine.stpe);
		b = Engine.sysBn[0];
		tap(b.x + b.w / 2, b.y + b.h / 2);
		st("payrefused");
		frames(3);
		st("after");
		System.out.println("lock2=" + Engine.rankLock[2] + " high1=" + Engine.highScore[1] + " rs=" + Engine.rankScore[1] + " pp0=" + Message.PPData[0] + " file=" + Gdx.files.local(Record.filename).exists() + " music=" + SSound.musicPool.size() + " first=" + Message.isFirstPayClose + " card=" + Engine.takeBossCard[0] + " evo=" + java.util.Arrays.toString(Engine.evoDegree));
		for (GameTool g : Engine.tools) System.out.println("tool " + g.type + " " + g.x + "," + g.y + " miss=" + g.isMiss);
		System.out.println("ms " + (System.currentTimeMillis() - t0));
	}
}

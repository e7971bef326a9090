package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;

/**
 * Ranks won and lost (jobs 9, 10, 11, 12, 18): first by a player who has not paid, then, from b_
 * on, by one who has (the host answers the unlock as paid). Each test starts where the last ended.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WinFailTest {
	@BeforeClass
	public static void startToLevelSelect() {
		GameHarness.initGdx();
		deleteSaves();
		GameHarness.start();
		// A fixed seed keeps the random placing of fish the same on every run.
		Tools.rnd.setSeed(2);
		framesUntil(GCanvas.ST_MENU, 100);
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 10);
	}

	@AfterClass
	public static void deleteSaves() {
		GameHarness.deleteSaves();
	}

	/** Keeps a bigger fish at the role until it hurts it (once its cooldown allows). */
	static void hurt() {
		int life = Engine.lifeVaue;
		Fish f = place(1);
		// At most 100 frames. The assert below needs exactly one life lost, not more.
		for (int i = 0; i < 100 && Engine.lifeVaue == life; i++) {
			toMouth(f);
			frames(1);
		}
		assertEquals(life - 1, Engine.lifeVaue);
	}

	@Test
	public void a_unpaidLossShowsTheFailScreenWhoseRetryRestartsTheRank() {
		tapButton(7);
		framesUntil(GCanvas.ST_PLAY, 10);
		tapTip();
		framesUntilEvent(GCanvas.SYS_NULL, 100);
		// With growth at 10, one hurt must end the rank in failure for a player who has not paid.
		Engine.eatScore = 10;
		hurt();
		assertEquals(GCanvas.SYS_FAIL, GCanvas.systemEvent);
		assertTrue(Engine.isPause());
		tapSys(1);
		framesUntil(GCanvas.ST_PLAY, 5);
		// the rank as new: growth, stars, its two animals, its item yet to come, tip 0 and banner
		assertEquals(1, Engine.gameRank);
		assertEquals(120, Engine.eatScore);
		assertEquals(6, Engine.lifeVaue);
		assertEquals(2, Engine.animals.size());
		assertEquals(1, Engine.gameTools.size());
		assertEquals(0, Engine.gameTools.lastElement().creatTime);
		assertEquals(GCanvas.SYS_SHOWRANK, GCanvas.systemEvent);
		assertFalse(Engine.teachTouch);
		tapTip();
		framesUntilEvent(GCanvas.SYS_NULL, 100);
		Engine.eatScore = 10;
		hurt();
		assertEquals(GCanvas.SYS_FAIL, GCanvas.systemEvent);
		tapSys(0);
		framesUntil(GCanvas.ST_CHOOSERANK, 5);
		// A lost rank opens nothing, so rank 2 stays locked.
		assertFalse(Engine.rankLock[2]);
	}

	@Test
	public void b_normalRankWonSavesItsAwardAndNextPlaysTheRankItOpened() {
		// Paid is set only around this one request, so every later request is answered unpaid
		// again.
		paid = true;
		Message.me.toSendState(Message.PP_RANK);
		paid = false;
		framesUntil(GCanvas.ST_PLAY, 5);
		assertEquals(2, Engine.gameRank);
		assertEquals(0, Message.PPData[0]);
		framesUntilEvent(GCanvas.SYS_NULL, 100);

		eat(0);
		eat(0);
		// This value is set just before the third bite, so the bite fills the growth bar.
		Engine.eatScore = 1190;
		eat(0);
		frames(1);
		assertTrue(Engine.rankEnd);
		assertTrue(Engine.rankLock[3]);
		// Stars are thrown from the right; the role catches what it can
		game.touchDown(400, 240, 0, 0);
		for (int i = 0; i < 200 && GCanvas.systemEvent != GCanvas.SYS_WIN; i++) {
			frames(1);
			if (!Engine.starts.isEmpty()) {
				Start s = Engine.starts.lastElement();
				game.touchDragged(s.x - Map.setOffX, s.y - Map.setOffY, 0);
			}
		}
		game.touchUp(400, 240, 0, 0);
		assertEquals(GCanvas.SYS_WIN, GCanvas.systemEvent);
		assertTrue(Engine.takeStartCount > 0);
		assertEquals(3, Engine.smallFish);
		// Ten per small fish, star and continued eat. For example, 3 fish and 4 stars give 30 + 40
		// = 70.
		assertEquals(10 * 3 + 10 * Engine.takeStartCount + 10 * Engine.continueEatCount, Engine.highScore[2]);
		assertEquals(3, Engine.rankScore[2]);
		assertTrue(Engine.newScore);
		// The award is in the saved record
		Engine.highScore[2] = 0;
		Engine.rankLock[3] = false;
		assertTrue(Record.readDB());
		assertEquals(Engine.curRankScore, Engine.highScore[2]);
		assertTrue(Engine.rankLock[3]);

		frames(30);
		tapSys(2);
		framesUntil(GCanvas.ST_PLAY, 5);
		assertEquals(3, Engine.gameRank);
		assertEquals(GCanvas.SYS_SHOWRANK, GCanvas.systemEvent);
	}

	@Test
	public void c_paidLossOffersStarsThenRevivalRefusedFailsAndPaidPlaysOn() {
		framesUntilEvent(GCanvas.SYS_NULL, 100);
		// The second half-star lost offers to restore the stars (tip 6); its close plays on
		hurt();
		assertTrue(Engine.teachTouch);
		hurt();
		assertEquals(4, Engine.lifeVaue);
		assertEquals(6, Engine.teachIndex);
		assertFalse(Engine.teachTouch);
		tap(519 + 23, 141 + 23);
		assertTrue(Engine.teachTouch);
		// Growth at 0 offers a revive (tip 7); refused, the fail screen follows
		Engine.eatScore = 15;
		hurt();
		assertEquals(7, Engine.teachIndex);
		assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
		// Message.index shows which request was refused; the fail screen follows at once.
		tap(386 + 34, 20);
		assertEquals(Message.PP_EVOLVE, Message.index);
		assertEquals(GCanvas.SYS_FAIL, GCanvas.systemEvent);
		tapSys(1);
		framesUntil(GCanvas.ST_PLAY, 5);
		framesUntilEvent(GCanvas.SYS_NULL, 100);
		assertEquals(3, Engine.gameRank);
		// Paid, the revive plays on with growth 100, the role grown and 50 transform items
		Engine.eatScore = 15;
		hurt();
		assertEquals(7, Engine.teachIndex);
		// Paid is set only around the tap, for the same reason as in b_.
		paid = true;
		tap(386 + 34, 20);
		paid = false;
		assertEquals(100, Engine.eatScore);
		assertEquals(2, Engine.role.level);
		assertEquals(50, Engine.shopNum[0]);
		assertEquals(0, Message.PPData[Message.PP_EVOLVE]);
		frames(20);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
		assertTrue(Engine.teachTouch);
		// Won, the result's first button goes back to the level select
		Engine.eatScore = 1190;
		eat(0);
		framesUntilEvent(GCanvas.SYS_WIN, 200);
		tapSys(0);
		framesUntil(GCanvas.ST_CHOOSERANK, 5);
		assertTrue(Engine.rankLock[4]);
	}

	@Test
	public void d_lastRankIsABossRankWhoseNextEndsTheGameAtTheLevelSelect() {
		// two pages on, each turn settled
		for (int page = 1; page <= 2; page++) {
			tapButton(3);
			// Waits up to 60 frames for the page scroll (Window.mwx) to settle before the next
			// turn.
			for (int i = 0; i < 60 && Window.mwx != 0; i++) {
				frames(1);
			}
		}
		// as winning rank 29 would (Engine.openRank)
		Engine.rankLock[30] = true;
		tapButton(16);
		framesUntil(GCanvas.ST_PLAY, 10);
		// The super-evolution offer (tip 8) holds the rank until closed
		assertEquals(8, Engine.teachIndex);
		frames(10);
		assertEquals(GCanvas.SYS_SHOWRANK, GCanvas.systemEvent);
		tap(150 + 40, 80 + 40);
		assertTrue(Engine.teachTouch);
		framesUntilEvent(GCanvas.SYS_NULL, 100);

		// A full growth bar turns the role (big since c_'s super evolution) into its boss form;
		// three bites end the rank. Each body's attack box is widened 60% by evolution degree 3.
		assertEquals(2, Engine.role.level);
		// (short) truncates, so 104 * 1.6 = 166.4 becomes 166, and 182 * 1.6 = 291.2 becomes 291
		// below.
		assertEquals((short) (104 * 1.6), Engine.role.attW);
		Engine.eatScore = 1190;
		eat(6);
		frames(15);
		assertEquals(3, Engine.role.level);
		assertEquals((short) (182 * 1.6), Engine.role.attW);
		biteBoss(14);
		assertTrue(Engine.rankEnd);
		// The 15th star brings the boss card, once, though a fish then holds back the 16th
		for (int i = 0; i < 100 && Engine.starsI < 15; i++) {
			frames(1);
		}
		// This fish holds back the 16th star, which shows the card comes only once.
		place(0);
		frames(10);
		int cards = 0;
		for (GameTool t : Engine.tools) {
			cards += t.type == GameTool.TYPE_CARD ? 1 : 0;
		}
		assertEquals(1, cards);
		// Paid: the stars fall on their own; then the boss card
		frames(40);
		assertFalse(Engine.pickUpStart);
		steerOntoCard();
		tapSys(0);
		assertTrue(Engine.takeBossCard[5]);
		for (int i = 0; i < 200 && GCanvas.systemEvent != GCanvas.SYS_WIN; i++) {
			frames(1);
			continueItemTip();
		}
		assertEquals(GCanvas.SYS_WIN, GCanvas.systemEvent);
		assertTrue(Engine.highScore[30] > 0);

		// A one-element array, so the anonymous host can record the call.
		final boolean[] cleared = { false };
		UI.mesInterface = new DesktopStart() {
			@Override
			public void diaLogLevel() {
				cleared[0] = true;
			}
		};
		frames(30);
		tapSys(2);
		// The usual host is put back so the change does not carry into later tests.
		UI.mesInterface = host;
		assertTrue(cleared[0]);
		framesUntil(GCanvas.ST_CHOOSERANK, 5);
	}
}

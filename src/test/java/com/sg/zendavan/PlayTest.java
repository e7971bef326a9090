package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Rank 2 played by a player who has paid for the full game (the host answers the unlock as paid):
 * the in-level menu (job 13), hiding the app (16), the rules of eating (8), the shop and the
 * transform item (14, 15). Each test starts and ends in play.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
	/** Rank 2's music, bg0.ogg. */
	static Music track;

	/**
	 * All tests share one running game and build on what the one before left, which is why they
	 * run in name order.
	 */
	@BeforeClass
	public static void startRank2() {
		GameHarness.initGdx();
		deleteSaves();
		GameHarness.start();
		Tools.rnd.setSeed(3);
		framesUntil(GCanvas.ST_MENU, 100);
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 10);
		// Paid only for this request; every later purchase is refused.
		paid = true;
		Message.me.toSendState(Message.PP_RANK);
		paid = false;
		framesUntil(GCanvas.ST_PLAY, 5);
		framesUntilEvent(GCanvas.SYS_NULL, 100);
		// Put in the pool once play is under way, so later tests can check stop and play on it.
		track = mock(Music.class);
		SSound.musicPool.put("bg0.ogg", track);
	}

	@AfterClass
	public static void deleteSaves() {
		GameHarness.deleteSaves();
	}

	@Test
	public void a_inLevelMenuAndItsPanels() {
		tapButton(5);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.systemEvent);
		assertTrue(Engine.isPause());
		// Evolution view: a paid player's buy button asks for pay point 5 (refused here)
		tapSys(0);
		assertEquals(GCanvas.SYS_EVOLUTION, GCanvas.systemEvent);
		tapSys(1);
		assertEquals(Message.PP_DEGREE, Message.index);
		assertFalse(Message.sendpp);
		assertEquals(0, Engine.evoDegree[0]);
		tapSys(0);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.systemEvent);
		// Settings: the sound toggle, back
		tapSys(1);
		assertEquals(GCanvas.SYS_SETUP, GCanvas.systemEvent);
		tapSys(0);
		assertFalse(SSound.soundOn);
		tapSys(0);
		assertTrue(SSound.soundOn);
		tapSys(1);
		// Help scrolls by drag, back
		tapSys(2);
		assertEquals(GCanvas.SYS_HELP, GCanvas.systemEvent);
		drag(400, 300, 400, 150, 3);
		// Three move events of 30 px up from 650: 650 - 90 = 560.
		assertEquals(650 - 3 * 30, Engine.helpY);
		tapSys(0);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.systemEvent);
		// Level select asks the host, which answers no: the menu stays
		tapSys(3);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.systemEvent);
		assertTrue(Engine.isPause());
		// Resume
		tapSys(4);
		assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
		assertFalse(Engine.isPause());
		assertTrue(Button.hasCloseShopCencal);
	}

	@Test
	public void b_hiddenAndShownPlayWaitsForATap() {
		int x = Engine.role.x;
		// The touch is held during hiding: if play went on, the role would swim toward it and x
		// would change.
		game.touchDown(700, 400, 0, 0);
		clearInvocations(track);
		game.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		verify(track).stop();
		frames(10);
		game.resume();
		frames(10);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		assertEquals(x, Engine.role.x);
		clearInvocations(track);
		tap(400, 240);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		assertFalse(Engine.isPause());
		verify(track).play();
		// Hidden over the in-level menu, the tap brings back the menu, still paused
		tapButton(5);
		game.pause();
		game.resume();
		tap(400, 240);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.systemEvent);
		assertTrue(Engine.isPause());
		tapSys(4);
	}

	@Test
	public void c_sameLevelIsEatenBiggerHurtsOncePerCooldownAndShrinks() {
		// 400 is over 360, so the role reaches level 1 within the 20 frames.
		Engine.eatScore = 400;
		frames(20);
		assertEquals(1, Engine.role.level);
		eat(1);
		assertEquals(430, Engine.eatScore);
		assertEquals(1, Engine.midFish);
		// A bigger fish kept at the role hurts it again only after the cooldown
		int life = Engine.lifeVaue;
		Fish big = place(2);
		int frame = 0;
		// Holds the big fish at the mouth every frame until a second hit, for at most 100 frames.
		for (; frame < 100 && Engine.lifeVaue > life - 2; frame++) {
			toMouth(big);
			frames(1);
			if (frame == 1) {
				assertEquals(life - 1, Engine.lifeVaue);
				// Each hit costs 45 points: 430 goes to 385 after one and 340 after two.
				assertEquals(430 - 45, Engine.eatScore);
				assertEquals(1, Engine.role.level);
			}
		}
		assertTrue(frame > Engine.role.hurtTimeMax);
		assertEquals(life - 2, Engine.lifeVaue);
		assertEquals(430 - 90, Engine.eatScore);
		// Below 360 the role shrinks back
		frames(1);
		assertEquals(0, Engine.role.level);
		// (the second half-star offers to restore the stars: tip 6, closed)
		tap(519 + 23, 141 + 23);
		assertTrue(Engine.teachTouch);
		// With the shield, a bigger fish first in the list neither hurts nor stops the eating
		Engine.eatScore = 200;
		Fish bigger = place(2);
		Fish small = place(0);
		// Moved to the front so that it is the first fish met in the list.
		Engine.fishes.add(0, bigger);
		Engine.role.eatProtect = true;
		for (int i = 0; i < 10 && !small.isEatByRole; i++) {
			toMouth(bigger);
			toMouth(small);
			frames(1);
		}
		Engine.role.eatProtect = false;
		assertTrue(small.isEatByRole);
		assertEquals(life - 2, Engine.lifeVaue);
	}

	@Test
	public void d_eightQuickEatsMakeACombo() {
		Engine.eatScore = 130;
		// once the last combo has run out, each eat within 20 frames of the one before counts
		frames(25);
		while (Engine.role.continueEatCount < 7) {
			eat(0);
		}
		assertFalse(Engine.showHitEffect);
		eat(0);
		assertEquals(8, Engine.role.continueEatCount);
		assertEquals(10, Engine.effectImage);
		assertTrue(Engine.showHitEffect);
		frames(25);
		assertEquals(0, Engine.role.continueEatCount);
		// The role's count resets once the window passes, but the engine keeps the 8.
		assertEquals(8, Engine.continueEatCount);
	}

	@Test
	public void e_specialFishAndItemsTipTheFirstTime() {
		// A bomb costs its attack; its tip holds play until "continue", once
		int score = Engine.eatScore;
		eat(9);
		// Each bomb costs 60 points.
		assertEquals(score - 60, Engine.eatScore);
		assertEquals(1, Engine.teachToolIndex);
		int x = Engine.role.x;
		frames(5);
		assertEquals(x, Engine.role.x);
		continueItemTip();
		assertEquals(-1, Engine.teachToolIndex);
		eat(9);
		assertEquals(score - 120, Engine.eatScore);
		assertEquals(-1, Engine.teachToolIndex);
		// A burger grows the role to the next level
		eat(11);
		continueItemTip();
		assertEquals(360, Engine.eatScore);
		frames(15);
		assertEquals(1, Engine.role.level);
		// The double-growth item, met with the front of the role's mouth, doubles what fish give
		Role r = Engine.role;
		GameTool item = new GameTool();
		// Placed where the front of the mouth is: 70 px to the left of x when dir is 3, 20 px to
		// the right otherwise, and 25 px above the top of the mouth.
		item.init(Data.gameTools[GameTool.TYPE_DOUBLE], r.dir == 3 ? r.x - 70 : r.x + 20, r.y + r.attY - r.attH / 2 - 25);
		Engine.tools.add(item);
		frames(2);
		assertEquals(3, Engine.teachToolIndex);
		continueItemTip();
		eat(0);
		assertEquals(390, Engine.eatScore);
	}

	@Test
	public void f_shopAndTheTransformItem() {
		// No transform item yet: the button asks for pay point 6 (refused here)
		assertEquals(0, Engine.shopNum[0]);
		tapButton(27);
		assertEquals(Message.PP_RELIVE, Message.index);
		assertFalse(Message.sendpp);
		// The shop: double growth refused, the music comes back
		tap((730 + 800) / 2, 10 + 150 / 2);
		assertEquals(GCanvas.SYS_SHOP, GCanvas.systemEvent);
		assertTrue(Engine.isPause());
		clearInvocations(track);
		tapSys(0);
		assertEquals(Message.PP_DOUBLE_GROWUP, Message.index);
		assertFalse(Role.doubleGrowUp);
		verify(track).play();
		assertEquals(GCanvas.SYS_SHOP, GCanvas.systemEvent);
		// Four transform items paid: full stars, saved, and on sale again
		paid = true;
		tapSys(1);
		paid = false;
		assertEquals(4, Engine.shopNum[0]);
		assertEquals(6, Engine.lifeVaue);
		assertEquals(1, Message.PPData[Message.PP_SKY_BOSS]);
		// Zeroed, so the 4 read back can only have come from the save.
		Engine.shopNum[0] = 0;
		assertTrue(Record.readDB());
		assertEquals(4, Engine.shopNum[0]);
		tapSys(5);
		assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
		assertFalse(Engine.isPause());
		// One item turns the role into its boss form; in that form the button does nothing
		tapButton(27);
		assertEquals(3, Engine.role.level);
		// One item used: 4 - 1 = 3.
		assertEquals(3, Engine.shopNum[0]);
		frames(15);
		tapButton(27);
		assertEquals(3, Engine.shopNum[0]);
	}

	@Test
	public void g_aFrameOfMoreThan800DrawsIsDrawn() {
		// 900 rectangles in one frame, over 800; afterwards max_obj must be back to 0, with play
		// still running.
		for (int i = 0; i < 900; i++) {
			Tools.addRect(Map.setOffX, Map.setOffY, 10, 10, true, (byte) 0, 0, 100);
		}
		frames(2);
		assertEquals(0, Tools.max_obj);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
	}
}

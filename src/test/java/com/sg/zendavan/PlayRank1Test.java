package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

/**
 * Rank 1 played by a player who has not paid (jobs 7, 8, 10, 12): the desktop host refuses every
 * purchase as the billing stand-in does.
 */
public class PlayRank1Test {
	@BeforeClass
	public static void startToMenu() {
		GameHarness.initGdx();
		deleteSaves();
		GameHarness.start();
		// A fixed seed makes fish placement and other random choices repeat from run to run.
		Tools.rnd.setSeed(1);
		framesUntil(GCanvas.ST_MENU, 100);
	}

	@AfterClass
	public static void deleteSaves() {
		GameHarness.deleteSaves();
	}

	@Test
	public void rank1FromBannerThroughTipsBossAndStarsToTheRefusedUnlock() {
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 10);
		tapButton(7);
		framesUntil(GCanvas.ST_PLAY, 10);
		// Tip 0 holds the rank and its banner; a touch in its first 30 frames is ignored
		frames(20);
		tap(700, 100);
		frames(5);
		assertEquals(GCanvas.SYS_SHOWRANK, GCanvas.systemEvent);
		assertFalse(Engine.teachTouch);
		assertEquals(0, Engine.fishes.size());
		// Still at 400, because the ignored touch did not steer the role.
		assertEquals(400, Engine.role.x);
		tapTip();
		framesUntilEvent(GCanvas.SYS_GO, 60);
		framesUntilEvent(GCanvas.SYS_NULL, 60);
		assertFalse(Engine.isPause());

		// Touch steers the role; the camera follows
		game.touchDown(700, 100, 0, 0);
		frames(10);
		game.touchUp(700, 100, 0, 0);
		assertTrue(Engine.role.x > 600 && Engine.role.y < 200 && Map.setOffX > 0);

		// Eating a fish of the role's level scores; at 360 the role grows and tips 1 and 2 follow
		eat(0);
		assertEquals(135, Engine.eatScore);
		assertEquals(1, Engine.smallFish);
		while (Engine.eatScore < 360) {
			eat(0);
		}
		frames(20);
		assertEquals(1, Engine.role.level);
		assertEquals(1, Engine.teachIndex);
		tapTip();
		assertEquals(2, Engine.teachIndex);
		assertFalse(Engine.teachTouch);
		tapTip();
		assertTrue(Engine.teachTouch);
		// At 720 it grows again, without a tip
		Engine.eatScore = 710;
		eat(0);
		frames(20);
		assertEquals(2, Engine.role.level);
		assertTrue(Engine.teachTouch);

		// The boss hurts a role below boss form: half a star, its attack, and tip 3
		Engine.eatScore = 1100;
		place(13);
		frames(2);
		assertEquals(3, Engine.teachIndex);
		assertEquals(5, Engine.lifeVaue);
		assertEquals(1050, Engine.eatScore);
		tapTip();
		// A full growth bar on the boss rank turns the role into its boss form (tip 4)
		Engine.eatScore = 1195;
		eat(0);
		frames(2);
		assertEquals(4, Engine.teachIndex);
		assertEquals(3, Engine.role.level);
		assertFalse(Engine.rankEnd);
		tapTip();
		frames(15);

		// Three bites end the rank with its award: rank 2 opens
		biteBoss(13);
		assertTrue(Engine.rankEnd);
		assertTrue(Engine.rankLock[2]);
		assertTrue(Gdx.files.local(Record.filename).exists());

		// Unpaid: the stars wait at y 372 to be tapped; the 7th tap offers the full game, which is
		// refused and play goes on
		frames(2);
		assertTrue(Engine.pickUpStart);
		// At most 300 frames, so stars that never settle fail the test instead of hanging it.
		for (int i = 0; i < 300 && Engine.pickUpStart; i++) {
			frames(1);
			// the role, following the camera down to the stars, may swim through an item
			continueItemTip();
			for (int s = Engine.starts.size() - 1; s >= 0; s--) {
				Start star = Engine.starts.elementAt(s);
				// Star y is in world space; subtracting the camera offset gives the screen point
				// to tap. Only one star is tapped a frame.
				if (star.y == Map.setOffY + 372) {
					tap(star.x - Map.setOffX, star.y - Map.setOffY);
					if (Engine.pickCount == 7) {
						assertEquals(Message.PP_RANK, Message.index);
						assertFalse(Message.sendpp);
						assertFalse(Message.isFirstPayClose);
						assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
						assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
					}
					break;
				}
			}
		}
		assertEquals(16, Engine.takeStartCount);
		assertEquals(1, Message.PPData[0]);

		// The boss card, steered onto, opens the evolution panel; its close takes the card
		steerOntoCard();
		assertEquals(1, Engine.evoDegree[Engine.whichBody[0]]);
		tapSys(0);
		assertTrue(Engine.takeBossCard[0]);

		// The result screen; its "next" on rank 1 offers the full game again: refused, the player
		// is back at the level select
		for (int i = 0; i < 120 && GCanvas.systemEvent != GCanvas.SYS_WIN; i++) {
			frames(1);
			// an item the role swam through on the way shows its tip until "continue"
			continueItemTip();
		}
		assertEquals(GCanvas.SYS_WIN, GCanvas.systemEvent);
		// 30 frames for the result screen to settle before "next" is tapped.
		frames(30);
		tapSys(2);
		assertEquals(GCanvas.SYS_PAYPOINT, GCanvas.systemEvent);
		// the pay screen takes touches once it has slid in
		frames(5);
		tapSys(0);
		framesUntil(GCanvas.ST_CHOOSERANK, 5);
		assertEquals(1, Message.PPData[0]);

		// Rank 2 is open but still asks for the full game; the pay screen's back button declines
		tapButton(8);
		assertEquals(GCanvas.SYS_PAYPOINT, GCanvas.systemEvent);
		frames(5);
		tapSys(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 5);
		assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
	}
}

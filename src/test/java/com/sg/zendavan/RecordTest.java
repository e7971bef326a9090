/*
 * Checks that a record survives a restart: the test fills Engine and Message state, saves progress
 * with Record.writeDB and the pay data with Record.writeSmsDB, clears most of it in memory, then
 * starts the game to the menu and compares what comes back.
 */
package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.framesUntil;
import static com.sg.zendavan.GameHarness.tapButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

/** Job 18: a record saved by Record is read back by the next start (a JVM of its own). */
public class RecordTest {
	@After
	public void deleteSaves() {
		// @After runs whether the test passes or fails, so no saved record is left behind.
		GameHarness.deleteSaves();
	}

	@Test
	public void savedRecordIsReadAtStart() {
		GameHarness.initGdx();
		Engine.rankLock = new boolean[31];
		Engine.rankLock[1] = Engine.rankLock[2] = true;
		Engine.highScore[1] = 1200;
		Engine.highScore[2] = 800;
		Engine.highScore[3] = 500;
		Engine.rankScore[1] = 3;
		Engine.teachGameTool[4] = true;
		Engine.takeBossCard[5] = true;
		Engine.evoDegree[2] = 2;
		Engine.shopNum[0] = 7;
		Message.isSendProps7 = true;
		assertTrue(Record.writeDB());
		// PPData is set only after writeDB, and writeSmsDB saves it as a write of its own.
		Message.PPData = new byte[] { 0, 1, 1, 1, 1, 1, 1, 0 };
		Record.writeSmsDB();
		// Clearing these in memory makes the asserts below check what the start reads back, not
		// what is still held.
		Arrays.fill(Engine.rankScore, 0);
		Arrays.fill(Engine.teachGameTool, false);
		Arrays.fill(Engine.takeBossCard, false);
		Arrays.fill(Engine.evoDegree, 0);
		Engine.shopNum[0] = 0;
		Message.isSendProps7 = false;

		GameHarness.start();
		framesUntil(GCanvas.ST_MENU, 100);
		boolean[] locks = new boolean[31];
		locks[1] = locks[2] = true;
		assertArrayEquals(locks, Engine.rankLock);
		assertEquals(3, Engine.rankScore[1]);
		assertTrue(Engine.teachGameTool[4] && Engine.takeBossCard[5] && Message.isSendProps7);
		assertEquals(2, Engine.evoDegree[2]);
		assertEquals(7, Engine.shopNum[0]);
		assertArrayEquals(new byte[] { 0, 1, 1, 1, 1, 1, 1, 0 }, Message.PPData);
		// the level select adds up the high scores of the open ranks
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 20);
		// 1200 + 800 from ranks 1 and 2; rank 3's 500 is left out because rank 3 stays locked.
		assertEquals(2000, Engine.totalScore);
	}
}

/*
 * Tests how Amessage answers the game's payment, quit and level requests. The game is created once
 * and shared, and the tests run in name order, so each one starts where the one before it left
 * off. For example, c unlocks rank 2 and enters it, and d then leaves that level. Amessage posts
 * its dialogs and toasts to the main looper, so a test only sees them after calling idle().
 */
package com.sg.zendavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * The Android side under Robolectric, joined to the game as MainActivity.onCreate joins them; the
 * game runs once on libGDX's headless backend with mock music, in the order a player goes: menu,
 * level select, an unlocked rank 2, back to the level select.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AmessageTest {
	/**
	 * A new Amessage is made before every test; c replaces its handler.
	 */
	static Amessage amessage;

	@Before
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// onCreate up to initialize(), on this (the UI) thread
		MainActivity.mainActivity = activity;
		amessage = new Amessage();
		Message.mesInterface = amessage;
		UI.mesInterface = amessage;
		// GameHarness.game is static, so the game is only built and run up to the menu by the
		// first test.
		if (GameHarness.game == null) {
			GameHarness.initGdx();
			Gdx.audio = mock(Audio.class);
			when(Gdx.audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
			when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
			// The save files are deleted so Record starts with none left over from an earlier run.
			GameHarness.deleteSaves();
			GameHarness.game = new GMIDlet(activity);
			GMIDlet.targetFps = 1000;
			GameHarness.game.create();
			GameHarness.framesUntil(GCanvas.ST_MENU, 200);
		}
	}

	@AfterClass
	public static void removeSaves() {
		GameHarness.deleteSaves();
	}

	static void tapButton(int id) {
		for (Button b : UI.buttons) {
			if (b.id == id) {
				// Taps the centre of the live UI button's rectangle, not the one in
				// Data.buttonData.
				GameHarness.tap(b.x + b.w / 2, b.y + b.h / 2);
				return;
			}
		}
		throw new AssertionError("no button " + id);
	}

	static void tapSystemButton(int i) {
		Button b = Engine.sysBn[i];
		GameHarness.tap(b.x + b.w / 2, b.y + b.h / 2);
	}

	static void idle() {
		// Runs everything posted to the main looper, including runOnUiThread bodies and Handler
		// messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks that the newest dialog shows the expected question, clicks the given button, drains
	 * the looper and checks the dialog closed. The dialog is returned so a caller can tell two
	 * prompts apart.
	 */
	static AlertDialog answer(String question, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	static Music music(String name) {
		return SSound.musicPool.get(name);
	}

	@Test
	public void a_backAndExitButtonAskToQuitAndNoResumes() {
		GameHarness.game.keyDown(Keys.BACK);
		assertTrue(Engine.isPause());
		AlertDialog back = answer("是否退出游戏？", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Engine.isPause());

		tapButton(20);
		// A different dialog object shows that the exit button builds a new prompt rather than
		// reopening the one from BACK.
		assertNotSame(back, answer("是否退出游戏？", DialogInterface.BUTTON_NEGATIVE));
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void b_refusedUnlockToastsAndReturnsToLevelSelect() {
		tapButton(1);
		GameHarness.framesUntil(GCanvas.ST_CHOOSERANK, 100);
		// As the pay screen's confirm asks
		clearInvocations(music("open.ogg"));
		Message.me.toSendState(Message.PP_RANK);
		verify(music("open.ogg")).stop();
		assertTrue(Message.sendpp);
		// There is no toast yet because the outcome only arrives through the main looper.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(Message.sendpp);
		// The refused purchase leaves PPData[0] at 1, and rankLock[2] stays false.
		assertEquals(1, Message.PPData[0]);
		verify(music("open.ogg")).play();
		GameHarness.framesUntil(GCanvas.ST_CHOOSERANK, 10);
		assertFalse(Engine.rankLock[2]);
	}

	@Test
	public void c_paidUnlockAppliesOnceSavesAndStartsRank2() {
		// The billing service answers the one request twice
		amessage.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(android.os.Message msg) {
				super.dispatchMessage(msg);
				super.dispatchMessage(msg);
			}
		};
		EgamePay.answerPaid(true);
		try {
			Message.me.toSendState(Message.PP_RANK);
			idle();
		} finally {
			// Purchases go back to being refused so that later tests are not paid.
			EgamePay.answerPaid(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(Amessage.isOpen);
		assertEquals(0, Message.PPData[0]);
		assertTrue(Engine.rankLock[2]);
		assertEquals(2, Engine.gameRank);
		// The save holds one byte per PPData entry. Clearing rankLock[2] and then reading it back
		// with readDB shows the unlock was written.
		assertEquals(Message.PPData.length, Gdx.files.local(Record.smsName).length());
		assertEquals(0, Gdx.files.local(Record.smsName).readBytes()[0]);
		Engine.rankLock[2] = false;
		assertTrue(Record.readDB());
		assertTrue(Engine.rankLock[2]);
		GameHarness.framesUntil(GCanvas.ST_PLAY, 20);
	}

	@Test
	public void d_levelReturnDialogCancelStaysInMenuConfirmGoesToLevelSelect() {
		// Waits for any system event still showing to close, so that the tap reaches button 5.
		for (int i = 0; i < 200 && GCanvas.isSystemEvent(); i++) {
			GameHarness.frames(1);
		}
		tapButton(5);
		assertEquals(11, GCanvas.getSystemEvent());
		tapSystemButton(3);
		idle();
		answer("是否返回选关界面？", DialogInterface.BUTTON_NEGATIVE);
		// The in-level menu blocks the shop's cancel, so the game stays paused in that menu
		assertTrue(Engine.isPause());
		assertEquals(11, GCanvas.getSystemEvent());
		// After the menu's resume the shop's cancel is allowed: diaLogQuit's no lifts a pause
		tapSystemButton(4);
		assertTrue(Button.hasCloseShopCencal);
		Engine.setPause();
		amessage.diaLogQuit();
		idle();
		answer("是否返回选关界面？", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Engine.isPause());

		tapButton(5);
		tapSystemButton(3);
		idle();
		// The music mocks are cleared so the checks below count only the calls caused by
		// confirming.
		clearInvocations(SSound.musicPool.values().toArray());
		answer("是否返回选关界面？", DialogInterface.BUTTON_POSITIVE);
		for (String track : new String[] { "bgm1.ogg", "bg0.ogg", "bg1.ogg", "bg2.ogg", "show.ogg", "boss.ogg" }) {
			verify(music(track)).stop();
		}
		verify(music("open.ogg")).play();
		// Confirming stops every level track, starts the menu music and resets playIndexMusic to
		// -1.
		assertEquals(-1, Engine.playIndexMusic);
		assertEquals(0, GCanvas.getSystemEvent());
		GameHarness.framesUntil(GCanvas.ST_CHOOSERANK, 10);
	}

	@Test
	public void e_gameClearedToast() {
		UI.mesInterface.diaLogLevel();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("游戏通关！", ShadowToast.getTextOfLatestToast());
	}
}

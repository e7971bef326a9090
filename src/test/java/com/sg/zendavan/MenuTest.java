package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.drag;
import static com.sg.zendavan.GameHarness.frames;
import static com.sg.zendavan.GameHarness.framesUntil;
import static com.sg.zendavan.GameHarness.game;
import static com.sg.zendavan.GameHarness.tap;
import static com.sg.zendavan.GameHarness.tapButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The start, the main menu and its screens (jobs 1-6), hiding and showing the app (16), BACK and
 * the volume keys (17). The game starts once; every test begins at the menu and ends there.
 */
public class MenuTest {
	/**
	 * Set only by the mocked open.ogg track's play and stop, so it holds what the game last asked
	 * of that track.
	 */
	static boolean openPlaying;
	/**
	 * Frames spent on the splash and on the logo; each loop stops at 100, so a start that never
	 * moves on fails the assertions instead of hanging.
	 */
	static int spFrames, cpFrames;
	/**
	 * Status read while the app is hidden at the fifth logo frame, before it is shown again.
	 */
	static byte statusAfterHideInLogo;
	/**
	 * Taken the moment the menu is first reached, before any test can change locks or buttons.
	 */
	static boolean[] locksAtStart;
	static short[] menuButtonsAtStart;

	@BeforeClass
	public static void startToMenu() {
		GameHarness.initGdx();
		deleteSaves();
		GameHarness.start();
		// open.ogg is loaded by GCanvas; a stand-in that knows whether it plays
		Music open = mock(Music.class);
		// Put in the pool before any frame runs, so the menu's play call reaches this mock.
		doAnswer(i -> openPlaying = true).when(open).play();
		doAnswer(i -> openPlaying = false).when(open).stop();
		SSound.musicPool.put("open.ogg", open);
		for (; GCanvas.gameStatus == GCanvas.ST_SP && spFrames < 100; spFrames++) {
			frames(1);
		}
		for (; GCanvas.gameStatus == GCanvas.ST_CP && cpFrames < 100; cpFrames++) {
			// Hides and shows the app once, part way through the logo.
			if (cpFrames == 5) {
				game.pause();
				statusAfterHideInLogo = GCanvas.gameStatus;
				game.resume();
			}
			frames(1);
		}
		// Cloned so that tests which change rankLock leave this snapshot as it was at the start.
		locksAtStart = Engine.rankLock.clone();
		menuButtonsAtStart = buttonIds();
	}

	@AfterClass
	public static void deleteSaves() {
		GameHarness.deleteSaves();
	}

	/** Back to the plain menu: a test that failed half way may have left another screen. */
	@Before
	public void atMenu() {
		// Each screen has its own way out: button 2 from the level select, 26 from help, and any
		// other screen goes through the settings column to About, whose button 25 returns to the
		// menu.
		if (GCanvas.gameStatus == GCanvas.ST_CHOOSERANK) {
			tapButton(2);
		} else if (GCanvas.gameStatus == GCanvas.ST_HELP) {
			tapButton(26);
		} else if (GCanvas.gameStatus != GCanvas.ST_MENU) {
			openColumn();
			tapButton(24);
			framesUntil(GCanvas.ST_ABOUT, 20);
			tapButton(25);
		}
		framesUntil(GCanvas.ST_MENU, 20);
	}

	/**
	 * The ids of the buttons now on screen, in UI.buttons order.
	 */
	static short[] buttonIds() {
		short[] ids = new short[UI.buttons.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = UI.buttons[i].id;
		}
		return ids;
	}

	/**
	 * Taps the gear only if the column is not already open on the settings screen; three frames
	 * let it unfold, one step a frame.
	 */
	static void openColumn() {
		if (GCanvas.gameStatus != GCanvas.ST_SETUP || !UI.menuWhether) {
			tapButton(19);
		}
		frames(3);
	}

	@Test
	public void startShowsSplashThenLogoThenMenuWithMusic() {
		assertEquals(20, spFrames);
		assertEquals(30, cpFrames);
		// hiding the app during the logo leaves the start running
		assertEquals(GCanvas.ST_CP, statusAfterHideInLogo);
		// SM_initMainMenu with no saved record: only rank 1 open
		assertEquals(31, locksAtStart.length);
		// Rank 0 must be locked too: index 1 is the only open entry.
		for (int i = 0; i < locksAtStart.length; i++) {
			assertEquals("rank " + i, i == 1, locksAtStart[i]);
		}
		assertEquals(8, Engine.sysBn.length);
		assertArrayEquals(new short[] { 1, 19, 20, 21 }, menuButtonsAtStart);
		assertEquals(4, UI.birds.size());
		assertTrue(openPlaying);
		assertEquals(-1, Engine.playIndexMusic);
	}

	@Test
	public void settingsColumnTogglesSound() {
		openColumn();
		assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
		assertTrue(UI.menuIndex >= 3);
		assertArrayEquals(new short[] { 19, 22, 23, 24, 20, 21, 1, 21 }, buttonIds());
		assertTrue(SSound.soundOn);
		tapButton(22);
		assertFalse(SSound.soundOn);
		assertFalse(openPlaying);
		// a press that is released off the button does nothing
		short[] b = Data.buttonData[22];
		game.touchDown(b[0] + 5, b[1] + 5, 0, 0);
		game.touchUp(400, 240, 0, 0);
		assertFalse(SSound.soundOn);
		tapButton(22);
		assertTrue(SSound.soundOn);
		assertTrue(openPlaying);
		assertEquals(-1, Engine.playIndexMusic);
		// the gear folds the column again, one step a frame
		tapButton(19);
		assertFalse(UI.menuWhether);
		frames(3);
		assertEquals(0, UI.menuIndex);
	}

	@Test
	public void helpScrollsByDragAndGoesBack() {
		openColumn();
		tapButton(23);
		framesUntil(GCanvas.ST_HELP, 20);
		assertArrayEquals(new short[] { 26 }, buttonIds());
		// 30 px a move event, up or down from the last one, held within 420..700
		drag(400, 300, 400, 100, 12);
		assertEquals(420, UI.helpY);
		drag(400, 200, 400, 220, 1);
		assertEquals(450, UI.helpY);
		drag(400, 100, 400, 300, 12);
		assertEquals(700, UI.helpY);
		tapButton(26);
		framesUntil(GCanvas.ST_MENU, 20);
		assertArrayEquals(new short[] { 1, 19, 20, 21 }, buttonIds());
		assertFalse(UI.menuWhether);
	}

	@Test
	public void aboutAndBack() {
		openColumn();
		tapButton(24);
		framesUntil(GCanvas.ST_ABOUT, 20);
		assertArrayEquals(new short[] { 25 }, buttonIds());
		frames(2);
		tapButton(25);
		framesUntil(GCanvas.ST_MENU, 20);
		assertArrayEquals(new short[] { 1, 19, 20, 21 }, buttonIds());
	}

	static void toLevelSelect() {
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 20);
	}

	static void settle() {
		// Waits up to 60 frames for the page slide to end (mwx back to 0); the page shown must
		// then be the one aimed at.
		for (int i = 0; i < 60 && Window.mwx != 0; i++) {
			frames(1);
		}
		assertEquals(Window.nextIndex, Window.windowIndex);
	}

	@Test
	public void levelSelectTurnsBySwipeAndArrows() {
		toLevelSelect();
		assertEquals(0, Window.windowIndex);
		assertEquals(0, Engine.totalScore);
		// a swipe over 80 px turns one page; the arrows wait until the page has settled
		drag(600, 400, 400, 400, 4);
		assertEquals(1, Window.nextIndex);
		// Tapped while the page is still sliding, so nextIndex must stay 1, not go to 2.
		tapButton(3);
		assertEquals(1, Window.nextIndex);
		settle();
		assertEquals(1, Window.windowIndex);
		// a shorter swipe snaps back
		drag(400, 400, 330, 400, 4);
		settle();
		assertEquals(1, Window.windowIndex);
		tapButton(3);
		settle();
		assertEquals(2, Window.windowIndex);
		tapButton(3);
		settle();
		assertEquals(2, Window.windowIndex);
		tapButton(4);
		settle();
		assertEquals(1, Window.windowIndex);
		drag(300, 400, 600, 400, 4);
		settle();
		assertEquals(0, Window.windowIndex);
		tapButton(2);
		framesUntil(GCanvas.ST_MENU, 20);
	}

	@Test
	public void lockedRankShowsBannerUntilTapped() {
		toLevelSelect();
		// a drag that ends on the tile it began on does not choose the rank (5, locked)
		drag(595, 170, 675, 170, 4);
		settle();
		assertFalse(GCanvas.isRmdEvent());
		BitmapFont font = Tools.font;
		List<Float> textX = new ArrayList<>();
		// The font is spied on to record the x of every draw of the banner text, and restored in
		// finally so later tests draw with the real font.
		Tools.font = spy(font);
		doAnswer(i -> {
			textX.add(i.getArgument(2));
			return i.callRealMethod();
		}).when(Tools.font).draw(any(Batch.class), eq("请完成上一关卡"), anyFloat(), anyFloat());
		try {
			tapButton(9);
			assertEquals(3, Engine.gameRank);
			assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
			assertTrue(GCanvas.isRmdEvent());
			assertEquals("请完成上一关卡", new String(GCanvas.infoStr[0][0]));
			frames(10);
		} finally {
			Tools.font = font;
		}
		assertEquals(3, GCanvas.infoTime);
		// the text rides in on the bar from the right and rests at the centre
		assertTrue(textX.get(0) > 600);
		// 400 - 7 * 22 / 2 = 323: seven characters 22 px wide, centred on x 400.
		assertEquals(400 - 7 * 22 / 2, textX.get(textX.size() - 1), 0);
		tap(400, 400);
		frames(5);
		assertFalse(GCanvas.isRmdEvent());
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		tapButton(2);
		framesUntil(GCanvas.ST_MENU, 20);
	}

	@Test
	public void hideShowsPauseScreenUntilTapped() throws Exception {
		// Kept so that after showing it can be checked that a new particle system was made.
		ParticleSystem bubbles = UI.paoParticles;
		game.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		assertEquals(GCanvas.ST_MENU, GCanvas.pauseSt);
		assertTrue(Engine.isPause());
		assertFalse(openPlaying);
		// an image decoded from a pack (images/effect.pak here, holding effect/0.png as "0") is
		// lost with the context, and decoded anew on showing
		FileHandle png = Gdx.files.internal("images/effect/0.png");
		// The pack holds a short 'A', a short count of 1, a name of length 1 that is "0", the
		// PNG's length as an int, then its bytes.
		File pak = File.createTempFile("effect", ".pak");
		pak.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pak))) {
			out.writeShort('A');
			out.writeShort(1);
			out.write(new byte[] { 1, '0' });
			out.writeInt((int) png.length());
			out.write(png.readBytes());
		}
		Files files = Gdx.files;
		// Only internal("images/effect.pak") goes to the temp pack; every other call reaches the
		// real Files. The empty subclass is needed because FileHandle's File constructor is
		// protected.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("internal") && args[0].equals("images/effect.pak")
						? new FileHandle(pak, FileType.Internal) {} : method.invoke(files, args));
		try {
			// Drops the group first, so the load below decodes from the temp pack.
			Tools.removeImageGroup(Tools.D_EFFECT);
			Tools._loadImages(Tools.D_EFFECT, new String[] { "0" });
			Texture lost = Tools.getImage(Tools.D_EFFECT, 0);
			game.resume();
			assertNotSame(lost, Tools.getImage(Tools.D_EFFECT, 0));
		} finally {
			// Restores Gdx.files and drops the group, so later loads use the real effect images.
			Gdx.files = files;
			Tools.removeImageGroup(Tools.D_EFFECT);
		}
		frames(3);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		// After three frames the pause screen still holds; a single tap anywhere leaves it.
		tap(400, 240);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertFalse(Engine.isPause());
		assertTrue(openPlaying);
		// the bubbles disposed on hiding are made anew
		assertNotSame(bubbles, UI.paoParticles);
	}

	@Test
	public void backAsksTheHostWhichLiftsThePause() {
		// The spy notes whether play is paused each time out("") is called, and still calls the
		// real method so the host's answer takes effect.
		QuitPrompt host = spy(GameHarness.host);
		List<Boolean> pausedWhenAsked = new ArrayList<>();
		doAnswer(i -> {
			pausedWhenAsked.add(Engine.isPause());
			return i.callRealMethod();
		}).when(host).out("");
		GMIDlet.quitPrompt = host;
		try {
			assertTrue(game.keyDown(Keys.BACK));
			// DesktopStart answers no, which lifts the pause
			assertFalse(Engine.isPause());
			// the menu's exit asks the same, without pausing
			tapButton(20);
		} finally {
			// Restored in finally, so a failed assertion does not leave the spy for other tests.
			GMIDlet.quitPrompt = GameHarness.host;
		}
		assertEquals(Arrays.asList(true, false), pausedWhenAsked);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void volumeKeysStepBy2Within0To15() {
		// From 5 a step of 2 gives 7. Five more steps would reach 17 but stop at 15, and eight
		// steps down would reach -1 but stop at 0.
		GCanvas.currentVol = 5;
		game.keyDown(Keys.VOLUME_UP);
		assertEquals(7, GCanvas.currentVol);
		for (int i = 0; i < 5; i++) {
			game.keyDown(Keys.VOLUME_UP);
		}
		assertEquals(15, GCanvas.currentVol);
		for (int i = 0; i < 8; i++) {
			game.keyDown(Keys.VOLUME_DOWN);
		}
		assertEquals(0, GCanvas.currentVol);
	}
}

package com.sg.zendavan;

import static com.sg.zendavan.GameHarness.frames;
import static com.sg.zendavan.GameHarness.framesUntil;
import static com.sg.zendavan.GameHarness.tapButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.mockito.invocation.Invocation;

/**
 * Effects (data/effect.pak, images/effect) as GCanvas.paint runs them: the menu's title effect,
 * a one-shot effect in play, and pausing.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EffectTest {
	@BeforeClass
	public static void startToMenu() {
		GameHarness.start();
		framesUntil(GCanvas.ST_MENU, 300);
		// The batch is made by create, so it can be spied on only after start.
		GMIDlet.spriteBatch = spy(GMIDlet.spriteBatch);
	}

	/** Runs one frame and gives {screen x, screen y, clip width} of each draw of effect image type. */
	static List<String> frame(int type) {
		clearInvocations(GMIDlet.spriteBatch);
		frames(1);
		List<String> draws = new ArrayList<String>();
		for (Invocation i : mockingDetails(GMIDlet.spriteBatch).getInvocations()) {
			// 16 arguments pick SpriteBatch.draw(texture, x, y, originX, originY, width, height,
			// scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY). Argument
			// 12 is srcWidth.
			if (i.getArguments().length == 16 && i.getArgument(0) == Tools.getImage(Tools.D_EFFECT, type)) {
				draws.add(i.getArgument(1) + "," + i.getArgument(2) + "," + i.getArgument(12));
			}
		}
		return draws;
	}

	static int live(int type) {
		int n = 0;
		for (int[] e : Effect.EffectV) {
			// Slot 2 of an effect is its type.
			n += e[2] == type ? 1 : 0;
		}
		return n;
	}

	@Test
	public void a_menuTitleOpensFromTheCentreLoopsAloneAndGoesWithTheMenu() {
		// The title is added every 72 frames, so 80 frames is enough.
		for (int i = 0; i < 80 && live(4) == 0; i++) {
			frames(1);
		}
		// added at (396, 240) and centred; the next frame shows its second tick
		String[] widths = { "351.0,208.0,90", "306.0,208.0,180", "261.0,208.0,270", "216.0,208.0,360" };
		for (int tick = 1; tick < 16; tick++) {
			assertEquals("tick " + tick, Arrays.asList(widths[tick / 4]), frame(4));
		}
		// After 300 frames there is still one title: re-adding a looping effect replaces it.
		frames(300);
		assertEquals(1, live(4));
		tapButton(1);
		framesUntil(GCanvas.ST_CHOOSERANK, 100);
		assertEquals(0, live(4));
		assertEquals(Arrays.asList(), frame(4));
	}

	@Test
	public void b_playEffectAnimatesEndsAndHoldsWhilePaused() {
		tapButton(7);
		framesUntil(GCanvas.ST_PLAY, 300);
		// a star at the centre of the screen: one star for 3 frames, then four, gone after 10
		Effect.addEffect(Map.setOffX + 400, Map.setOffY + 240, 12, -1, 3001);
		List<Integer> counts = new ArrayList<Integer>();
		for (int i = 0; i < 11; i++) {
			counts.add(frame(12).size());
		}
		assertEquals(Arrays.asList(1, 1, 1, 4, 4, 4, 4, 4, 4, 4, 0), counts);
		assertEquals(0, live(12));

		Effect.addEffect(Map.setOffX + 400, Map.setOffY + 240, 5, 0, 3001);
		frames(4);
		// Cloned so the whole state can be compared after the pause.
		int[] held = Effect.EffectV.lastElement().clone();
		GameHarness.game.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		for (int i = 0; i < 10; i++) {
			// While paused, effects are neither drawn nor moved on.
			assertEquals(Arrays.asList(), frame(5));
		}
		assertArrayEquals(held, Effect.EffectV.lastElement());
		GameHarness.game.resume();
		GameHarness.game.touchDown(10, 10, 0, 0);
		int left = 0;
		while (live(5) > 0 && left < 20) {
			frames(1);
			left++;
		}
		GameHarness.game.touchUp(10, 10, 0, 0);
		// 4 of the effect's 10 frames ran before the pause, so 6 are left.
		assertEquals(6, left);
	}
}

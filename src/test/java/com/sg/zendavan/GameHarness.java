package com.sg.zendavan;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

/**
 * Runs the game on libGDX's headless backend as the desktop start joins it: GL is a mock that
 * reports every shader as created, compiled and linked and hands out buffers, the screen is 800x480, and frames, touches and keys
 * are handed to GMIDlet on the test's thread.
 */
public class GameHarness {
	static GMIDlet game;
	static DesktopStart host;
	/** Whether the host answers purchases as paid: with Message.sendSucess, as Amessage's paySuccess does. */
	static boolean paid;

	/** Sets up libGDX without starting the game. */
	static void initGdx() {
		// Returns early on a second call, so one setup serves every test class in the JVM.
		if (Gdx.app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative interval keeps the headless app from rendering itself; frames come only from
		// game.render.
		config.renderInterval = -1;
		// An empty listener: the test drives GMIDlet directly.
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		GL20 gl = mock(GL20.class);
		Answer<Object> success = invocation -> {
			((IntBuffer) invocation.getArgument(2)).put(0, 1);
			return null;
		};
		doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		// Handles must be non-zero, since 0 means creation failed.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		Gdx.gl = Gdx.gl20 = gl;
		// 800x480 is the size the tests' taps assume; 400, 240 is the centre.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}
		};
	}

	/** Deletes the two save files that Record writes in the working directory. */
	static void deleteSaves() {
		Gdx.files.local(Record.filename).delete();
		Gdx.files.local(Record.smsName).delete();
	}

	/** Starts the game as DesktopStart.main does, with frames that don't wait. */
	static GMIDlet start() {
		initGdx();
		host = new DesktopStart() {
			@Override
			public void toSend(String contest, int settleTip) {
				if (!paid) {
					super.toSend(contest, settleTip);
					return;
				}
				try {
					Message.sendSucess();
				} catch (java.io.FileNotFoundException e) {
					throw new AssertionError(e);
				}
			}
		};
		// Both interfaces point at the host, as MainActivity does with Amessage.
		Message.mesInterface = host;
		UI.mesInterface = host;
		game = new GMIDlet(host);
		GMIDlet.targetFps = 1000;
		game.create();
		return game;
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	/** Runs frames until the game reaches the given GCanvas.gameStatus, or fails after max frames. */
	static void framesUntil(int status, int max) {
		for (int i = 0; i < max && GCanvas.gameStatus != status; i++) {
			game.render();
		}
		// Fails if max frames ran out before the status was reached.
		org.junit.Assert.assertEquals(status, GCanvas.gameStatus);
	}

	/** A press and release at one point, with a frame between and after. */
	static void tap(int x, int y) {
		game.touchDown(x, y, 0, 0);
		// A frame between press and release lets the game see the press before the release.
		frames(1);
		game.touchUp(x, y, 0, 0);
		frames(1);
	}

	/** A tap on the centre of the button's rectangle in Data.buttonData. */
	static void tapButton(int id) {
		short[] b = Data.buttonData[id];
		// Rows of buttonData are {x, y, w, h}.
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	static void drag(int x0, int y0, int x1, int y1, int steps) {
		game.touchDown(x0, y0, 0, 0);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			// Integer steps; the last one lands exactly on x1, y1.
			game.touchDragged(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0);
			frames(1);
		}
		game.touchUp(x1, y1, 0, 0);
		frames(1);
	}

	/** A tap on the centre of the system button Engine.sysBn[i]. */
	static void tapSys(int i) {
		Button b = Engine.sysBn[i];
		tap(b.x + b.w / 2, b.y + b.h / 2);
	}

	/** Runs frames until GCanvas.systemEvent is e, or fails after max frames. */
	static void framesUntilEvent(int e, int max) {
		for (int i = 0; i < max && GCanvas.systemEvent != e; i++) {
			game.render();
		}
		org.junit.Assert.assertEquals(e, GCanvas.systemEvent);
	}

	/** Taps a held tip once it takes touches: GCanvas.touch ignores the first 30 frames. */
	static void tapTip() {
		// Waits at most 40 frames for teachTime to reach 30.
		for (int i = 0; i < 40 && Engine.teachTime < 30; i++) {
			game.render();
		}
		tap(400, 240);
	}

	/**
	 * Lets fish row dbRow (Data.fishes) swim up to the role alone: its hurt box round the role's
	 * mouth, the other fish gone.
	 */
	static Fish place(int dbRow) {
		Population pop = new Population();
		pop.init(dbRow, 1, 0, 1, 1, 1, null);
		pop.setDefaultArea();
		// The other fish are removed before the new one is created.
		Engine.fishes.removeAllElements();
		Engine.me.createFish(1, pop);
		Fish f = Engine.fishes.lastElement();
		toMouth(f);
		return f;
	}

	/** Centres fish f's hurt box on the role's attack box, mirrored as Role.isEate mirrors it. */
	static void toMouth(Fish f) {
		Role r = Engine.role;
		// The x of the attack box's centre, less the offset to the hurt box's centre. For r.x 100,
		// attX 20, attW 40, that centre is 140 when dir is 3, otherwise 60.
		f.x = (r.dir == 3 ? r.x + r.attX + r.attW / 2 : r.x - r.attX - r.attW / 2) - f.hurtX - f.hurtW / 2;
		f.y = r.y + r.attY - r.attH / 2 - f.hurtY + f.hurtH / 2;
	}

	/**
	 * Once the role is not changing body, places fish row dbRow at its mouth and plays until it is
	 * eaten, and one frame more (Engine.runFish counts it).
	 */
	static void eat(int dbRow) {
		for (int i = 0; i < 20 && Engine.role.isChangeBody; i++) {
			game.render();
		}
		Fish f = place(dbRow);
		for (int i = 0; i < 10 && !f.isEatByRole; i++) {
			game.render();
		}
		org.junit.Assert.assertTrue(f.isEatByRole);
		game.render();
	}

	/** Three bites on a boss of fish row dbRow that the role (in boss form) keeps at its mouth. */
	static void biteBoss(int dbRow) {
		Fish boss = place(dbRow);
		for (int bite = 1; bite <= 3; bite++) {
			// The boss is put back at the mouth every frame; beEatTime counts the bites.
			for (int i = 0; i < 40 && Engine.beEatTime < bite; i++) {
				toMouth(boss);
				game.render();
			}
			org.junit.Assert.assertEquals(bite, Engine.beEatTime);
		}
	}

	/** Taps "continue" on an item's tip if one is up (GCanvas.touch: 355, 298, 90x43). */
	static void continueItemTip() {
		if (Engine.teachToolIndex != -1 && !Engine.teachContinue) {
			// The centre of the button: 355 + 90/2 = 400 and 298 + 43/2 = 319.
			tap(400, 319);
		}
	}

	/** Steers the role onto the boss card until the evolution panel opens. */
	static void steerOntoCard() {
		GameTool card = Engine.tools.lastElement();
		org.junit.Assert.assertEquals(GameTool.TYPE_CARD, card.type);
		// Subtracting Map.setOffX and setOffY turns world coordinates into screen coordinates.
		game.touchDown(card.x + 40 - Map.setOffX, card.y + 40 - Map.setOffY, 0, 0);
		for (int i = 0; i < 150 && GCanvas.systemEvent != GCanvas.SYS_EVOLUTION; i++) {
			// Tips that come up on the way are dismissed so they do not hold up the steering.
			continueItemTip();
			game.touchDragged(card.x + 40 - Map.setOffX, card.y + 40 - Map.setOffY, 0);
			game.render();
		}
		game.touchUp(card.x + 40 - Map.setOffX, card.y + 40 - Map.setOffY, 0, 0);
		org.junit.Assert.assertEquals(GCanvas.SYS_EVOLUTION, GCanvas.systemEvent);
	}
}

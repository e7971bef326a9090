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

	/** Sets up libGDX without starting the game. */
	static void initGdx() {
		if (Gdx.app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		GL20 gl = mock(GL20.class);
		Answer<Object> success = invocation -> {
			((IntBuffer) invocation.getArgument(2)).put(0, 1);
			return null;
		};
		doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		Gdx.gl = Gdx.gl20 = gl;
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

	/** Starts the game as DesktopStart.main does, with frames that don't wait. */
	static GMIDlet start() {
		initGdx();
		host = new DesktopStart();
		Message.mesInterface = host;
		UI.mesInterface = host;
		game = new GMIDlet(host);
		GMIDlet.sleepTime = 1000;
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
		org.junit.Assert.assertEquals(status, GCanvas.gameStatus);
	}

	/** A press and release at one point, with a frame between and after. */
	static void tap(int x, int y) {
		game.touchDown(x, y, 0, 0);
		frames(1);
		game.touchUp(x, y, 0, 0);
		frames(1);
	}

	/** A tap on the centre of the button's rectangle in Data.buttonData. */
	static void tapButton(int id) {
		short[] b = Data.buttonData[id];
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	static void drag(int x0, int y0, int x1, int y1, int steps) {
		game.touchDown(x0, y0, 0, 0);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			game.touchDragged(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0);
			frames(1);
		}
		game.touchUp(x1, y1, 0, 0);
		frames(1);
	}
}

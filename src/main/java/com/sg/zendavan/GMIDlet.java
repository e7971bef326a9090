/*
 * Runs the game as a libGDX application and input processor. create() records the screen size,
 * builds the canvas, sprite batch and a y-down camera, and routes input here. Each render() clears
 * the screen, updates particles, paints the canvas through the batch, counts the frame and sleeps
 * to hold targetFps. Keys and touches reach the engine and canvas, and pause and resume notify
 * GCanvas.me. The camera, batch and screen size are static and are read from other classes.
 */
package com.sg.zendavan;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GMIDlet implements ApplicationListener, InputProcessor {
	static long delay;
	public static long[] pattern = new long[] { 0, 300, 300, 0 };
	static QuitPrompt quitPrompt;
	static GMIDlet instance;
	public static int screenWidth, screenHeight;
	/**
	 * Frames per second render() aims for; the budget is the integer 1000 / targetFps, so this
	 * must stay nonzero.
	 */
	static short targetFps = 20;
	static long lastDelay;

	public static void quitApp() {
		instance = null;
		System.exit(0);
	}

	/**
	 * The prompt goes into a static field, so dialog() always uses the prompt of the most recently
	 * constructed instance.
	 */
	public GMIDlet(QuitPrompt app) {
		quitPrompt = app;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Every key returns true, so all presses count as handled; volume moves in steps of 2 and
		// is clamped, so from 1 a VOLUME_DOWN gives -1 and then 0.
		if (keycode == Keys.BACK) {
			Engine.setPause();
			GMIDlet.dialog();
		} else if (keycode == Keys.VOLUME_DOWN) {
			GCanvas.currentVol -= 2;
			if (GCanvas.currentVol <= 0) {
				GCanvas.currentVol = 0;
			}
		} else if (keycode == Keys.VOLUME_UP) {
			GCanvas.currentVol += 2;
			if (GCanvas.currentVol > GCanvas.MaxVol) {
				GCanvas.currentVol = GCanvas.MaxVol;
			}
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Before create() builds the canvas, touches are reported as unhandled.
		return canvas != null && canvas.onTouch(GCanvas.ACTION_DOWN, x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return canvas != null && canvas.onTouch(GCanvas.ACTION_UP, x, y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return canvas != null && canvas.onTouch(GCanvas.ACTION_MOVE, x, y, pointer);
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	GCanvas canvas;
	public static OrthographicCamera camera;
	public static SpriteBatch spriteBatch;

	@Override
	public void create() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		canvas = new GCanvas();
		spriteBatch = new SpriteBatch();
		Gdx.input.setInputProcessor(this);
		// Lets BACK reach keyDown instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
		camera = new OrthographicCamera();
		// The view is always 800 by 480 with y pointing down, whatever the real screen size; the
		// flipped regions, atlases and fonts from GRes match this.
		camera.setToOrtho(true, 800, 480);
	}

	@Override
	public void resize(int width, int height) {

	}

	long curTime;
	long lastTime;
	long frameMillis;

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		curTime = System.currentTimeMillis();
		camera.update();
		ParticleSystem.updateParticleSystem();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		canvas.paint(spriteBatch);
		spriteBatch.end();
		gameIndex++;
		lastTime = System.currentTimeMillis();
		// With targetFps 20 the frame budget is 1000/20 = 50 ms, so a 12 ms frame sleeps 38 ms.
		frameMillis = lastTime - curTime;
		// sleep for the rest of the frame to hold the frame rate
		if (frameMillis < 1000 / targetFps) {
			try {
				Thread.sleep(1000 / targetFps - frameMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	static int gameIndex;

	@Override
	public void pause() {
		GCanvas.me.hideNotify();
	}

	@Override
	public void resume() {
		// Images are reloaded before the canvas is shown again, so the first paint after resume
		// has them.
		Tools.reloadImages();
		GCanvas.me.showNotify();
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		SSound.clear();
	}

	public static void dialog() {
		quitPrompt.out("");
	}

	public void midMenuDialog() {

	}

	public void showToast() {

	}
}

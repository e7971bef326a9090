package com.sg.zendavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * The 800x480 water: the camera shows the 30x18 grid over the whole screen, so grid point (i, j)
 * is at screen (i * 800 / 30, 480 - j * 480 / 18).
 */
public class WaterRipplesTest {
	static Texture texture;

	@BeforeClass
	public static void setUp() {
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
		// Mesh refuses to draw from buffer 0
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
		texture = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
	}

	static float energy(float[][] field) {
		float sum = 0;
		for (float[] column : field) {
			for (float h : column) {
				sum += h * h;
			}
		}
		return sum;
	}

	@Test
	public void touchStartsWaveThatSpreadsAndDiesDown() {
		WeterEffect water = new WeterEffect(texture);
		// Screen (267, 320) is grid point (10, 6)
		water.onTouchEvent(267, 320, 0);
		float[][] field = water.waterRipples.curr;
		assertEquals(1.0f, field[10][6], 0);
		assertEquals(0.5f, field[11][7], 0);
		assertEquals(0, field[10][12], 0);
		assertEquals(0, field[13][6], 0);
		float start = energy(field);

		// One step: half the neighbours' sum less the height before (0), damped by 0.95
		water.updateDraw(null);
		field = water.waterRipples.curr;
		assertEquals((0.5f * 4 / 2) * 0.95f, field[10][6], 1e-6f);
		assertEquals((0.5f / 2) * 0.95f, field[12][6], 1e-6f);
		assertEquals(0, field[13][6], 0);
		for (int i = 0; i < 200; i++) {
			water.updateDraw(null);
		}
		assertTrue(energy(water.waterRipples.curr) < start / 100);
	}

	@Test
	public void touchOffTheGridChangesNothing() {
		WeterEffect water = new WeterEffect(texture);
		water.onTouchEvent(-40, 240, 0);
		water.onTouchEvent(400, 520, 0);
		water.updateDraw(null);
		assertEquals(0, energy(water.waterRipples.curr), 0);
		assertEquals(0, energy(water.waterRipples.last), 0);
	}
}

/*
 * Tests the water ripple effect on its 30x18 grid. A touch raises one grid point and its
 * neighbours, and each update steps the field, draws the grid's triangles and lets the wave spread
 * and fade. Touches outside the screen leave the field flat. The GL and texture are set up once
 * and shared by both tests.
 */
package com.sg.zendavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * The 800x480 water: the camera shows the 30x18 grid over the whole screen, so grid point (i, j)
 * is at screen (i * 800 / 30, 480 - j * 480 / 18).
 */
public class WaterRipplesTest {
	/**
	 * Shared GL that the draw call is verified against, so its calls are cleared before each
	 * check.
	 */
	static GL20 gl;
	static Texture texture;

	@BeforeClass
	public static void setUp() {
		GameHarness.initGdx();
		gl = Gdx.gl20;
		texture = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
	}

	/**
	 * Sum of squared heights, e.g. one 1.0 and four 0.5 give 1 + 4 * 0.25 = 2.
	 */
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
		clearInvocations(gl);
		water.updateDraw(null);
		// Two triangles of three indices per cell: 540 cells * 6 = 3240 indices.
		verify(gl).glDrawElements(GL20.GL_TRIANGLES, 30 * 18 * 6, GL20.GL_UNSIGNED_SHORT, 0);
		field = water.waterRipples.curr;
		// Four neighbours at 0.5 sum to 2; half is 1, less 0, times 0.95 gives 0.95.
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
		// x = -40 is left of the screen and y = 520 is past its 480 height.
		water.onTouchEvent(-40, 240, 0);
		water.onTouchEvent(400, 520, 0);
		water.updateDraw(null);
		assertEquals(0, energy(water.waterRipples.curr), 0);
		assertEquals(0, energy(water.waterRipples.last), 0);
	}
}

package com.sg.zendavan;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

/**
 * 水波纹
 * A height field over a textured grid of width x height cells; a touch starts a wave that spreads
 * and dies down, and the texture is shifted by the slope of the water.
 */
public class WaterRipples {
	/** Share of the wave kept at each step */
	static final float DAMPING = 0.95f;
	/** Height given to the touched point; its neighbours get half */
	static final float TOUCH_HEIGHT = 1.0f;
	/** Texture shift per unit of slope */
	static final float REFRACTION = 0.02f;

	static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "	v_texCoords = a_texCoord0;\n"
			+ "	gl_Position = u_projTrans * a_position;\n"
			+ "}\n";
	static final String FRAGMENT_SHADER = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "	gl_FragColor = texture2D(u_texture, v_texCoords);\n"
			+ "}\n";

	float zDepthCoord, posx, posy;
	/**
	 * The grid has (width+1)*(height+1) points, and that count must fit the 16-bit indices below.
	 */
	short width, height;

	// Heights at the (width+1) x (height+1) grid points: the current step and the one before.
	// The border points stay at 0.
	float[][] curr, last;

	float[] vertices;
	Mesh mesh;
	ShaderProgram shader;

	Plane plane = new Plane();
	Vector3 touchPoint = new Vector3();

	/**
	 * The texture is not kept: the caller binds it to unit 0 before each render.
	 */
	public WaterRipples(float zDepthCoord, float posx, float posy, short width, short height, Texture texture) {
		this.zDepthCoord = zDepthCoord;
		this.posx = posx;
		this.posy = posy;
		this.width = width;
		this.height = height;
		// Points sit at cell corners, hence the +1. 4x3 cells give 5x4 = 20 points and 12*6 = 72
		// indices.
		curr = new float[width + 1][height + 1];
		last = new float[width + 1][height + 1];

		// Position (3) and texture coordinates (2) per grid point
		vertices = new float[(width + 1) * (height + 1) * 5];
		short[] indices = new short[width * height * 6];
		int k = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// Two triangles per cell
				short p = (short)(j * (width + 1) + i);
				// Both triangles wind counter-clockwise on an x-right, y-up grid.
				indices[k++] = p;
				indices[k++] = (short)(p + 1);
				indices[k++] = (short)(p + width + 2);
				indices[k++] = p;
				indices[k++] = (short)(p + width + 2);
				indices[k++] = (short)(p + width + 1);
			}
		}
		mesh = new Mesh(false, (width + 1) * (height + 1), indices.length,
				new VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		mesh.setIndices(indices);
		// The mesh must exist first, because updateVertices writes into it.
		updateVertices(false);

		shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
	}

	/**
	 * One step of the wave: each inner point takes half the sum of its four neighbours less its
	 * height two steps back, damped, then the two buffers swap.
	 */
	private void step() {
		// The loops start at 1 and stop before width and height, so border points are never
		// written and stay 0.
		for (int i = 1; i < width; i++) {
			for (int j = 1; j < height; j++) {
				// last holds step n-1 and is overwritten with step n+1. The loop reads only curr,
				// so the visiting order does not matter. Example: four neighbours at 1 and last at
				// 0 give (4/2 - 0) * 0.95 = 1.9.
				last[i][j] = ((curr[i - 1][j] + curr[i + 1][j] + curr[i][j - 1] + curr[i][j + 1]) / 2 - last[i][j]) * DAMPING;
			}
		}
		// Swapping the references avoids copying the grid.
		float[][] t = curr;
		curr = last;
		last = t;
	}

	/**
	 * Writes the grid points at (posx + i, posy + j, zDepthCoord), the texture coordinates shifted
	 * by the slope. Unflipped, v runs from 1 at the bottom row to 0 at the top, so the texture
	 * stands upright on a y-up camera; flip turns v over.
	 */
	private void updateVertices(boolean flip) {
		int k = 0;
		for (int j = 0; j <= height; j++) {
			for (int i = 0; i <= width; i++) {
				// A central difference, one-sided at the edges: i = 0 uses curr[1] - curr[0].
				float dx = curr[Math.min(i + 1, width)][j] - curr[Math.max(i - 1, 0)][j];
				float dy = curr[i][Math.min(j + 1, height)] - curr[i][Math.max(j - 1, 0)];
				// A slope of 0.5 shifts v by 0.5 * 0.02 = 0.01.
				float v = (float)j / height + dy * REFRACTION;
				vertices[k++] = posx + i;
				vertices[k++] = posy + j;
				vertices[k++] = zDepthCoord;
				vertices[k++] = (float)i / width + dx * REFRACTION;
				vertices[k++] = flip ? v : 1 - v;
			}
		}
		mesh.setVertices(vertices);
	}

	/**
	 * Steps the wave and draws the grid with the texture the caller bound to unit 0.
	 */
	public void render(Camera camera, boolean flip) {
		// Each render advances the wave one step, so the wave's speed follows the frame rate.
		step();
		updateVertices(flip);
		shader.bind();
		shader.setUniformMatrix("u_projTrans", camera.combined);
		shader.setUniformi("u_texture", 0);
		mesh.render(shader, GL20.GL_TRIANGLES);
	}

	/**
	 * Raises the water at the grid point nearest where the screen point meets the plane of the
	 * grid, and half as much around it; a point off the grid does nothing.
	 */
	public void touchScreen(Camera camera, int x, int y) {
		// The plane z = zDepthCoord: normal (0, 0, 1) and distance -zDepthCoord.
		plane.set(0, 0, 1, -zDepthCoord);
		if (!Intersector.intersectRayPlane(camera.getPickRay(x, y), plane, touchPoint)) {
			return;
		}
		// Grid points are one world unit apart from (posx, posy), so rounding picks the nearest
		// point.
		int cx = Math.round(touchPoint.x - posx);
		int cy = Math.round(touchPoint.y - posy);
		// A touch on a border point is accepted, but the loop below raises only its inner
		// neighbours: cx = 0 gives half height at i = 1.
		if (cx < 0 || cx > width || cy < 0 || cy > height) {
			return;
		}
		// Only inner points are raised, the border stays still
		for (int i = Math.max(cx - 1, 1); i <= Math.min(cx + 1, width - 1); i++) {
			for (int j = Math.max(cy - 1, 1); j <= Math.min(cy + 1, height - 1); j++) {
				// Touches add up, so repeated taps stack heights; only the damping brings them
				// down.
				curr[i][j] += (i == cx && j == cy) ? TOUCH_HEIGHT : TOUCH_HEIGHT / 2;
			}
		}
	}

	/**
	 * Moves the grid to another depth without stepping the wave.
	 */
	public void updateZ(float zDepthCoord) {
		this.zDepthCoord = zDepthCoord;
		// z is the third of the five floats per point: indices 2, 7, 12 and so on.
		for (int k = 2; k < vertices.length; k += 5) {
			vertices[k] = zDepthCoord;
		}
		mesh.setVertices(vertices);
	}
}

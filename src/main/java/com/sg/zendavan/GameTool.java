/*
 * A pickup item that is reused from a pool. init copies the type, speed, animation and timing
 * fields from a prototype and clears all per-use state. run moves the item vertically each tick
 * and flags it missed once it leaves the visible map. paint draws its animation only while it is
 * neither eaten nor missed.
 */
package com.sg.zendavan;

public class GameTool {
	static final byte TYPE_DOUBLE = 0;
	static final byte TYPE_STOP = 1;
	static final byte TYPE_PROTECT = 2;
	static final byte TYPE_BOTTLE = 3;
	static final byte TYPE_CARD = 4;
	int type;
	int speed;
	int imageIndex;
	int frameLen;
	int apperTime;
	int creatTime = 0;
	int effectTime;
	int x;
	int y;
	int w;
	int h;
	boolean isMiss = false;
	boolean isEaten = false;
	int eatenTime = 0;
	int paintTime = 0;

	GameTool() {

	}

	/**
	 * The item is always 50x50, whatever the prototype holds. Resetting the flags and counters
	 * lets the same object be reused after it was eaten or missed.
	 */
	void init(GameTool pro, int x, int y) {
		this.type = pro.type;
		this.speed = pro.speed;
		this.frameLen = pro.frameLen;
		this.imageIndex = pro.imageIndex;
		this.apperTime = pro.apperTime;
		this.effectTime = pro.effectTime;
		this.x = x;
		this.y = y;
		this.w = 50;
		this.h = 50;
		this.isMiss = false;
		this.isEaten = false;
		this.creatTime = 0;
		this.eatenTime = 0;
		this.paintTime = 0;
	}

	void paint() {
		if (isEaten || isMiss) {
			return;
		}
		int addLayer = 1000;
		// The frame is GMIDlet.gameIndex / 2 % frameLen, so each frame shows for two ticks and
		// frameLen must be nonzero.
		Tools.addGridImage(
				Tools.D_MIDMENU,
				imageIndex,
				x,
				y,
				1,
				frameLen,
				0,
				GMIDlet.gameIndex / 2 % frameLen,
				Tools.LEFT_TOP,
				Tools.TRANS_NONE,
				addLayer);

		if (type == TYPE_CARD) {
			// paintTime 0, 5, 10, 15 and 20 each pass this test, so a card spawns five effects and
			// then stops.
			if (paintTime % 5 == 0 && paintTime <= 20) {
				Effect.addEffect(x, y, 13, -1, 2000);
			}
			paintTime += 1;
		}
	}

	void run() {
		remove();
		// A positive speed moves the item up; a card is clamped so that y never falls below mapH /
		// 3.
		y -= speed;
		if (type == TYPE_CARD) {
			y = Math.max(Map.mapH / 3, y);
		}
	}

	void remove() {
		// isDrawMap2 is true while it is shown in the map (显示在地图中); otherwise it is missed.
		if (!Tools.isDrawMap2(x, y, 50, 50, Tools.LEFT_BOTTOM, speed > 0 ? (byte) 1 : (byte) 2)) {
			isMiss = true;
		}
	}
}

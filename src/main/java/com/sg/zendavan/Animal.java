/*
 * Holds one animal or banana sprite's state, advances it each frame and queues its images for
 * drawing. init copies type, image, layer, timing and size from a template and stores the start
 * position in initX/initY, which later anchor the spider's thread, the bounce limit and the circle
 * centre. run picks a behaviour from moveType and then from type, changing x, y, state, state2,
 * frameLen, time and transe; paint reads those same fields to choose grid cells and facing. Layer
 * 0 positions are shifted by the static addX0, and layer 2 positions by addX2 and addY2.
 */
package com.sg.zendavan;

/**对于动物的属性的初始化类**/
public class Animal {

	/* 香蕉 */
	public static final int TANKE_BANANA = 0;

	/* 按圆运动 */
	public static final int TURN_AROUND = 2;
	/* 不改变方向,往复运动 */
	public static final int TURN_NOT_MOVE = 3;
	/* 上下运动 */
	public static final int UP_DOWN = 1;

	/* 猴 */
	public static final int MONKEY = 0;
	/* 蜘蛛 */
	public static final int SPIDER = 1;
	/* 螃蟹 */
	public static final int CRAB = 2;
	/* 大虾 */
	public static final int SHRIMP = 3;
	/* 乌龟 */
	public static final int TORTOISE = 4;
	/* 刺猬 */
	public static final int HEDGEHOG = 5;
	/* 长颈鹿 */
	public static final int GIRAFFE = 10;
	/* 鸭子 */
	public static final int DUCK = 11;
	/* 熊 */
	public static final int BEAR = 12;

	int type;
	int imageIndex;
	int x, y, w, h, state, state2, frameLen, initX, initY, dir = 0;
	int time, mapLayer, appearTime, pos, moveType, moveSpan, addScore,
			eatenTime;
	int angle = 90;
	boolean isEaten = false;
	/**
	 * Shared by all animals and applied in paint: addX0 shifts layer 0, addX2 and addY2 shift
	 * layer 2, and other layers are drawn unshifted.
	 */
	static int addX0, addX2, addY2;
	byte transe = 0x00;

	Animal() {
		eatenTime = 0x00;
	}

	/* 初始化动物 */
	void init(final Animal ani) {
		this.type = ani.type;
		this.imageIndex = ani.imageIndex;
		this.mapLayer = ani.mapLayer;
		this.appearTime = ani.appearTime;
		this.moveType = ani.moveType;
		this.addScore = ani.addScore;
		this.moveSpan = ani.moveSpan;
		this.frameLen = ani.frameLen;
		this.w = ani.w;
		this.h = ani.h;
		initX = this.x = ani.x;
		initY = this.y = ani.y;
	}

	/**动物的绘画****/
	void paint() {
		if (isEaten) {
			return;
		}
		final int depth = 1000;
		final int imageGroup = Tools.D_ANIMAL;
		if (type == SPIDER) {
			// The spider hangs from a 1-pixel-wide rectangle drawn from its start point down to
			// its current y, so the thread stretches as it descends.
			Tools.addRect(initX, initY, 1, y - initY, true,
					Tools.LEFT_TOP, -1, depth);
		}

		switch (type) {
		case GIRAFFE:
			/* 抬头 */
			if (state2 == 1) {
				/* 抬头 */
				if (time < moveSpan / 2) {
					// The head stays up for the first half of each moveSpan cycle: with moveSpan
					// 40, ticks 0 to 19 draw column 0 and ticks 20 to 39 draw column 1, head down.
					Tools.addGridImage(imageGroup, this.imageIndex, x
							+ (mapLayer == 2 ? addX2 : 0)
							+ (mapLayer == 0 ? addX0 : 0), y
							+ (mapLayer == 2 ? addY2 : 0), 2, 2, 0, state2,
							Tools.HCENTER_VCENTER, transe, depth);
					/* 抬头时眨眼 */
					if (time % 4 == 0) {
						// The blink overlay is drawn on every fourth tick (time 0, 4, 8 and so
						// on), 15 pixels toward the facing side, and anchored left or right to
						// match transe.
						if (transe == 0) {
							Tools.addGridImage(imageGroup, 3, x + 15
									+ (mapLayer == 2 ? addX2 : 0)
									+ (mapLayer == 0 ? addX0 : 0), y - 30
									+ (mapLayer == 2 ? addY2 : 0), 1, 1, 0, 0,
									Tools.LEFT_BOTTOM, transe,
									depth);
						} else {
							Tools.addGridImage(imageGroup, 3, x - 15
									+ (mapLayer == 2 ? addX2 : 0)
									+ (mapLayer == 0 ? addX0 : 0), y - 30
									+ (mapLayer == 2 ? addY2 : 0), 1, 1, 0, 0,
									Tools.RIGHT_BOTTOM, transe,
									depth);
						}
					}
				} else {
					/* 低头 */
					Tools.addGridImage(imageGroup, this.imageIndex, x
							+ (mapLayer == 2 ? addX2 : 0)
							+ (mapLayer == 0 ? addX0 : 0), y
							+ (mapLayer == 2 ? addY2 : 0), 2, 2, 1, state2,
							Tools.HCENTER_VCENTER, transe, depth);
					/* 嘴巴动 */
					if (transe == 0) {
						// The mouth frame (time / 2) % 3 holds each of three frames for two ticks:
						// time 0 to 5 gives 0, 0, 1, 1, 2, 2.
						Tools.addGridImage(imageGroup, 4, x - 35
								+ (mapLayer == 2 ? addX2 : 0)
								+ (mapLayer == 0 ? addX0 : 0), y - 10
								+ (mapLayer == 2 ? addY2 : 0), 1, 3, 0,
								(time / 2) % 3, Tools.LEFT_BOTTOM, transe, depth);
					} else {
						Tools.addGridImage(imageGroup, 4, x + 35
								+ (mapLayer == 2 ? addX2 : 0)
								+ (mapLayer == 0 ? addX0 : 0), y - 10
								+ (mapLayer == 2 ? addY2 : 0), 1, 3, 0,
								(time / 2) % 3, Tools.RIGHT_BOTTOM, transe, depth);
					}
				}
			} else {
				// The walking frame is (gameIndex / 2) % frameLen plus state as a column offset;
				// with frameLen 2 and state 0, gameIndex 6 gives 3 % 2 = 1.
				Tools.addGridImage(imageGroup, this.imageIndex, x
						+ (mapLayer == 2 ? addX2 : 0)
						+ (mapLayer == 0 ? addX0 : 0), y
						+ (mapLayer == 2 ? addY2 : 0), 2, 2,
						(GMIDlet.gameIndex / 2) % frameLen + state, state2,
						Tools.HCENTER_VCENTER, transe, depth);
			}
			break;
		case DUCK:
			// Ducks use depth 3000, unlike the 1000 used by every other case.
			Tools.addGridImage(imageGroup, this.imageIndex, x
					+ (mapLayer == 2 ? addX2 : 0)
					+ (mapLayer == 0 ? addX0 : 0), y
					+ (mapLayer == 2 ? addY2 : 0), 4, 2,
					(GMIDlet.gameIndex / 2) % frameLen + state, state2,
					Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 3000);
			break;
		case TANKE_BANANA:
			Tools.addGridImage(imageGroup, this.imageIndex, x
					+ (mapLayer == 2 ? addX2 : 0)
					+ (mapLayer == 0 ? addX0 : 0), y
					+ (mapLayer == 2 ? addY2 : 0), 2, 1,
					(GMIDlet.gameIndex / 2) % frameLen + state, 0,
					Tools.HCENTER_VCENTER, Tools.TRANS_NONE, depth);
			break;
		case BEAR:
			Tools.addGridImage(imageGroup, this.imageIndex, x
					+ (mapLayer == 2 ? addX2 : 0)
					+ (mapLayer == 0 ? addX0 : 0), y
					+ (mapLayer == 2 ? addY2 : 0), 6, 1,
					(GMIDlet.gameIndex / 2) % frameLen + state, state2,
					Tools.HCENTER_VCENTER, Tools.TRANS_NONE, depth);
			break;
		default:
			Tools.addGridImage(imageGroup, this.imageIndex, x
					+ (mapLayer == 2 ? addX2 : 0)
					+ (mapLayer == 0 ? addX0 : 0), y
					+ (mapLayer == 2 ? addY2 : 0), frameLen, 1,
					(GMIDlet.gameIndex / 2) % frameLen, 0, Tools.HCENTER_VCENTER,
					transe, depth);
			break;
		}

	}

	/** 动物的移动***/
	void run() {
		switch (moveType) {
		case UP_DOWN:
			time++;
			// Bounce: after moveSpan idle ticks, y moves down 1 per call until it passes 311, then
			// back up 1 per call to initY, where time resets and the wait starts again.
			if (time >= moveSpan) {
				// 上下运动
				if (dir == 0) {
					y++;
					if (y > 311) {
						dir = 1;
					}
				}
				if (dir == 1) {
					y--;
					if (y <= initY) {
						dir = 0;
						time = 0;
					}
				}

			}
			break;
		case 0:
			if (type == TANKE_BANANA) {
				// In state 0 the timer just restarts and state stays 0; state 1 moves to 2 after
				// moveSpan ticks, and state 2 has no timer.
				if (state == 0) {
					time++;
					if (time >= moveSpan) {
						state = 0;
						time = 0;
					}
				}
				if (state == 1) {
					time++;
					if (time >= moveSpan) {
						state = 2;
						time = 0;
					}
				}
			} else if (type == DUCK) {
				if (state == 0) {
					time++;
					if (time >= moveSpan) {
						state = 1;
						frameLen = 3;
						time = 0;
					}
				}
				// This block runs right after the state 0 block in the same call, so after a
				// switch to 1, time is already 1 on return. The state2 block below also advances
				// time, which shortens each phase while state2 is 1.
				if (state == 1) {
					time++;
					if (time >= moveSpan) {
						state = 0;
						frameLen = 1;
						time = 0;
					}
				}
				if (state2 == 1) {
					time++;
					if (time >= moveSpan) {
						state = 0;
						state2 = 0;
						frameLen = 1;
						time = 0;
					}
				}

			} else if (type == GIRAFFE) {
				// While state2 is 0 the giraffe paces 3 pixels per call and turns around, flipping
				// transe, once x goes below 90 or above 700.
				if (state2 == 0) { // 往左走
					if (transe == 0) {
						x -= 3;
						if (x < 90) {
							transe = 1;
						}
					} else { // 往右走
						x += 3;
						if (x > 700) {
							transe = 0;
						}
					}
				}
				// state2 1 stops the pacing; after moveSpan ticks it returns to walking with a
				// two-frame loop.
				if (state2 == 1) {
					time++;
					if (time >= moveSpan) {
						state = 0;
						state2 = 0;
						frameLen = 2;
						time = 0;
					}
				}
			} else if(type==BEAR){
				if (state == 0) {
					time++;
					if (time >= moveSpan) {
						state = 1;
						frameLen = 5;
						time = 0;
					}
				}
				if (state == 1) {
					time++;
					if (time >= moveSpan) {
						state = 0;
						frameLen = 1;
						time = 0;
					}
				}
			
			}
			break;
		case TURN_AROUND:

			// 绕圈运动
			if (type == HEDGEHOG) {
				if (transe == 0) {
					// 左走
					x -= 3;
					if (x < 90) {
						transe = 1;
					}
				} else {
					x += 3;
					if (x > 700) {
						transe = 0;
					}
				}

			} else {
				// Every other TURN_AROUND type moves one degree per call around a 60-pixel circle
				// centred on its start point.
				angle--;
				final int[] temp = Tools.getCircleXY(initX, initY, 60, angle);
				x = temp[0];
				y = temp[1];
			}
			break;
		case TURN_NOT_MOVE:
			break;
		}
	}

}

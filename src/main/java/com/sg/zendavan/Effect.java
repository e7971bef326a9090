package com.sg.zendavan;

import java.util.Vector;

/**
 * Short sprite animations over the game: an animal or fish eaten, combos, the result stamp, the
 * win screen, stars, item sparkles and the menu title. A type is an entry of data/effect.pak
 * (Data.effectClipData, effectFrameData, effectMotionData, sprite format) drawn from image group
 * D_EFFECT with image index = type. GCanvas.paint runs them every frame except while paused.
 */
public final class Effect {
	// Slots of one live effect in EffectV.
	private static final byte E_X = 0, E_Y = 1, E_TYPE = 2, E_STATE = 3, E_LAYER = 4,
			E_LOOP = 5, E_ANCHOR = 6, E_SPEEDX = 7, E_SPEEDY = 8, E_ADDX = 9, E_ADDY = 10,
			E_INDEX = 11, E_TIMES = 12;
	// The live effects. Engine.free clears them when a rank is left.
	static Vector<int[]> EffectV = new Vector<int[]>();

	/**
	 * A one-shot effect centred on world point x, y: it plays motion state `state` of `type` once
	 * and ends after its last motion frame. A negative state plays state 0 (callers pass -1 or
	 * 0). layer is a Tools draw level.
	 */
	static void addEffect(int x, int y, int type, int state, int layer) {
		addEffect(x, y, type, state, layer, 0, Tools.HCENTER_VCENTER, 0, 0, 0, 0);
	}

	/**
	 * As above, plus: loop != 0 repeats the motion until removeEff(type), and such an effect
	 * replaces the live ones of its type, so the menu adding the title every 72 frames restarts
	 * it instead of stacking copies; anchor is the Tools anchor of the drawing; speedX, speedY move
	 * the effect that many pixels a frame; addX, addY change that speed every frame.
	 */
	static void addEffect(int x, int y, int type, int state, int layer, int loop,
			int anchor, int speedX, int speedY, int addX, int addY) {
		if (loop != 0) {
			removeEff(type);
		}
		EffectV.addElement(new int[] { x, y, type, state < 0 ? 0 : state, layer, loop,
				anchor, speedX, speedY, addX, addY, 0, 0 });
	}

	static void removeEff(int type) {
		// Walks backwards so removing an element does not skip the one after it.
		for (int i = EffectV.size() - 1; i >= 0; i--) {
			if (EffectV.elementAt(i)[E_TYPE] == type) {
				EffectV.removeElementAt(i);
			}
		}
	}

	/**
	 * Draws every live effect at its current motion frame, then moves it on a frame. The motion
	 * gives the frame (or clip, when the type has no frames), the flip, the hold in frames and
	 * the left/top offset of the drawing from the effect's point.
	 */
	static void runEffect() {
		// Walks backwards because an effect that ends is removed in place; the walk also draws the
		// newest effects first.
		for (int i = EffectV.size() - 1; i >= 0; i--) {
			int[] e = EffectV.elementAt(i);
			int type = e[E_TYPE];
			// E_STATE is never negative: addEffect maps a negative state to 0.
			byte[][] motion = Data.effectMotionData[type][e[E_STATE]];
			byte[] m = motion[e[E_INDEX]];
			int curIndex = Tools.getMotionValue(m, Tools.MOTION_ID);
			byte trans = (byte) Tools.getMotionValue(m, Tools.MOTION_TRANS);
			int sx = e[E_X] - Tools.getMotionValue(m, Tools.MOTION_OFF_LEFT);
			int sy = e[E_Y] - Tools.getMotionValue(m, Tools.MOTION_OFF_TOP);
			// A type without frame data has one clip per motion step, so the motion ID is taken as
			// a clip index.
			if (Data.effectFrameData[type] == null) {
				Tools.addImage(Tools.D_EFFECT, type, sx, sy, Data.effectClipData[type][curIndex],
						(byte) e[E_ANCHOR], trans, e[E_LAYER]);
			} else {
				Tools.addFrame(Tools.D_EFFECT, type, Data.effectFrameData[type],
						Data.effectClipData[type], sx, sy, curIndex, trans != 0,
						(byte) e[E_ANCHOR], e[E_LAYER], 0, 1, null);
			}
			// The move comes after drawing, so the first frame shows the effect at the point it
			// was added. The speed changes after the move: speedY 0 with addY 1 moves 0, 1, 2
			// pixels on frames 1, 2, 3.
			e[E_X] += e[E_SPEEDX];
			e[E_Y] += e[E_SPEEDY];
			e[E_SPEEDX] += e[E_ADDX];
			e[E_SPEEDY] += e[E_ADDY];
			// As for Fish and Role, a frame's hold is loaded once the previous one has run out.
			if (e[E_TIMES] <= 0) {
				e[E_TIMES] = Tools.getMotionValue(m, Tools.MOTION_DELAY);
			}
			// A hold of d >= 1 shows the frame on d runs. A hold of 0 or less still shows it once.
			if (--e[E_TIMES] <= 0) {
				// Wrapping to 0 restarts a looping effect. A one-shot effect is removed only after
				// its last frame has been drawn.
				if (++e[E_INDEX] >= motion.length) {
					e[E_INDEX] = 0;
					if (e[E_LOOP] == 0) {
						EffectV.removeElementAt(i);
					}
				}
			}
		}
	}
}

/*
 * Every ParticleSystem built joins a static registry. The static updateParticleSystem makes each
 * one return finished effects to its pool and pass the rest to Tools.addParticle by key. create
 * takes an effect from the pool, restarts it at a position and adds it to the live list, and
 * getEffectEx finds a live effect by that key across all systems. dispose removes the instance
 * from the registry and releases its effects and sample.
 */
package com.sg.zendavan;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/**
 * Pool of particle effects loaded from one particle file; live effects are handed to Tools for drawing each update.
 */
public class ParticleSystem extends Pool<ParticleSystem.ParticleEffectEx> implements Disposable {
	/**
	 * Filled by the constructor and emptied per instance by dispose.
	 */
	private static Array<ParticleSystem> particleManagerTable = new Array<ParticleSystem>();

	static public void updateParticleSystem() {
		for (ParticleSystem ps : particleManagerTable) {
			ps.update();
		}
	}

	/**
	 * Linear search over the live effects of all systems; returns null once update has freed a
	 * completed effect.
	 */
	static public ParticleEffectEx getEffectEx(String key) {
		for (ParticleSystem ps : particleManagerTable) {
			for (ParticleEffectEx pe : ps.buff) {
				if (pe.key.equals(key)) {
					return pe;
				}
			}
		}
		return null;
	}

	class ParticleEffectEx extends ParticleEffect {
		public ParticleEffectEx(ParticleEffect effect) {
			super(effect);
		}

		public int x;
		public int y;
		public int drawLevel; // 渲染层
		public String key;
	}

	private static ParticleEffect loadParticleEffect(String fileName) {
		ParticleEffect effect = new ParticleEffect();
		FileHandle effectFile = GRes.openFileHandle(GRes.getParticlePath(fileName));
		// The effect's images are loaded from the particle file's own folder.
		effect.load(effectFile, GRes.openFileHandle(effectFile.file().getParent()));
		return effect;
	}

	private final ParticleEffect effectSample;
	private Array<ParticleEffectEx> buff = new Array<ParticleSystem.ParticleEffectEx>();
	private String key;

	public ParticleSystem(String filename, int initSize, int maxSize, boolean loop) {
		super(initSize, maxSize);
		effectSample = loadParticleEffect(filename);
		// Flips each sprite of the sample vertically unless it is already flipped, before
		// newObject copies the sample.
		for (ParticleEmitter my : effectSample.getEmitters()) {
			for (Sprite sprite : my.getSprites()) {
				if (!sprite.isFlipY()) {
					sprite.flip(false, true);
				}
			}
		}
		key = filename;
		setLoop(loop);
		particleManagerTable.add(this);
	}

	/**
	 * Changes only the sample's emitters, so it reaches effects that newObject creates afterwards.
	 */
	public void setLoop(boolean loop) {
		for (ParticleEmitter my : effectSample.getEmitters()) {
			my.setContinuous(loop);
		}
	}

	private void update() {
		for (int i = 0; i < buff.size; i++) {
			ParticleEffectEx pe = buff.get(i);
			if (pe.isComplete()) {
				// Stepping i back keeps the effect that moves into slot i from being skipped.
				buff.removeIndex(i--);
				free(pe);
			} else {
				Tools.addParticle(pe.key, pe.x, pe.y, pe.drawLevel);
			}
		}
	}

	public void create(int x, int y, int drawLevel) {
		ParticleEffectEx pe = obtain();
		pe.setPosition(x, y);
		// reset restarts a reused pooled effect from its beginning.
		pe.reset();
		pe.x = x;
		pe.y = y;
		pe.drawLevel = drawLevel;

		// For time 1000, file fire, x 10, y 20 and level 2 the key is "1000_fire_10_20,2".
		pe.key = System.currentTimeMillis() + "_" + key + "_" + x + "_" + y + "," + drawLevel;
		buff.add(pe);
	}

	@Override
	public void clear() {
		for (ParticleEffectEx pe : buff) {
			free(pe);
		}
		buff.clear();
	}

	@Override
	public void dispose() {
		// Unregistering first stops updateParticleSystem from visiting this instance.
		particleManagerTable.removeValue(this, true);
		for (ParticleEffectEx pe : buff) {
			pe.dispose();
		}
		buff.clear();
		effectSample.dispose();
		clear();
	}

	@Override
	protected ParticleEffectEx newObject() {
		return new ParticleEffectEx(effectSample);
	}

	@Override
	public ParticleEffectEx obtain() {
		return super.obtain();
	}

	@Override
	public void free(ParticleEffectEx object) {
		// Skips null, because libGDX Pool.free throws on a null argument.
		if (object != null) {
			super.free(object);
		}
	}
}

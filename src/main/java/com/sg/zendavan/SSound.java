/*
 * Manages game audio from internal files under sound/. Long tracks go into musicPool and short
 * effects into soundPool, each keyed by file name, so every play or stop call needs that name
 * loaded first. Looping effects started by playLoopSound keep their instance IDs in loopSound,
 * which lets the volume, pause and resume methods reach each playing loop. No method here assigns
 * the separate music field, and the methods that use it act only when it is non-null. soundOn
 * gates all playback, and clear disposes every loaded asset and empties all three maps.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SSound {

	private static final String FILE_PATH_SOUND = "sound/";
	public static Music music;
	// 音乐音量
	private static float volume_music = 1f;
	// 效果音量
	private static float volume_sound = 1f;
	// 音效开关
	public static boolean soundOn = true;

	public static HashMap<String, Music> musicPool = new HashMap<String, Music>();
	// 音效对象池
	private static HashMap<String, Sound> soundPool = new HashMap<String, Sound>();
	// 当前播放的循环播放音效的状态
	private static HashMap<Long, String> loopSound = new HashMap<Long, String>();

	public static int getSize() {
		return musicPool.size();
	}

	public static void loadMusic(String soundName) {
		musicPool.put(soundName,
				Gdx.audio.newMusic(Gdx.files.internal(FILE_PATH_SOUND + soundName)));
	}

	/**
	 * Music plays only when soundOn is true.
	 */
	public static void playMusic(String musicName) {
		if (soundOn) {
			// This overload always loops. When sound is off the track is stopped instead of
			// started.
			musicPool.get(musicName).setVolume(volume_music);
			musicPool.get(musicName).setLooping(true);
			musicPool.get(musicName).play();
		} else {
			stopMusic(musicName);
		}

	}

	public static void playMusic(String musicName, boolean isloop) {
		if (soundOn) {
			musicPool.get(musicName).setVolume(volume_music);
			musicPool.get(musicName).setLooping(isloop);
			musicPool.get(musicName).play();
		} else {
			stopMusic(musicName);
		}
	}

	public static void stopMusic(String musicName) {
		// The size check only covers an empty pool; once any track is loaded, the name must be one
		// of them.
		if (musicPool.size() >= 1) {
			Music sound = musicPool.get(musicName);
			sound.stop();
		}
	}

	public static float setMusicVolume(float volume) {
		// Clamps the volume to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
		volume_music = Math.max(0, volume);
		volume_music = Math.min(volume_music, 1);
		if (music != null) {
			music.setVolume(volume_music);
		}
		return volume_music;
	}

	public float getMusicVolume() {
		return volume_music;
	}

	// 加载一个音效
	public static void loadSound(String soundName) {
		soundPool.put(soundName,
				Gdx.audio.newSound(Gdx.files.internal(FILE_PATH_SOUND + soundName)));
	}

	// 播放音效
	public static long playSound(String soundName) {
		// -1 is returned when sound is off, so callers can tell that no instance was started.
		long id = -1;
		if (soundOn) {
			Sound sound = soundPool.get(soundName);
			id = sound.play(volume_sound);
		}
		return id;

	}

	// 循环播放音效
	public static long playLoopSound(String soundName) {
		if (!soundOn) {
			return -1;
		}
		Sound sound = soundPool.get(soundName);
		// The ID is stored with its name so setSoundVolume, pause and resume can address this
		// instance later.
		long soundID = sound.loop(volume_sound);
		sound.setLooping(soundID, true);
		loopSound.put(soundID, soundName);
		return soundID;
	}

	// 停止所有音效
	public static void stopSound() {
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = soundPool.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry<String, Sound> entry = (Map.Entry<String, Sound>) iterator
					.next();
			stopSound(entry.getKey());
		}
	}

	// 停止一个音效
	public static void stopSound(String soundName) {
		Sound sound = soundPool.get(soundName);
		sound.stop();
	}

	// 停止某个ID的音效
	public static void stopSound(String soundName, long soundID) {
		Sound sound = soundPool.get(soundName);
		sound.stop(soundID);

		for (@SuppressWarnings("rawtypes")
		Iterator iterator = loopSound.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry<Long, String> entry = (Map.Entry<Long, String>) iterator
					.next();
			// getKey() is unboxed because soundID is a primitive long, so the IDs are compared by
			// value, not by reference.
			if (entry.getKey() == soundID
					&& entry.getValue().equals(soundName)) {
				iterator.remove();
			}
		}

	}

	/**
	 * Returns the clamped sound volume that was just set.
	 */
	public static float setSoundVolume(float volume) {

		volume_sound = Math.max(0, volume);
		volume_sound = Math.min(volume_sound, 1);

		for (@SuppressWarnings("rawtypes")
		Iterator iterator = loopSound.entrySet().iterator(); iterator.hasNext(); ) {
			@SuppressWarnings("unchecked")
			Map.Entry<Long, String> entry = (Map.Entry<Long, String>) iterator
					.next();
			// Pushes the new volume to every tracked loop, because each loop instance keeps the
			// volume it was started with.
			Sound sound = soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(), volume_sound);
		}

		return volume_sound;
	}

	public float getSoundVolume() {
		return volume_sound;
	}

	public static void setSoundOn(boolean on) {
		soundOn = on;
		// Switching sound on and switching it off both stop every loaded effect.
		stopSound();
	}

	// 设置游戏暂停
	public static void pause() {
		if (music != null) {
			music.pause();
			for (@SuppressWarnings("rawtypes")
			Iterator iterator = loopSound.entrySet().iterator(); iterator
					.hasNext(); ) {
				@SuppressWarnings("unchecked")
				Map.Entry<Long, String> entry = (Map.Entry<Long, String>) iterator
						.next();
				Sound sound = soundPool.get(entry.getValue());
				// Loops are muted by setting their volume to 0 rather than paused, and only when
				// music is non-null. resume restores volume_sound without that check.
				sound.setVolume(entry.getKey(), 0f);
			}
		}
	}

	// 游戏恢复
	public static void resume() {
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = loopSound.entrySet().iterator(); iterator.hasNext(); ) {
			@SuppressWarnings("unchecked")
			Map.Entry<Long, String> entry = (Map.Entry<Long, String>) iterator
					.next();
			Sound sound = soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(), volume_sound);
		}
	}

	// 释放当前音乐
	public static void clearMusic() {
		if (music != null) {
			music.dispose();
		}
	}

	// 释放全部音频资源
	public static void clear() {
		if (music != null) {
			music.dispose();
		}
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = soundPool.entrySet().iterator(); iterator.hasNext(); ) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Sound> entry = (Map.Entry<String, Sound>) iterator
					.next();
			Sound sound = entry.getValue();
			sound.dispose();
		}
		for (Music m : musicPool.values()) {
			m.dispose();
		}
		soundPool.clear();
		musicPool.clear();
		loopSound.clear();
	}

}

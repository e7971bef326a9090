/*
 * Loads game assets from read-only internal files by prefixing fixed folder names, and opens local
 * files for writing. Texture regions, atlases and fonts are loaded flipped vertically, matching
 * the y-down camera GMIDlet sets up, while plain textures are not. parseBytes copies a byte array
 * through a stream. One AssetManager is created when the class loads and is handed out by
 * getAssetManager.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class GRes {

	/** 资源文件夹包名 */

	private static final String FILE_PATH_FONT = "font/";
	private static final String FILE_PATH_SOUND = "sound/";
	private static final String FILE_PATH_TEXTURE = "texture/";
	private static final String FILE_PATH_TEXTURE_ATLAS = "texture/pack/";
	private static final String FILE_PATH_PARTICLE = "particle/";
	private static AssetManager assetManager = new AssetManager();

	/**
	 * 打开输入流
	 * 
	 * @param name
	 *            文件名，相对于assets文件夹的相对路径名[assets为打包资源根目录]
	 */
	public static InputStream openInputStream(String name) {
		FileHandle handle = openFileHandle(name);
		return (null != handle) ? handle.read() : null;
	}

	/**
	 * 打开输出流
	 * 
	 * @param name
	 *            文件名，相对于本地存储的相对路径名[assets为只读]
	 */
	public static OutputStream openOutputStream(String name) {
		FileHandle handle = Gdx.files.local(name);
		// write(true) appends to an existing file rather than replacing it.
		return (null != handle) ? handle.write(true) : null;
	}

	public static String getParticlePath(String name) {
		// For "fire" this gives particle/fire/fire.p, with each effect in a folder of its own
		// name.
		return FILE_PATH_PARTICLE + name + "/" + name + ".p";
	}

	/**
	 * 打开内置文件句柄
	 * 
	 * @param name
	 *            文件名，相对于assets文件夹的相对路径名
	 */
	public static FileHandle openFileHandle(String name) {
		FileHandle handle = Gdx.files.internal(name);
		return handle;
	}

	public static byte[] parseBytes(byte[] buff) {
		byte[] result = null;
		int len = buff.length;
		// An empty array gives null rather than an empty array, and a null argument fails at
		// buff.length.
		if (len != 0) {
			result = new byte[len];
			int r = 0;
			InputStream in = new ByteArrayInputStream(buff);
			try {
				do {
					int block;
					// Reads until the buffer is full or the stream ends; when full, one more byte
					// is probed, and if it exists the buffer doubles to keep it. Since the buffer
					// starts at the input length, a 5-byte input fills it, the probe returns -1,
					// and a 5-byte copy comes back.
					while ((block = in.read(result, r, result.length - r)) != -1
							&& (r += block) != result.length)
						;
					if (r != result.length)
						break;
					int b = in.read();
					if (b == -1)
						break;
					byte[] temp = new byte[result.length * 2];
					System.arraycopy(result, 0, temp, 0, r);
					result = temp;
					result[r++] = (byte) b;
				} while (true);
			} catch (IOException e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						/* do nothing */
					}
				}
			}
			// Trims a doubled buffer down to the bytes actually read.
			if (r < result.length) {
				byte[] temp = new byte[r];
				System.arraycopy(result, 0, temp, 0, r);
				result = temp;
			}
		}
		return result;
	}

	/**
	 * 
	 * @param buffer
	 *            图片数据
	 */
	public static Texture decodeByteArrayToTexture(String url, int id,
			byte[] buffer) {
		// The Pixmap decodes the encoded image bytes and is disposed once the Texture is built
		// from it; linear filtering smooths scaled drawing.
		Pixmap p = new Pixmap(buffer, 0, buffer.length);
		Texture t = new Texture(p);
		p.dispose();
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return t;
	}

	public static TextureRegion loadTextureRegion(String textureName) {
		TextureRegion textureRegion = new TextureRegion(new Texture(
				openFileHandle(FILE_PATH_TEXTURE + textureName)));
		textureRegion.flip(false, true);
		return textureRegion;
	}

	public static TextureAtlas loadTextureAtlas(String textureAtlasName) {
		TextureAtlas textureAtlas = new TextureAtlas(
				openFileHandle(FILE_PATH_TEXTURE_ATLAS + textureAtlasName),
				true);
		return textureAtlas;
	}

	public static BitmapFont loadFont(String fontName) {
		BitmapFont font = new BitmapFont(
				openFileHandle(FILE_PATH_FONT + fontName), true);
		return font;
	}

	public static BitmapFont loadDefaultFont() {
		BitmapFont defaultFont = new BitmapFont(true);
		return defaultFont;
	}

	public static Sound loadSoundEffect(String soundEffectName) {
		return Gdx.audio.newSound(openFileHandle(FILE_PATH_SOUND
				+ soundEffectName));
	}

	public static Music loadSBGMusic(String backgroundMusicName) {
		return Gdx.audio
				.newMusic(openFileHandle(FILE_PATH_SOUND + backgroundMusicName));
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}
	
	
	/**
	 * The path is used as given, without the texture/ prefix and without flipping.
	 */
	public static Texture loadTexture(String path) {
		return new Texture(openFileHandle(path));
	}
	
	public static Texture loadTexture(FileHandle file) {
		return new Texture(file);
	}
}

/*
 * Keeps a cache of game textures and a per-frame queue of draw commands, along with many small
 * math, random and array helpers. Textures live in imgGroup by group and slot. A group is filled
 * from a packed .pak stream, from PNG files named in a head.txt, or, for the map tile groups
 * placed after the directory groups, from tile names. getImage loads a missing slot on demand. The
 * add* methods do not draw: each writes a command into the parallel per-slot arrays through
 * setDrawData and lists that slot for the frame. After a frame's commands are queued, drawAll
 * buckets them by depth layer, sorts each bucket, replays each command with drawMe on an active
 * SpriteBatch, and empties the queue.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class Tools {
	/**
	 * The compound codes 0..8 below are the anchors the drawing code switches on (getX, getY,
	 * getAnchorXY, isDraw, drawNum). Of these single-edge codes only BOTTOM has a case, in
	 * getAnchorXY.
	 */
	public static final byte TOP = 13;
	public static final byte LEFT = 10;
	public static final byte BOTTOM = 9;
	public static final byte RIGHT = 11;
	public static final byte HCENTER = 14;
	public static final byte VCENTER = 15;
	public static final byte CENTER = 12;
	/**
	 * Compound anchor codes put the column in code / 3 (0 left, 1 centre, 2 right) and the row in
	 * code % 3 (0 top, 1 middle, 2 bottom). For example, RIGHT_VCENTER = 7 gives column 2 and row
	 * 1.
	 */
	public static final byte LEFT_TOP = 0;
	public static final byte LEFT_VCENTER = 1;
	public static final byte LEFT_BOTTOM = 2;
	public static final byte HCENTER_TOP = 3;
	public static final byte HCENTER_VCENTER = 4;
	public static final byte HCENTER_BOTTOM = 5;
	public static final byte RIGHT_BOTTOM = 8;
	public static final byte RIGHT_VCENTER = 7;
	public static final byte RIGHT_TOP = 6;

	/**
	 * drawClipImage turns 1 into an x flip, 2 into a y flip and 3 into both. drawFrame mirrors a
	 * part by XOR-ing its code with 1, so mirroring swaps NONE with HORIZONTAL and VERTICAL with
	 * CENTER.
	 */
	public static final byte TRANS_NONE = 0;
	public static final byte TRANS_HORIZONTAL = 1;
	public static final byte TRANS_VERTICAL = 2;
	public static final byte TRANS_CENTER = 3;

	public static final byte TILE_EMPTY = 0;
	public static final byte TILE_LD_REBOUND = 2;
	public static final byte TILE_HIT = 1;
	public static final byte TILE_RB_PASS_B = 4;
	public static final byte TILE_RB_PASS_T = 5;
	public static final byte TILE_RB_PASS_LR = 6;
	public static final byte TILE_RT_PASS_B = 7;
	public static final byte TILE_RT_PASS_T = 8;
	public static final byte TILE_RT_PASS_LR = 9;
	public static final byte TILE_LB_PASS_B = 10;
	public static final byte TILE_LB_PASS_T = 11;
	public static final byte TILE_PASS_DISPEAR = 12;
	public static final byte TILE_DECK = 13;
	public static final byte TILE_NULL = 3;
	public static final byte TILE_TOP = 14;
	public static final byte TILE_PASS = 15;
	/**
	 * Field selectors accepted by getMotionValue. Any other value makes it return
	 * Integer.MAX_VALUE.
	 */
	public static final byte MOTION_ID = 0;
	public static final byte MOTION_TRANS = 1;
	public static final byte MOTION_DELAY = 2;
	public static final byte MOTION_OFF_LEFT = 3;
	public static final byte MOTION_OFF_RIGHT = 4;
	public static final byte MOTION_OFF_TOP = 5;
	public static final byte MOTION_OFF_BOTTOM = 6;
	/**
	 * Command kinds stored per slot in type[] and switched on in drawMe. TYPE_CLIP (99) is also
	 * the fill flag that getIsFill writes into the trans slot.
	 */
	public static final byte TYPE_CHARS = 10;
	public static final byte TYPE_COL_STRING = 9;
	public static final byte TYPE_IMG = 5;
	public static final byte TYPE_NUM = 6;
	public static final byte TYPE_RECT = 1;
	public static final byte TYPE_STRING = 4;
	public static final byte TYPE_FRAME = 8;
	public static final byte TYPE_MASK = 11;
	public static final byte TYPE_MASK_CIRCLE = 13;
	public static final byte TYPE_ARC = 2;
	public static final byte TYPE_LINE = 3;
	public static final byte TYPE_CHARS2 = 12;
	public static final byte TYPE_PANE = 7;
	/**
	 * Number of extra imgGroup rows kept after the directory groups for the tile tables that
	 * _createImage builds, so at most 5 tile rows fit.
	 */
	private static final int MAX_MAP = 5;
	public static final byte TYPE_CLIP = 99;
	public static final byte TYPE_DEGREESIMG = 15;
	public static final byte TYPE_PARTICLE = 90;
	public static final byte TYPE_RESTORE_CLIP = 100;
	/**
	 * Filled by initOverallAlpha with ALPHA_MAX + 1 = 21 colour masks, one for each step from 0 to
	 * 20.
	 */
	static int[] ALPHA;
	static final byte ALPHA_MAX = 20;
	public static final byte ISFILL = 99;
	public static final byte TYPE_ROUND_RECT = 0;
	static final short GRUOP_MAX = 800;
	/**
	 * Length of every per-slot command array. It is also the multiplier in the combined image
	 * index id * MAX + image, e.g. group 3, image 12 gives 2412, which getImage(int) splits back
	 * with / 800 and % 800. Image numbers must therefore stay below 800.
	 */
	private static final int MAX = 800;
	/**
	 * The tile name table last passed to createImage. reloadImages uses it to rebuild the tile
	 * groups. It is cleared only when group mapGroup is removed.
	 */
	private static String[][] mapGroupNames;
	/**
	 * Groups decoded as whole packs by _loadImages(int). reloadImages decodes each of them again.
	 */
	private static IntArray imgDirList = new IntArray();
					// 已加载图像img包的索引。
	private static IntMap<Array<String>> imgList = new IntMap<Array<String>>();
					// 已加载图像img包中所包含的图片
	public static final byte D_RANK = 0;
	/**
	 * Each D_ constant is a group id and must equal the position of its name in dirNames. For
	 * example, D_ENEMY = 27 selects "enemy", entry 27.
	 */
	public static final byte D_CHOOSERANK = D_RANK + 1;
	public static final byte D_DECK = D_CHOOSERANK + 1;
	public static final byte D_EFFECT = D_DECK + 1;
	public static final byte D_MIDMENU = D_EFFECT + 1;
	public static final byte D_MORE = D_MIDMENU + 1;
	public static final byte D_OPEN = D_MORE + 1;
	public static final byte D_UI_PUBLIC = D_OPEN + 1;
	public static final byte D_SPRITE = D_UI_PUBLIC + 1;
	public static final byte D_SHOWTOWER = D_SPRITE + 1;
	public static final byte D_SEASON = D_SHOWTOWER + 1;
	public static final byte D_SHOP = D_SEASON + 1;
	public static final byte D_CHOOSEBOSS = D_SHOP + 1;
	public static final byte D_MINIMAP = D_CHOOSEBOSS + 1;
	public static final byte D_LOAD = D_MINIMAP + 1;
	public static final byte D_TEACH = D_LOAD + 1;
	public static final byte D_ABOUT = D_TEACH + 1;
	/**
	 * The sequence restarts at 21 because entries 17..20 of dirNames have no constant. D_ENEMY
	 * jumps to 27 for the same reason.
	 */
	public static final byte D_HELP = 21;
	public static final byte D_TH = D_HELP + 1;
	public static final byte D_ENEMY = 27;
	public static final byte D_BULLET = D_ENEMY + 1;
	public static final byte D_PAY = D_BULLET + 1;
	public static final byte D_MAPBG = D_PAY + 1;
	public static final byte D_MIDMENU2 = D_MAPBG + 1;
	public static final byte D_CHOOSERANKMAP = D_MIDMENU2 + 1;
	public static final byte D_NEWTOWER = D_CHOOSERANKMAP + 1;
	public static final byte D_NEWTEACH = D_NEWTOWER + 1;
	public static final byte D_NEWPAY = D_NEWTEACH + 1;
	public static final byte D_CHANGEBODY = D_NEWPAY + 1;
	public static final byte D_MAP = D_CHANGEBODY + 1;
	public static final byte D_ANIMAL = D_MAP + 1;
	public static final byte D_MAP2 = D_ANIMAL + 1;
	public static final byte D_MAP3 = D_MAP2 + 1;

	/**
	 * Group i loads from images/<dirNames[i]>.pak or from the folder images/<dirNames[i]>/. There
	 * are 43 entries, so mapGroup is 43.
	 */
	public static final String dirNames[] = {
			"rank","choose_rank","deck","effect","midmenu","more","open",
			"ui_public",	"sprite","showTower","season",	"shop",	"choose_boss","minimap"
			,"load","teach","about","ui_choose_modle","ui_shop","icon_equip",	"ui_statistic","help","th",
			"ui_inlay","challenge","ui_guoguanzanjiang","ui_challegepass",
			"enemy","bullet","pay","mapbg","midmenu2","choose_rankmap",
			"newtower","newteach","newpay","changebody"
			,"map","animal","map2","map3","animal2","animal3"
			};
	/**
	 * First row after the directory groups. Tile table row i of _createImage goes into
	 * imgGroup[mapGroup + i], so the tile rows are 43..47.
	 */
	static int mapGroup = dirNames.length;

	/**
	 * The array has mapGroup + MAX_MAP = 48 rows. Each row is created on the first load of its
	 * group, with a length from Data.getPackLen over the listed names, and is reused by later
	 * loads.
	 */
	private static Texture[][] imgGroup = new Texture[mapGroup + MAX_MAP][]; // 保存载入的所有图片.获取时使用图片所在组索引和图片所在文件索引。
	static {
		// Static initializers run in text order, so GraphicsInfo is set up before the font and the
		// draw arrays below are created.
		GraphicsInfo.init();
	}
	/**
	 * The last argument flips the font glyphs, which matches the y-down drawing used by
	 * drawClipImage and the flipped region from createTexture.
	 */
	static BitmapFont font=new BitmapFont(Gdx.files.internal("font/zx.fnt"),Gdx.files.internal("font/zx.png"),true);
	static {  
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	private static int[] anthors = new int[] { 1, 2, 3, 3, 6, 3, 5, 5, 7 };
	/**
	 * Vertical offsets for drawWaveNum's per-digit bounce. The index is clamped to 0..8 there.
	 */
	static byte[] wave = { 0, -6, -10, -11, -12, -11, -10, -6, 0 };
	/**
	 * A single reused Sprite for skewed draws in drawClipImage. Its texture, region, bounds,
	 * origin, scale and rotation are overwritten on every use.
	 */
	private static Sprite sprite = new Sprite();
	/**
	 * Next slot setDrawData writes. drawAll does not reset it, so each frame continues around the
	 * ring from where the last one stopped.
	 */
	private static int curIndex = 0;
	/**
	 * Number of slots listed in drawObj this frame. setIndex stops listing at MAX, and drawAll
	 * sets it back to 0.
	 */
	static short max_obj = 0;
	/**
	 * Slot numbers in the order they were queued. sort reads the first max_obj of them.
	 */
	static short[] drawObj = new short[MAX];
	/**
	 * The clip fields depend on the command type. TYPE_NUM keeps its combined image index in
	 * clipX, spacing in clipW and cell count in clipH. TYPE_FRAME keeps arrayV positions in clipX
	 * and clipY and the frame index in clipW. TYPE_COL_STRING keeps the outline colour halves in
	 * clipX and clipY.
	 */
	private static short[] clipX = new short[MAX];
	private static short[] clipY = new short[MAX];
	private static short[] clipW = new short[MAX];
	private static short[] clipH = new short[MAX];
	/**
	 * World coordinates, cast to short on store, so they must stay within -32768..32767. drawMe
	 * subtracts Map.setOffX and Map.setOffY to get screen positions.
	 */
	private static short[] x = new short[MAX];
	private static short[] y = new short[MAX];
	/**
	 * Font size for string commands. drawColorString scales the font by this value / 16.
	 */
	private static int[] frontSize = new int[MAX];
	static short[] drawLevel = new short[MAX];
	/**
	 * The combined image index for images and frames, but the ARGB colour for shapes and strings,
	 * the number for TYPE_NUM, and the arrayV position for char tables.
	 */
	private static int[] imgIndex = new int[MAX];
	private static byte[] anchor = new byte[MAX];
	private static byte[] trans = new byte[MAX];
	private static String[] str = new String[MAX];
	private static byte[] type = new byte[MAX];
	/**
	 * Per-frame store for arrays a command refers to by position (frame data, clip data, char
	 * tables). drawAll empties it, so a stored position is valid only until the end of the frame.
	 */
	private static Vector arrayV = new Vector();
	/**
	 * A nonzero value is passed to GraphicsInfo.setAlpha before drawing. 0 leaves the alpha as
	 * reset.
	 */
	private static int[] alf = new int[MAX];
	/**
	 * preDraw applies a scale only when a factor is above 0, so 0 means unscaled.
	 */
	private static float[] scaleW = new float[MAX];//缩放
	private static float[] scaleH = new float[MAX];//缩放
	/**
	 * Element 0 is the angle and elements 1 and 2 are the pivot in world coordinates. setDrawData
	 * replaces the row reference with the caller's array or null.
	 */
	private static int[][] degrees = new int[MAX][3];//旋角度，x,y
	/**
	 * drawClipImage adds skew[0] times a vertex's y distance to its x, and skew[1] times its x
	 * distance to its y, both measured from the command's point.
	 */
	private static float[][] skew = new float[MAX][3];//偏移,单矩阵向量
	/**
	 * World-coordinate pivot for scaling. When it is null, preDraw scales around the draw point
	 * itself.
	 */
	private static int[][] scalePoint = new int[MAX][2];//缩放点,x,y
	/**
	 * setDrawData stores -1 unless the caller passed a value.
	 */
	private static int[] xfermode = new int[MAX];
	/**
	 * Shared by drawRectangle. It draws between begin and end, which pause the SpriteBatch.
	 */
	private static ShapeRenderer sRender = new ShapeRenderer();
	static Random rnd = new Random();
	/**
	 * Depth thresholds for the buckets. A command goes to the highest j with layer[j] <= its
	 * level, e.g. level 1500 goes to bucket 2 (1000), and any level from 8000 up goes to bucket 9.
	 */
	static short layer[] = { 0, 100, 1000, 2000, 3000, 4000, 5000, 6000,
			7000, 8000 };
	/**
	 * One slot list per bucket, each MAX long so that a single bucket can hold a whole frame's
	 * commands.
	 */
	static short group[][] = new short[layer.length][MAX]; // 深度分组
	/**
	 * Number of slots placed in each bucket this frame. drawAll zeroes it.
	 */
	static short gIndex[] = new short[layer.length];
	/**
	 * 打开文件流
	 * @param path
	 * @return
	 */
	public static DataInputStream openFile(String path) {
		// Returns null when GRes gives no stream. The caller owns the stream it gets and must
		// close it.
		InputStream is = GRes.openInputStream(path);
		if (is == null)
			return null;
		return new DataInputStream(is);
	}

	/**
	 * 判断 byte 的参数，如果 byte 为负数返回其 byte 值+256，否则返回值本身
	 * 
	 * @param b
	 * @return
	 */
	public static int bToi(int b) {
		// Reads a signed byte as unsigned, e.g. (byte) 0xF0 = -16 becomes 240. Values that are
		// already non-negative pass through.
		if (b < 0)
			return b + 256;
		else
			return b;
	}

	/**
	 * Each call makes a new Texture that is not kept in imgGroup, so the caller must dispose it.
	 * The region is flipped vertically to fit the y-down drawing.
	 */
	public static TextureRegion createTexture(String path) {

		TextureRegion t=new TextureRegion(new Texture(path));
		t.flip(false, true);
		t.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return t;
	}

	/**
	 * Runs in this order: whole-pack groups, then single entries taken from packs, then tile
	 * groups. PNG groups loaded through loadImages are in neither list and are not reloaded here.
	 */
	public static void reloadImages() {
		// Textures decoded from a pack are lost with the context, so the partly loaded entries are
		// cleared for _loadImages(i, m) to decode them again.
		for (IntMap.Entry<Array<String>> entry : imgList.entries()) {
			for (String name : entry.value) {
				imgGroup[entry.key][Integer.parseInt(name)] = null;
			}
		}
		for (int i = 0; i < imgDirList.size; i++) {
			_loadImages(imgDirList.get(i));
		}
		// Each stored list is matched back to its group key by identity, then only the entries in
		// that list are decoded again.
		IntMap.Values<Array<String>> values = imgList.values();
		for (Array<String> array : values) {
			int key = imgList.findKey(array, true, -1);
			String[] s = array.toArray(String.class);
			_loadImages(key, s);
		}
		// Tile groups are rebuilt only while a tile table is remembered.
		// removeImageGroup(mapGroup) forgets it.
		if (mapGroupNames != null) {
			createImage(mapGroupNames);
		}
	}

	/**
	 * Decodes every entry of images/<dir>.pak in file order. Entry k spans from the previous end
	 * offset (0 for the first entry) to Data.offsetArray[k], e.g. offsets {100, 250} give lengths
	 * 100 and 150. Entry names are numeric strings used as slot numbers. On an exception the stack
	 * trace is printed and the stream is closed, and the group is not added to imgDirList.
	 */
	public static void _loadImages(int i) {
		DataInputStream input = openFile("images/" + dirNames[i] + ".pak");
		try {
			Data.openPack(input);
			// An existing row is kept, so slots this pack does not list keep their textures, and
			// listed slots are overwritten.
			if (imgGroup[i] == null) {
				int max = Data.getPackLen(Data.files);
				imgGroup[i] = new Texture[max];
			}
			byte[] tempBuff = null;
			// The entries sit back to back after the header, so a plain sequential read with no
			// skipping lands on each one.
			for (int k = 0; k < Data.files.length; k++) {
				int start = (k == 0) ? 0 : Data.offsetArray[k - 1];
				int len = Data.offsetArray[k] - start;
				tempBuff = new byte[len];
				readArray(input, tempBuff);
				int imgIndex = Integer.parseInt(Data.files[k]);
				Texture img = GRes.decodeByteArrayToTexture(dirNames[i],imgIndex, tempBuff);
				img.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				imgGroup[i][imgIndex] = img;
			}
			// Recorded once per group so that reloadImages decodes the pack again.
			if (!imgDirList.contains(i)) {
				imgDirList.add(i);
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			StreamUtils.closeQuietly(input);
		}
	}

	/**
	 * Loads every image named in images/<dir>/head.txt from its own PNG file. Any exception is
	 * printed and swallowed.
	 */
	public static void loadImages(int i) {
		String[] str = null;
		DataInputStream input = null;
		try {
			input = openFile("images/" + dirNames[i] + "/head.txt");
			// The head file starts with a big-endian 4-byte length, followed by that many bytes of
			// UTF-8 names separated by '|'.
			int nameLen = input.readInt();// 读取第一个Int类型，得到文件名称数据的长度
			byte[] nameBuff = new byte[nameLen];
			input.read(nameBuff); // 读取文件名称数据
			str = Variable.splitString(new String(nameBuff, "UTF-8"), "|");
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// PNG loading runs only when the head file could be opened.
		if (input != null) {
			try {
				if (imgGroup[i] == null) {
					int max = Data.getPackLen(str);
					imgGroup[i] = new Texture[max];
				}
				for (int k = 0; k < str.length; k++) {
					int imgIndex = Integer.parseInt(str[k]);
					Texture img = GRes.loadTexture("images/" + dirNames[i] + "/" + imgIndex+ ".png");

					img.setFilter(TextureFilter.Linear , TextureFilter.Linear);
					imgGroup[i][imgIndex] = img;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * getImage uses this method with a one-name list to fill a missing slot. Exceptions are
	 * printed and swallowed.
	 */
	public static boolean loadImages(int i, String[] imgsID) {
		try {
			String[] str = imgsID;
			if (imgGroup[i] == null) {
				DataInputStream input = openFile("images/" + dirNames[i]
						+ "/head.txt");
				int nameLen = input.readInt();// 读取第一个Int类型，得到文件名称数据的长度
				byte[] nameBuff = new byte[nameLen];
				input.read(nameBuff); // 读取文件名称数据
				str = Variable.splitString(new String(nameBuff, "UTF-8"), "|");
				input.close();
				int max = Data.getPackLen(str);
				imgGroup[i] = new Texture[max];
			}
			// A group array that was just created gets every image its head lists; an existing one
			// gets the images asked for.
			for (int k = 0; k < str.length; k++) {
				int imgIndex = Integer.parseInt(str[k]);
				Texture img = GRes.loadTexture("images/" + dirNames[i] + "/"
						+ imgIndex + ".png");
				img.setFilter(TextureFilter.Linear , TextureFilter.Linear);
				imgGroup[i][imgIndex] = img;
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Decodes only the named entries of images/<dir>.pak and records them in imgList so
	 * reloadImages can repeat this. Returns false when the pack cannot be opened or none of the
	 * names are found in it.
	 */
	public static boolean _loadImages(int i, String m[]) {
		DataInputStream input = openFile("images/" + dirNames[i] + ".pak");
		if (input == null) {
			return false;
		}
		try {
			Data.openPack(input);
			if (imgGroup[i] == null) {
				int max = Data.getPackLen(Data.files);
				imgGroup[i] = new Texture[max];
			}
			// oIndex holds positions in Data.files, walked in order. skip() only moves forward, so
			// the positions must rise.
			int[] oIndex = Data.strOrder(Data.files, m);
			if (oIndex.length == 0) {
				input.close();
				return false;
			}
			byte[] tempBuff = null;
			// End offset of the last entry read, so each seek moves from there. Example with end
			// offsets {100, 250, 400} and entries 0 and 2 requested: read 100 bytes at 0, then
			// skip 150 to reach 250 and read 150 bytes.
			int skip = 0;
			for (int k = 0; k < oIndex.length; k++) {
				int index = oIndex[k];
				int imgIndex = Integer.parseInt(Data.files[index]);
				// Slots that already hold a texture are passed over without reading. skip keeps
				// its value, so the next seek is still measured from the last entry actually read.
				if (imgGroup[i][imgIndex] == null) {
					int start = (index == 0) ? 0 : Data.offsetArray[index - 1];
					int len = Data.offsetArray[index] - start;
					tempBuff = new byte[len];
					skip(input, start - skip);
					readArray(input, tempBuff);
					Texture img = GRes.decodeByteArrayToTexture(m[k],k, tempBuff);
					imgGroup[i][imgIndex] = img;
					if (imgList.get(i) == null) {
						imgList.put(i, new Array<String>());
					}
					if (!imgList.get(i).contains(imgIndex + "", false)) {
						imgList.get(i).add(imgIndex + "");
					}
					skip = Data.offsetArray[index];
				}
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			StreamUtils.closeQuietly(input);
		}
		return true;
	}

	/**
	 * InputStream.skip may move fewer bytes than asked, so the loop subtracts what was skipped and
	 * repeats until n reaches 0. n = 0 makes one call.
	 */
	public static void skip(DataInputStream dis, long n) throws IOException {
		do {
			n -= dis.skip(n);
		} while (n > 0);
	}

	/**
	 * read may return fewer bytes than asked, so the loop advances off and shrinks length until
	 * the array is full. An empty array finishes after one read of length 0.
	 */
	public static void readArray(DataInputStream input, byte[] array)
			throws IOException {
		int length = array.length;
		int off = 0;
		do {
			int m = input.read(array, off, length);
			off += m;
			length -= m;
		} while (length > 0);
	}

	/**
	 * 清除一个指定组中的指定图片
	 * 
	 * @param imgGroupIndex
	 * @param index
	 */
	public static void removeImage(int imgGroupIndex, int index) {
		// The name is removed from the partial-load list first, so reloadImages will not decode it
		// again even when the slot is already empty.
		Array<String> array = imgList.get(imgGroupIndex);
		if (array != null) {
			array.removeValue(index + "", true);
		}
		if ((imgGroupIndex >= imgGroup.length)
				|| (index >= imgGroup[imgGroupIndex].length)
				|| imgGroup[imgGroupIndex][index] == null)
			return;
		imgGroup[imgGroupIndex][index].dispose();
		imgGroup[imgGroupIndex][index] = null;
		// Only a hint to the JVM. The texture itself was freed by dispose.
		System.gc();
	}

	/**
	 * 清除一组指定索引的图片
	 * 
	 * @param imgGroupIndex
	 */
	public static void removeImageGroup(int imgGroupIndex) {
		// Both reload lists drop the group first, so reloadImages skips it afterwards.
		imgDirList.removeValue(imgGroupIndex);
		imgList.remove(imgGroupIndex);
		// Removing the first tile row forgets the whole tile table, so reloadImages stops
		// rebuilding every tile row.
		if (imgGroupIndex == mapGroup) {
			mapGroupNames = null;
		}
		if (imgGroup[imgGroupIndex] == null)
			return;
		int len = imgGroup[imgGroupIndex].length;
		for (int i = 0; i < len; i++) {
			if (imgGroup[imgGroupIndex][i] != null) {
				imgGroup[imgGroupIndex][i].dispose();
				imgGroup[imgGroupIndex][i] = null;
			}
		}
		imgGroup[imgGroupIndex] = null;
	}

	/**
	 * 清除所有图片
	 */
	public static void removeAllImage() {
		// Empties both reload lists and disposes every cached texture, including the tile rows.
		// mapGroupNames is kept, so a later reloadImages still recreates the tile rows.
		imgDirList.clear();
		imgList.clear();
		for (int j = 0; j < imgGroup.length; j++) {
			for (int k = 0; imgGroup[j] != null && k < imgGroup[j].length; k++) {
				if (imgGroup[j][k] != null) {
					imgGroup[j][k].dispose();
				}
			}
			imgGroup[j] = null;
		}
		System.gc();
	}

	/**
	 * Maps a colour letter to an ARGB value. 'T' and 'A' give the same value, and any other letter
	 * gets the default. 'A' is the colour getChangeString gives to text before any '#' marker.
	 */
	public static int getColor(char type) {
		int color;
		switch (type) {
		case 'Y':
			color = 0xFFF6E09D;
			break;
		case 'W':
			color = 0xFFE6E8FA;
			break;
		case 'C':
			color = 0xFFFF6F18;
			break;
		case 'B':
			color = 0xFFFF0000;
			break;
		case 'G':
			color = 0xFF00FF00;
			break;
		case 'T':
		case 'A':
			color = 0xFFFFFFFF;
			break;
		default:
			color = 0xFF6DFFFC;
		}
		return color;
	}

	/**
	 * 按组合索引（组 * MAX + 图片索引）获取图片
	 * 
	 * @param i
	 * @return
	 */
	private static Texture getImage(int i) {
		// For example, 2412 gives group 3 and slot 12.
		int group = i / MAX;
		int i2 = i % MAX;
		return getImage(group, i2);
	}

	/**
	 * The Pixmap is not cached, so the caller must dispose it.
	 */
	public static Pixmap loadPixmap(String f) {
		return new Pixmap(GRes.openFileHandle(f));
	}
	/**
	 * The Texture is not cached in imgGroup, so the caller must dispose it.
	 */
	public static Texture loadtexture(String f) {
		
		return new Texture(GRes.openFileHandle(f));
	}

	/**
	 * Returns the texture at group/index and loads it on first access. Out-of-range groups and
	 * indexes, and a group that cannot be loaded, give null.
	 */
	public static Texture getImage(int group, int index) {
		Texture texture = null;
		if (group < 0 || group >= imgGroup.length)
			return texture;
		// When the row is missing, loadImages reads head.txt and loads every image it lists, not
		// only this one. The range check afterwards guards an index beyond the new row's length.
		if (imgGroup[group] == null) {
			loadImages(group, new String[] { index + "" });
			texture = imgGroup[group] != null && index >= 0 && index < imgGroup[group].length ? imgGroup[group][index] : null;
		} else if (index >= 0 && index < imgGroup[group].length) {
			// When the row exists but the slot is empty, only that one name is loaded.
			if (imgGroup[group][index] == null) {
				loadImages(group, new String[] { index + "" });
				texture = imgGroup[group][index];
			} else {
				texture = imgGroup[group][index];
			}
		}
		return texture;
	}

	/**
	 * 绘制帧
	 * 
	 * @param g
	 * @param frameData
	 * @param imageData
	 * @param x
	 * @param y
	 * @param index
	 * @param isMirror
	 */
	private static void drawFrame(SpriteBatch g, int imgIndex,
				byte[][] frameData, byte[][] imageData, int x, int y, int index,
			boolean isMirror, int alf, int[] degrees) {
		// A frame record starts with 4 size bytes (see getFrameSize), followed by 5-byte parts:
		// clip number into imageData, x offset, y offset, mirrored x offset, and flip code.
		// Offsets are unsigned 0..255. A mirrored part reads its x from byte 3 and flips bit 0 of
		// its code. Example: part {2, 10, 20, 30, 0} at x 100 draws clip 2 at x 110, or, when
		// mirrored, at x 130 with code 1.
		byte[] frameDat = frameData[index];
		for (int i = 4; i < frameDat.length; i += 5) {
			int xOff = bToi(frameDat[i + (isMirror ? 3 : 1)]);
			int yOff = bToi(frameDat[i + 2]);
			int[] clip = changeClipData(imageData[frameDat[i]]);
			int clipX = clip[0];
			int clipY = clip[1];
			int clipW = clip[2];
			int clipH = clip[3];
			drawClipImage(g, imgIndex, x + xOff, y + yOff, clipX, clipY, clipW,
					clipH, LEFT_TOP, (isMirror) ? (frameDat[i + 4] ^ 1)
							: frameDat[i + 4], alf, 0.0f, 0.0f, degrees, null,
					null,xfermode[index]);
		}
	}

	/**
	 * 把角度转换为弧度
	 * 
	 * @param degrees
	 */
	public static double getRadian(double degrees) {
		// For example, 90 gives PI / 2.
		return Math.PI * degrees / 180;
	}

	/**
	 * 以指定坐标，r 为半径，旋转角度 angle 角度，返回增加角度后的 x,y 坐标
	 * 
	 * @param args
	 */
	public static int[] getCircleXY(int x, int y, int r, int angle) {
		// The GMath results are multiplied by r and divided by 4096. Integer division truncates
		// toward zero.
		int newX = x + GMath.cos(angle) * r / 4096;
		int newY = y + GMath.sin(angle) * r / 4096;

		return new int[] { newX, newY };
	}

	/**
	 * 获取索引所处的阶段，times 为各阶段的时长
	 * 
	 * @param index
	 * @param times
	 * @return
	 */

	public static int getBetweenPhase(int tindex, int[] times) {
		// Subtracts each phase's length in turn until the remainder fits. Example: times {10, 20,
		// 30} and tindex 25 gives 25 - 10 = 15 <= 20, so phase 1. An index equal to a phase's
		// length stays in that phase, and one past the total returns times.length.
		int i = 0;
		int index = tindex;
		while (i < times.length) {
			if (index <= times[i]) {
				break;
			}
			index -= times[i];
			i += 1;
		}
		return i;
	}

	/**
	 * 获取索引在指定阶段内已经过的时间
	 * 
	 * @param index
	 * @param times
	 * @return
	 */
	public static int getBetweenIndex(int phase, int index, int[] times) {
		// Example: phase 1, index 25, times {10, 20, 30} subtracts 10 to get 15, then returns
		// min(15, 20) = 15. An index used up before the phase returns 0, and a phase past the end
		// returns the last length.
		if (phase < times.length) {
			int indexMax = 0;
			for (int i = 0; i < phase; i++) {
				indexMax = index - times[i];
				if (indexMax < 0) {
					return 0;
				}
				index = indexMax;
			}
			return Math.min(index, times[phase]);
		}

		return times[times.length - 1];
	}

	public static int getPhaseTimeMax(int phase, int[] times) {
		// Phases past the end reuse the last length.
		if (phase >= times.length) {
			return times[times.length - 1];
		}
		return times[phase];
	}

	/**
	 * 浮动数值计算，传入当前索引,偏移索引,偏移数值,输出周期为 indexMax*4 的往返偏移值
	 * 
	 * @return
	 */
	public static int getFloatOff(int index, int indexMax, int floatMax) {
		// idx runs from -2*indexMax up to -1 in the first half, then from 0 down in the second
		// half, so the product is never positive. Example with indexMax 5 and floatMax 2: index 0
		// gives -10*2/5 + 5 = 1, index 10 gives 5, index 19 gives 2. indexMax must be nonzero.
		int idx = index % (indexMax * 4);
		if (idx < (indexMax * 2)) {// 前半程
			idx -= (indexMax * 2);
		} else {// 后半程
			idx = indexMax * 2 - idx;
		}
		return idx * floatMax / indexMax + indexMax;
	}

	/**
	 * 拼出当前使用过的组名
	 */
	public static void printImageGroup() {
		String s = "imgGroup =";
		for (int i = 0; i < imgGroup.length; i++) {
			if (imgGroup[i] != null && i < dirNames.length) {
				s += "|" + dirNames[i];
			}
		}

	}

	/**
	 * 设置剪切区域 TYPE_CLIP
	 * */
	public static void addClip(int x, int y, int w, int h, int dLev) {
		// Not culled, so it is always queued. drawMe pushes a scissor for it, and a later
		// restoreClip must pop it. Both should share a depth bucket, with the restore queued after
		// the clipped commands.
		setDrawData(TYPE_CLIP, x, y, 0, 0, w, h, dLev, 0, LEFT_TOP,
				TRANS_NONE, null, 0, 0, 0,0,null);
	}

	/**
	 * 取消剪切区域和显示区 TYPE_RESTORE_CLIP
	 * */
	public static void restoreClip(int dLev) {
		// drawMe pops the flag left by the matching addClip. There must be an earlier clip in
		// replay order.
		setDrawData(TYPE_RESTORE_CLIP, 0, 0, 0, 0, 0, 0, dLev, 0,
				LEFT_TOP, TRANS_NONE, null, 0, 0, 0, 0,null);
	}

	/**
	 * 绘制字符串 TYPE_STRING
	 * */
	public static void addString(String str, int x, int y, byte anchor,
			int color, int dLev, int size) {

		// Strings are not culled. The colour goes into the imgIndex slot and the size into
		// frontSize.
		setDrawData(TYPE_STRING, x, y, 0, 0, 0, 0, dLev, color, anchor,
				TRANS_NONE, str, size, 0, 0, 0,null);
	}

	public static void addParticle(String str, int x, int y, int dLev) {

		// drawMe reads only the effect key for particles. The effect draws wherever ParticleSystem
		// placed it, and x and y are stored without being used.
		setDrawData(TYPE_PARTICLE, x, y, 0, 0, 0, 0, dLev, 0, LEFT_TOP,
				TRANS_NONE, str, 0, 0, 0, 0,null);
	}

	public static void addString(String str, int x, int y, int alpha,
			float scaleX, float scaleY, byte anchor, int color, int dLev,
			int size, int[] degrees, float[] skew) {

		// Goes through the skew-carrying setDrawData, with no scale point.
		setDrawData(TYPE_STRING, x, y, 0, 0, 0, 0, dLev, color, anchor,
				TRANS_NONE, str, size, alpha, scaleX, scaleY, degrees, skew,null);
	}

	/***
	 * 绘制多色字符 TYPE_CHARS
	 * */
	public static void addChars(char[][] str, int x, int y, int offX,
			int offY, int max, int size, byte anchor, int dLev) {
		// The char table is kept in arrayV for this frame, and its position goes in the imgIndex
		// slot. The row length goes in clipY, and max is cast to byte in the trans slot, so it
		// must stay under 128.
		int cIndex = addCharArray(str);
		setDrawData(TYPE_CHARS, x, y, 0, str[0].length, offX,
				offY, dLev, cIndex, anchor, max, null, size, 0, 0, 0,null);
	}

	/**
	 * 绘制多色字符的指定区间 TYPE_CHARS
	 * */
	public static void addChars(char[][] str, int x, int y, int offX,
			int offY, int start, int end, int max, byte anchor,
			int dLev) {
		// start and end go into clipX and clipY, and the font size is fixed at 18.
		int cIndex = addCharArray(str);
		setDrawData(TYPE_CHARS, x, y, start, end, offX,
				offY, dLev, cIndex, anchor, max, null, 18, 0, 0, 0,null);
	}

	/**
	 * 绘制圆弧 TYPE_ARC
	 * */
	public static void addARC(int x, int y, int w, int h, int startAngle,
			int arcAngle, boolean isFill, byte anchor, int color, int dLev) {
		// The start and arc angles go into clipX and clipY, and the fill flag from getIsFill into
		// trans.
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_ARC, x, y, startAngle, arcAngle, w, h, dLev,
					color, anchor, getIsFill(isFill), null, 0, 0, 0, 0,null);
		}
	}

	/**
	 * 绘制圆角矩形 TYPE_ROUND_RECT
	 * */
	public static void addRoundRect(int x, int y, int w, int h, int arcW,
			int arcH, boolean isFill, byte anchor, int color, int dLev) {
		// The corner sizes go into clipX and clipY, and the fill flag into trans.
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_ROUND_RECT, x, y, arcW, arcH, w, h, dLev,
					color, anchor, getIsFill(isFill), null, 0, 0, 0, 0,null);
		}
	}
	/**
	 * 绘制数字 TYPE_NUM
	 * */
	public static void addNum(int num, int id, int imgIndex, int x, int y,
			int length, int space, byte anchor, int dLev) {
		// The combined index is stored in clipX as a short, so id must be 40 or less: 40 * 800 +
		// 767 still fits, but 41 * 800 does not. The number goes in imgIndex, the spacing in clipW
		// and the digit cell count in clipH.
		int ind = id * MAX + imgIndex;
		setDrawData(TYPE_NUM, x, y, ind, 0, space, length, dLev, num,
				anchor, TRANS_NONE, null, 0, 0, 0, 0,null);
	}

	public static void addNum(int num, int id, int imgIndex, int x, int y,
			int length, int space, int alpha, byte anchor, int dLev) {
		int ind = id * MAX + imgIndex;
		setDrawData(TYPE_NUM, x, y, ind, 0, space, length, dLev, num,
				anchor, TRANS_NONE, null, 0, alpha, 0, 0,null);
	}

	public static void addNum(int num, int id, int imgIndex, int x, int y,
			int length, int space, float scaleX, float scaleY, byte anchor, int dLev, int[] degress) {
		int ind = id * MAX + imgIndex;
		setDrawData(TYPE_NUM, x, y, ind, 0, space, length, dLev, num,
				anchor, TRANS_NONE, null, 0, 0, scaleX, scaleY,degress);
	}

	public static void addNum(int num, int id, int imgIndex, int x, int y,
			int length, int space, int alpha, float scaleX, float scaleY,
			byte anchor, int dLev, int[] degress, float[] skew) {
		int ind = id * MAX + imgIndex;
		setDrawData(TYPE_NUM, x, y, ind, 0, space, length, dLev, num,
				anchor, TRANS_NONE, null, 0, alpha, scaleX, scaleY, degress, skew,null);
	}

	public static void addNum(int num, int id, int imgIndex, int x, int y,
			int length, int space, int alpha, float scaleX, float scaleY,
			byte anchor, int dLev, int[] degress, float[] skew, int[] scale) {
		int ind = id * MAX + imgIndex;
		setDrawData(TYPE_NUM, x, y, ind, 0, space, length, dLev, num,
				anchor, TRANS_NONE, null, 0, alpha, scaleX, scaleY, degress, skew,scale);
	}

	/**
	 * 绘制背景板 TYPE_PANE
	 * */
	public static void addPane(int id, int imgIndex, int x, int y, int w, int h,
			boolean isRepeat, int dLev) {
		// The combined image index goes in imgIndex, and the repeat flag is encoded by getIsFill
		// in trans.
		int ind = id * MAX + imgIndex;
		setDrawData(TYPE_PANE, x, y, 0, 0, w, h, dLev, ind,
				LEFT_TOP, getIsFill(isRepeat), null, 0, 0, 0, 0,null);
	}

	/**
	 * 绘制框架动画
	 * TYPE_FRAME
	 * */
	public static void addFrame(int id, int imgIndex, byte[][] frameData,
			byte[][] imageData, int x, int y, int index, boolean isMirror,
			byte anchor, int dLev, int alpha, float scale, int[] degrees) {
		int ind = id * MAX + imgIndex;
		// Both tables go into arrayV for this frame, and their positions are kept in clipX and
		// clipY. A mirror stores 1, which drawMe compares with TRANS_HORIZONTAL.
		int frameId = addImgArray(frameData);
		int imgId = addImgArray(imageData);
		setDrawData(TYPE_FRAME, x, y, frameId, imgId, index, 0, dLev,
				ind, anchor, (isMirror) ? 1 : 0, null, 0, alpha, scale, scale,degrees);
	}

	private static byte getIsFill(boolean isFill) {
		// drawMe's rectangle case fills when trans equals TYPE_CLIP (99). Any other value draws an
		// outline.
		return (isFill) ? TYPE_CLIP : (byte) -1;
	}

	/**
	 * 绘制线段
	 * TYPE_LINE
	 * */
	public static void addLine(int x, int y, int w, int h, byte anchor,
			int color, int dLev) {
		// Culled by isDraw. As with every isDraw call, only LEFT_TOP and LEFT_BOTTOM can be
		// rejected, and other anchors always pass.
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_LINE, x, y, 0, 0, w, h, dLev, color,
					anchor, TRANS_NONE, null, 0, 0, 0, 0,null);
		}
	}

	public static void addRect(int x, int y, int w, int h, boolean isFill,
			byte anchor, int color, int dLev) {
		// The colour goes in imgIndex and the fill flag in trans. drawMe treats LEFT_BOTTOM as a
		// bottom edge and every other anchor as top-left.
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_RECT, x, y, 0, 0, w, h, dLev, color,
					anchor, getIsFill(isFill), null, 0, 0, 0, 0,null);
		}
	}
	public static void addRect(int x, int y, int w, int h,float scaleX,float scaleY, boolean isFill,
			byte anchor, int color, int dLev) {
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_RECT, x, y, 0, 0, w, h, dLev, color,
					anchor, getIsFill(isFill), null, 0, 0, scaleX, scaleY,null);
		}
	}

	public static void addMask(int x, int y, int w, int h, int color, int dLev) {
		// Always filled and top-left anchored, so it is drawn as one translucent or opaque box in
		// the given ARGB colour.
		if (isDraw(x, y, w, h, LEFT_TOP)) {
			setDrawData(TYPE_MASK, x, y, 0, 0, w, h, dLev, color,
					LEFT_TOP, getIsFill(true), null, 0, 0, 0, 0,null);
		}
	}

	public static void addMask(int x, int y, int w, int h, int color, int dLev,
			int[] degrees, float[] skew) {
		if (isDraw(x, y, w, h, LEFT_TOP)) {
			setDrawData(TYPE_MASK, x, y, 0, 0, w, h, dLev, color,
					LEFT_TOP, getIsFill(true), null, 0, 0, 0, 0,degrees,skew,null );
		}
	}

	public static void addMaskCircle(int x, int y, int r, int color, int dLev) {
		// Stored as the top-left of the bounding square, with the radius in both clipW and clipH.
		// It is not culled.
		setDrawData(TYPE_MASK_CIRCLE, x - r, y - r, 0, 0, r, r, dLev,
				color, LEFT_TOP, getIsFill(true), null, 0, 0, 0, 0,null);
	}

	public static void addColorString(String str, int x, int y, byte anchor,
			int color, int paintColor, int dLev, int size) {
		// The slots hold shorts, so the outline colour is split into two 16-bit halves and
		// rejoined in drawMe. Example: 0xFF102030 is stored as (short) 0xFF10 = -240 and 0x2030,
		// and -240 << 16 | 0x2030 gives back 0xFF102030.
		short color1 = (short) ((color >> 16) & 0xFFFF);
		short color2 = (short) (0xFFFF & color);
		setDrawData(TYPE_COL_STRING, x, y, color1, color2, 0, 0, dLev,
				paintColor, anchor, TRANS_NONE, str, size, 0, 0, 0,null);
	}

	/**
	 * 绘制图片的基本方法
	 * 
	 * @param id
	 * @param imgIndex
	 * @param x
	 * @param y
	 * @param anchor
	 * @param dLev
	 */
	public static void addImage(int id, int imgIndex, int x, int y, byte anchor,
			byte transValue, int dLev) {
		// The texture is fetched now (loading it on first use) to get the size for culling.
		// Nothing is queued when the image is missing or culled.
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_IMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
					0, 0, 0, 0, null); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y, byte anchor,
			byte transValue, int dLev, int xfermode) {
		// Uses the setDrawData overload that keeps the xfermode value.
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_IMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
					0, 0, 0, 0, null,xfermode); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y, byte anchor,
			byte transValue, int dLev, int[] degrees) {
		// Still TYPE_IMG, but drawMe draws TYPE_IMG and TYPE_DEGREESIMG the same way, so the
		// rotation is applied.
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(TYPE_IMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
					0, 0, 0, 0, degrees); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y,int alpha, byte anchor,
			byte transValue, int dLev) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_IMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
						0, alpha, 0, 0, null); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y,int alpha, byte anchor,
			byte transValue, int dLev,int xfermode) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_IMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
					0, alpha, 0, 0, null,xfermode); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y,int alpha, float scaleX, float scaleY,byte anchor,
			byte transValue, int dLev, int[] degrees,int xfermode) {
		// This overload keeps xfermode and clears skew and the scale point.
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_DEGREESIMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
						0, alpha, scaleX, scaleY, degrees,xfermode); // 字符串的Size，扩展效果
		}
	}
	public static void addImage(int id, int imgIndex, int x, int y,int alpha, float scaleX, float scaleY,byte anchor,
			byte transValue, int dLev, int[] degrees) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_DEGREESIMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
						0, alpha, scaleX, scaleY, degrees); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y,int alpha, float scaleX, float scaleY,byte anchor,
			byte transValue, int dLev, int[] degrees,float[] skew) {
		// Passes skew through to drawClipImage's vertex-shifting path.
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_DEGREESIMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
						0, alpha, scaleX, scaleY, degrees,skew,null); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y,int alpha, float scaleX, float scaleY,byte anchor,
			byte transValue, int dLev, int[] degrees,float[] skew,int[] scale ) {
		// scale is the world-coordinate pivot that preDraw scales around.
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_DEGREESIMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
						0, alpha, scaleX, scaleY, degrees,skew,scale); // 字符串的Size，扩展效果
		}
	}

	public static void addImage(int id, int imgIndex, int x, int y, float scaleX, float scaleY,byte anchor,
			byte transValue, int dLev) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int w = mImg.getWidth();
			int h = mImg.getHeight();
			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(
					TYPE_IMG, // 类型
					x, // 绘制x坐标
					y, // 绘制y坐标
					0, // 剪切块x坐标
					0, // 剪切块y坐标
					w, // 绘制宽
					h, // 绘制高
					dLev, // 绘制深度
					ind, // 图片第几号
					anchor, // 锚点
					transValue, // 绘制图片翻转类型
					null, // 字符串的内容
						0, 0, scaleX, scaleY, null); // 字符串的Size，扩展效果
		}
	}

	/**
	 * 
	 * @param id
	 * @param imgIndex
	 * @param x
	 * @param y
	 * @param cilpX
	 *            剪切块x坐标
	 * @param cilpY
	 *            剪切块y坐标
	 * @param cilpW
	 *            剪切块宽度
	 * @param cilpH
	 *            剪切块高度
	 * @param anchor
	 * @param transValue
	 * @param dLev
	 */
	public static void addImage(int id, int imgIndex, int x, int y, int cilpX,
			int cilpY, int cilpW, int cilpH, byte anchor, byte transValue,
			int dLev) {
		// The texture is not looked up here, so it loads only when drawMe replays the command.
		// Culling uses the clip size.
		int ind = id * MAX + imgIndex;
		int w = cilpW;
		int h = cilpH;
		if (isDraw(x,y,w,h,anchor)) 
		setDrawData(
				TYPE_IMG, // 类型
				x, // 绘制x坐标
				y, // 绘制y坐标
				cilpX, // 剪切块x坐标
				cilpY, // 剪切块y坐标
				w, // 绘制宽
				h, // 绘制高
				dLev, // 绘制深度
				ind, // 图片第几号
				anchor, // 锚点
				transValue, // 绘制图片翻转类型
				null, // 字符串的内容
				0, 0, 0, 0,null); // 字符串的Size，扩展效果
	}

	public static void addImage(int id, int imgIndex, int x, int y, int cilpX,
			int cilpY, int cilpW, int cilpH, int alpah, byte anchor, byte transValue,
			int dLev) {
		int ind = id * MAX + imgIndex;
		int w = cilpW;
		int h = cilpH;
		if (isDraw(x,y,w,h,anchor)) 
		setDrawData(
				TYPE_IMG, // 类型
				x, // 绘制x坐标
				y, // 绘制y坐标
				cilpX, // 剪切块x坐标
				cilpY, // 剪切块y坐标
				w, // 绘制宽
				h, // 绘制高
				dLev, // 绘制深度
				ind, // 图片第几号
				anchor, // 锚点
				transValue, // 绘制图片翻转类型
				null, // 字符串的内容
				0, alpah, 0, 0,null); // 字符串的Size，扩展效果
	}

	public static void addImage(int id, int imgId, int x, int y, int cilpX,
			int cilpY, int cilpW, int cilpH,float scaleX, float scaleY, byte anchor, byte trans,
			int dLev) {
		int ind = id * MAX + imgId;
		int w = cilpW;
		int h = cilpH;
		if (isDraw(x,y,w,h,anchor)) 
		setDrawData(TYPE_IMG, x, y, cilpX, cilpY, w, h, dLev, ind,
				anchor, trans, null, 0, 0, scaleX, scaleY,null);
	}

	public static void addDegreesImage(int id, int imgId, int x, int y, int cilpX,
			int cilpY, int cilpW, int cilpH, byte anchor, byte trans,
			int dLev, int[] degrees) {
		int ind = id * MAX + imgId;
		int w = cilpW;
		int h = cilpH;
		if (isDraw(x,y,w,h,anchor)) 
		setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, w, h, dLev, ind,
				anchor, trans, null, 0, 0, 0, 0, degrees);
	}

	public static void addImage(int id, int imgId, int x, int y,byte[] cilp,
			byte anchor, byte trans,
			int dLev) {
		int ind = id * MAX + imgId;
		// Clip bytes are decoded by changeClipData. Any length other than 4 or 8 gives a zero-size
		// clip, which drawClipImage skips.
		int[] newCilp=changeClipData(cilp);
		int cilpX =newCilp[0];
		int cilpY = newCilp[1];
		int cilpW  = newCilp[2];
		int cilpH=newCilp[3];
		
		if (isDraw(x,y,cilpW,cilpH,anchor)) 
		setDrawData(TYPE_IMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
				anchor, trans, null, 0, 0, 0, 0,null);
	}

	public static void addImage(int id, int imgId, int x, int y,int alpha,float scaleX, float scaleY,byte[] cilp,
			byte anchor,byte transValue, int dLev,int[] degrees) {
		int ind = id * MAX + imgId;
		// A null clip falls back to the whole-image overload with the same alpha, scale and
		// rotation.
		if(cilp==null){
			addImage(id, imgId, x, y,alpha, scaleX, scaleY,anchor,transValue, dLev, degrees);
		} else {
			int[] newCilp=changeClipData(cilp);
			int cilpX =newCilp[0];
			int cilpY = newCilp[1];
			int cilpW  = newCilp[2];
			int cilpH=newCilp[3];
			if (isDraw(x,y,cilpW,cilpH,anchor)) 
			setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
					anchor, transValue, null, 0, alpha, scaleX, scaleY,degrees);
		} 
	}

	public static void addImage(int id, int imgId, int x, int y,int alpha,float scaleX, float scaleY,byte[] cilp,
			byte anchor,byte transValue, int dLev,int[] degrees,int xfermode) {
		int ind = id * MAX + imgId;
		// A null clip falls back to the whole-image overload, which has no xfermode argument.
		if(cilp==null){
			addImage(id, imgId, x, y,alpha, scaleX, scaleY,anchor,transValue, dLev, degrees);
		} else {
			int[] newCilp=changeClipData(cilp);
			int cilpX =newCilp[0];
			int cilpY = newCilp[1];
			int cilpW  = newCilp[2];
			int cilpH=newCilp[3];
			if (isDraw(x,y,cilpW,cilpH,anchor)) 
			setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
					anchor, transValue, null, 0, alpha, scaleX, scaleY,degrees,xfermode);
		}
	}
	public static void addImage(int id, int imgId, int x, int y,int alpha,float scaleX, float scaleY,byte[] cilp,
			byte anchor,byte transValue, int dLev,int[] degrees,int[] scalePoin) {
		int ind = id * MAX + imgId;
		if(cilp==null){
			addImage(id, imgId, x, y,alpha, scaleX, scaleY,anchor,transValue, dLev, degrees);
		} else {
			int[] newCilp=changeClipData(cilp);
			int cilpX =newCilp[0];
			int cilpY = newCilp[1];
			int cilpW  = newCilp[2];
			int cilpH=newCilp[3];
			if (isDraw(x,y,cilpW,cilpH,anchor)) 
			setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
					anchor, transValue, null, 0, alpha, scaleX, scaleY,degrees,null,scalePoin);
		}
	}
	public static void addImage(int id, int imgId, int x, int y,int alpha,float scaleX, float scaleY,int[] cilp,
			byte anchor, byte transValue, int dLev,int[] degrees,float[] skew) {
		int ind = id * MAX + imgId;
		if (cilp == null) {
			addImage(id, imgId, x, y, alpha, scaleX, scaleY, anchor,
					transValue, dLev, degrees);
		} else {
			int cilpX = cilp[0];
			int cilpY = cilp[1];
			int cilpW = cilp[2];
			int cilpH = cilp[3];
			if (isDraw(x, y, cilpW, cilpH, anchor)) {
				setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY,
						cilpW, cilpH, dLev, ind, anchor, transValue, null, 0,
						alpha, scaleX, scaleY, degrees, skew, null);
			}
		}
	}
	public static void addImage(int id, int imgId, int x, int y,int[] cilp,
			byte anchor, byte transValue, int dLev,float scaleX,float scaleY,int[] degrees) {
		int ind = id * MAX + imgId;
		int	cilpX = cilp[0];
		int cilpY = cilp[1];
		int cilpW  = cilp[2];
		int cilpH= cilp[3];
		
		if (isDraw(x,y,cilpW,cilpH,anchor)) 
		setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
				anchor, transValue, null, 0, 0, scaleX, scaleY,degrees);
	}
	
	public static void addImage(int id, int imgId, int x, int y,int[] cilp,
			byte anchor, byte transValue, int dLev,float scaleX,float scaleY,int[] degrees,int xfermode) {
		int ind = id * MAX + imgId;
		int	cilpX = cilp[0];
		int cilpY = cilp[1];
		int cilpW  = cilp[2];
		int cilpH= cilp[3];
		
		if (isDraw(x,y,cilpW,cilpH,anchor)) 
		setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
				anchor, transValue, null, 0, 0, scaleX, scaleY,degrees,xfermode);
	}
	public static void addImage(int id, int imgId, int x, int y,short[] cilp,
			byte anchor, byte transValue, int dLev) {
		int ind = id * MAX + imgId;
		int	cilpX = cilp[0];
		int cilpY = cilp[1];
		int cilpW  = cilp[2];
		int cilpH= cilp[3];
		
		if (isDraw(x,y,cilpW,cilpH,anchor)) 
		setDrawData(TYPE_IMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
				anchor, transValue, null, 0, 0, 0, 0,null);
	}
	public static void addImage(int id, int imgId, int x, int y,int[] cilp,
			byte anchor, byte transValue, int dLev) {
		int ind = id * MAX + imgId;
		int	cilpX = cilp[0];
		int cilpY = cilp[1];
		int cilpW  = cilp[2];
		int cilpH= cilp[3];
		
		if (isDraw(x,y,cilpW,cilpH,anchor)) 
		setDrawData(TYPE_IMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
				anchor, transValue, null, 0, 0, 0, 0,null);
	}
	public static void addImage(int id, int imgId, int x, int y,int[] cilp,
			byte anchor, byte transValue, int dLev,int xfermode) {
		int ind = id * MAX + imgId;
		int	cilpX = cilp[0];
		int cilpY = cilp[1];
		int cilpW  = cilp[2];
		int cilpH= cilp[3];
		
		if (isDraw(x,y,cilpW,cilpH,anchor)) 
		setDrawData(TYPE_IMG, x, y, cilpX, cilpY, cilpW,cilpH, dLev, ind,
				anchor, transValue, null, 0, 0, 0, 0,null,xfermode);
	}

	/**
	 * Example: a 256 x 128 sheet with 4 columns and 2 rows gives 64 x 64 cells, so index 3 and
	 * phase 1 clip from (192, 64). Integer division drops any leftover pixels at the right and
	 * bottom edges.
	 */
	public static void addGridImage(int id, int imgIndex, int x, int y,
			int cols, int rows, int  index, int phase,
			byte anchor, byte transValue, int dLev) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int tmpW = mImg.getWidth();
			int tmpH = mImg.getHeight();
			// The sheet is cut into cols columns and rows rows. index selects the column
			// and phase selects the row.
			int w = tmpW / cols;
			int h = tmpH / rows;
			int cilpX = w * index;
			int cilpY = h * phase;

			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(TYPE_IMG, x, y, cilpX, cilpY, w, h, dLev, ind,
					anchor, transValue, null, 0, 0, 0, 0,null);
		}
	}

	public static void addGridImage(int id, int imgIndex, int x, int y,
			int cols, int rows, int  index, int phase,
			byte anchor, byte transValue, int dLev, int xfermode) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int tmpW = mImg.getWidth();
			int tmpH = mImg.getHeight();
			int w = tmpW / cols;
			int h = tmpH / rows;
			int cilpX = w * index;
			int cilpY = h * phase;

			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(TYPE_IMG, x, y, cilpX, cilpY, w, h, dLev, ind,
					anchor, transValue, null, 0, 0, 0, 0, null, xfermode);
		}
	}

	public static void addGridImage(int id, int imgIndex, int x, int y,
			int cols, int rows, int  index, int phase,
			int alpha, byte anchor, byte transValue, int dLev) {

		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int tmpW = mImg.getWidth();
			int tmpH = mImg.getHeight();
			int w = tmpW / cols;
			int h = tmpH / rows;
			int cilpX = w * index;
			int cilpY = h * phase;

			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(TYPE_IMG, x, y, cilpX, cilpY, w, h, dLev, ind,
					anchor, transValue, null, 0, alpha, 0, 0, null);
		}
	}

	public static void addGridImage(int id, int imgIndex, int x, int y,
			int cols, int rows, int  index, int phase,
			float scaleX, float scaleY, byte anchor, byte transValue, int dLev,int[] degrees) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int tmpW = mImg.getWidth();
			int tmpH = mImg.getHeight();
			int w = tmpW / cols;
			int h = tmpH / rows;
			int cilpX = w * index;
			int cilpY = h * phase;

			if (isDraw(x,y,w,h,anchor)) 
			setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, w, h, dLev, ind,
					anchor, transValue, null, 0, 0, scaleX, scaleY,degrees);
		}
	}
	public static void addGridImage(int id, int imgIndex, int x, int y,
			int cols, int rows, int  index, int phase,
			int alpha, float scaleX, float scaleY, byte anchor, byte transValue, int dLev,int[] degrees,float[] skew,int[] scale) {
		int ind = id * MAX + imgIndex;
		Texture mImg = getImage(ind);
		if (mImg != null) {
			int tmpW = mImg.getWidth();
			int tmpH = mImg.getHeight();
			int w = tmpW / cols;
			int h = tmpH / rows;
			int cilpX = w * index;
			int cilpY = h * phase;

			if (isDraw(x, y, w, h, anchor))
				setDrawData(TYPE_DEGREESIMG, x, y, cilpX, cilpY, w, h,
						dLev, ind, anchor, transValue, null, 0,alpha, scaleX, scaleY,
						degrees, skew, scale);
		}
	}

	
	public static void drawWaveNum(int num, int id, int imgIndex, int x, int y,
			int cilpW, int cilpH, int dis, int v, int dLev, int waveIndex) {
		// Queues one clipped digit per position, from the most significant digit. Each digit's
		// wave index lags the previous one by v. Example: num 305, v 2, waveIndex 4 uses wave[4],
		// wave[2] and wave[0], giving offsets -12, -10 and 0. Digit d is clipped at d * cilpW. num
		// 0 or below draws nothing, since getDigitCounter returns 0.
		int n = num;
		int len = getDigitCounter(n) - 1;
		int tempLen = len;
		int curX=0;
		while (len >= 0) {
			int yOff = wave[Math.min(
					Math.max(waveIndex - (tempLen - len) * v, 0),
					wave.length - 1)];
			int cilpX = (n / (power(10, len))) * cilpW;
			addImage(id, imgIndex, x + curX, y+yOff,cilpX, 0, cilpW, cilpH, LEFT_BOTTOM,
					TRANS_NONE, dLev);
			int temp = power(10, len);
			n %= temp;
			len--;
			curX+=cilpW+dis;
		}
		waveIndex += 1;
	}

	/**
	 * Horizontal anchor shift for the compact anchor codes 0..8. Left-aligned codes fall through
	 * unchanged.
	 */
	private static int getX(int x, int w, int index) {
		switch (index) {
		case LEFT_TOP:
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
			x -= w / 2;
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			x -= w;
			break;
		}
		return x;
	}

	/**
	 * Vertical counterpart of getX, e.g. LEFT_BOTTOM with y 200 and h 40 gives 160. Codes outside
	 * 0..8 leave y unchanged.
	 */
	private static int getY(int y, int h, int index) {
		switch (index) {
		case LEFT_TOP:
			break;
		case LEFT_VCENTER:
		case HCENTER_VCENTER:
		case RIGHT_VCENTER:
			y -= h / 2;
			break;
		case LEFT_BOTTOM:
		case HCENTER_BOTTOM:
		case RIGHT_BOTTOM:
			y -= h;
			break;
		}
		return y;
	}

	/**
	 * Returns whether GraphicsInfo was saved, and the caller must restore it when true. The scale
	 * pivot and the rotation pivot (degrees[1], degrees[2]) come in world coordinates and are
	 * shifted to the screen by the map offset. Without a scale point, the already-shifted x and y
	 * are used.
	 */
	public static boolean preDraw(int x, int y,int alpha, float scaleX, float scaleY,
			int[] degrees, float[] skew, int[] scalePoint) {
		boolean isSave = false;
		if (scaleX > 0 || scaleY > 0 || degrees != null || skew != null) {
			isSave = true;
		}
		if (isSave) {
			GraphicsInfo.save();
		}
		if (alpha != 0) {
			GraphicsInfo.setAlpha(alpha);
		}
		if (scaleX > 0 || scaleY > 0) {
			float ox,oy;
			if(scalePoint!=null){
				ox=scalePoint[0]-Map.setOffX; oy=scalePoint[1]-Map.setOffY;
			}else{
				ox=x;oy=y;
			}
			GraphicsInfo.setScale(ox, oy, scaleX, scaleY);
		}

		if (degrees != null) {
			GraphicsInfo.setRotate(degrees[1]-Map.setOffX,
					degrees[2]-Map.setOffY, degrees[0]);
		}
		return isSave;
	}

	/**
	 * 绘制剪切图片
	 * 
	 * @param g
	 * @param imgIndex
	 * @param x
	 * @param y
	 * @param clipX
	 * @param clipY
	 * @param clipW
	 * @param clipH
	 * @param anchor
	 * @param trans
	 */
	public static void drawClipImage(SpriteBatch g, int imgIndex, int x, int y, int clipX,
			int clipY, int clipW, int clipH, byte anchor, int trans, int alpha,
			float scaleX, float scaleY, int[] degrees, float[] skew,
			int[] scalePoint,int xfermode) {
		// Returns early, restoring any saved state, when the image is missing, the clip is empty,
		// or the clip starts before the texture.
		boolean isSave = preDraw(x, y,alpha, scaleX, scaleY, degrees, skew, scalePoint);
		float px=x;
		float py=y;
		Texture img = getImage(imgIndex);
		if (img == null||clipW<=0||clipH<=0||clipX<0||clipY<0) {
			if (isSave) {
				GraphicsInfo.restore();
			}
			return;
		}
		// A clip running past the texture edge is cut, e.g. a 100-wide texture with clipX 80 and
		// clipW 40 gives clipW 20.
		if ((clipX + clipW) > img.getWidth()) {
			clipW = img.getWidth() - clipX;
		}
		if ((clipY + clipH) > img.getHeight()) {
			clipH = img.getHeight() - clipY;
		}
		// Every code in the switch below is under 4, so width and height are swapped for anchoring
		// only for codes 4 and up.
		int x1=getX(x, trans<TRANS_HORIZONTAL+3?clipW:clipH, anchor);
		int y1=getY(y, trans<TRANS_HORIZONTAL+3?clipH:clipW, anchor);
		boolean flipX = false;
		// 图像翻转类型的判断
		boolean flipY=false;
		switch (trans) {
		case TRANS_NONE:
			break;
		case TRANS_HORIZONTAL:
			flipX = true;
			break;
		case TRANS_VERTICAL:
			flipY = true;
			break;
		case TRANS_CENTER:
			flipX = true;
			flipY = true;
			break;
		}
		// The y flip is inverted, so a command with no flip is drawn flipped vertically to fit the
		// y-down view, and TRANS_VERTICAL gets no flip.
		flipY = !flipY;
		
			GraphicsInfo gInfo=GraphicsInfo.getInfo();
			g.setColor(gInfo.red, gInfo.green, gInfo.blue, gInfo.a);
			if(skew!=null){
				
				sprite.setTexture(img);
				sprite.setRegion(clipX, clipY, clipW, clipH);
				sprite.setBounds(x1, y1, clipW, clipH);
				sprite.flip(flipX, flipY);
				
				// GraphicsInfo keeps an absolute pivot. Subtracting the drawn corner gives the
				// sprite-local origin for scale and rotation.
				sprite.setOrigin(gInfo.ox-x1 , gInfo.oy-y1);
				sprite.setScale(gInfo.scaleX, gInfo.scaleY);
				sprite.setRotation(gInfo.angle);

				float[] vertices= sprite.getVertices();
				// Sprite vertices are 5 floats each (x, y, colour, u, v). Example: skew[0] = 0.5
				// moves a vertex 20 pixels below the point 10 pixels right.
				for (int i1 = 0; i1 < vertices.length; i1 += 5) {
				float deltaX=(vertices[i1]-px);
				float deltaY=(vertices[i1+1]-py);
				vertices[i1] += skew[0]*deltaY ;
				vertices[i1+1] += skew[1]*deltaX ;
				}
				sprite.draw(g);
			}else{
				g.draw(img, x1, y1, gInfo.ox-x1 , gInfo.oy-y1, clipW, clipH, gInfo.scaleX, gInfo.scaleY, gInfo.angle, clipX, clipY, clipW, clipH, flipX, flipY);
			}
			// The batch colour is set back to white so that the tint does not carry over to later
			// draws.
			g.setColor(1, 1, 1, 1);
			if (isSave) {
				GraphicsInfo.restore();
			}
		
	}
	private static void skewCanvas(SpriteBatch g,float[] skew,int x,int y,int clipW,int clipH){
		
	}

	/**
	 * For each axis it uses the clip size when that is nonzero, otherwise the full size. Example:
	 * HCENTER_BOTTOM with clipW 0, clipH 30 and w 100 shifts x by -50 and y by -30. LEFT_TOP,
	 * HCENTER_TOP's y, and any code without a case leave the values unchanged.
	 */
	public static int[] getAnchorXY(int anchor,int x,int y,int clipW,int clipH,int w,int h) {

		switch (anchor) {
		case LEFT_VCENTER:
			if (clipH != 0) {
				y -= (clipH / 2);
			} else {
				y -= (h / 2);
			}
			break;
		case LEFT_BOTTOM:
			if (clipH != 0) {
				y -= clipH;
			} else {
				y -= h;
			}
			break;
		case HCENTER_TOP:
			if (clipW != 0) {
				x -= clipW / 2;
			} else {
				x -= w / 2;
			}
			break;
		case HCENTER_VCENTER:
			if ((clipW != 0) && (clipH != 0)) {
				x -= clipW / 2;
				y -= clipH / 2;
			} else if ((clipW == 0) && (clipH != 0)) {
				x -= w / 2;
				y -= clipH / 2;
			} else if ((clipW != 0) && (clipH == 0)) {
				x -= clipW / 2;
				y -= h / 2;
			} else if ((clipW == 0) && (clipH == 0)) {
				x -= w / 2;
				y -= h / 2;
			}

			break;
		case HCENTER_BOTTOM:
			if ((clipW != 0) && (clipH != 0)) {
				x -= clipW / 2;
				y -= clipH;
			} else if ((clipW == 0) && (clipH != 0)) {
				x -= w / 2;
				y -= clipH;
			} else if ((clipW != 0) && (clipH == 0)) {
				x -= clipW / 2;
				y -= h;
			} else if ((clipW == 0) && (clipH == 0)) {
				x -= w / 2;
				y -= h;
			}
			break;
		case RIGHT_TOP:
			if (clipW != 0) {
				x -= clipW;
			} else {
				x -= w;
			}
			break;
		case RIGHT_VCENTER:
			if ((clipW != 0) && (clipH != 0)) {
				x -= clipW;
				y -= clipH / 2;
			} else if ((clipW == 0) && (clipH != 0)) {
				x -= w;
				y -= clipH / 2;
			} else if ((clipW != 0) && (clipH == 0)) {
				x -= clipW;
				y -= h / 2;
			} else if ((clipW == 0) && (clipH == 0)) {
				x -= w;
				y -= h / 2;
			}
			break;
		case RIGHT_BOTTOM:
			if ((clipW != 0) && (clipH != 0)) {
				x -= clipW;
				y -= clipH;
			} else if ((clipW == 0) && (clipH != 0)) {
				x -= w;
				y -= clipH;
			} else if ((clipW != 0) && (clipH == 0)) {
				x -= clipW;
				y -= h;
			} else if ((clipW == 0) && (clipH == 0)) {
				x -= w;
				y -= h;
			}
			break;
		case BOTTOM:
			if (clipH != 0) {
				y -= clipH;
			} else {
				y -= h;
			}
			break;

		}
		return new int[]{x,y};
	}
	
	/**
	 * 图片缩放
	 * 
	 * @param clipX
	 * @param clipY
	 * @param clipW
	 * @param clipH
	 * @param scaleX
	 * @param scaleY
	 * @param anchor
	 * @return
	 */
	public static Rectangle scaleRect(int clipX, int clipY, int clipW,
			int clipH, float scaleX, float scaleY, int anchor) {
		Rectangle src = new Rectangle();
		Rectangle dst = new Rectangle();
		src.set(clipX, clipY, clipX + clipW, clipY + clipH);
		// Sizes scale only when both factors are positive. The compound assignment truncates back
		// to int. Example: 40 x 20 at (100, 100) with scale 2 and HCENTER_VCENTER becomes 80 x 40
		// moved to (60, 80).
		if ((scaleX > 0) && (scaleY > 0)) {
			clipW *= scaleX;
			clipH *= scaleY;
		}
		int[] anchorXY = getAnchorXY(anchor, clipX, clipY, clipW,
				clipH, clipW, clipH);
			clipX=anchorXY[0];
			clipY=anchorXY[1];
		dst.set(clipX, clipY, clipX + clipW, clipY + clipH);
		return dst;
	}

	public static void drawColorString(SpriteBatch batch, String str, int x,
			int y, byte anchor, int paintColor, int fontSize) {
		if (str == null) {
			return;
		}
		// paintColor is read as ARGB, and each channel is mapped to 0..1.
		float a =  ( (paintColor&0xFF000000)>>>24)/255f;
		float r = ( (paintColor&0x00FF0000)>>>16 )/255f;
		float g = ( (paintColor&0x0000FF00)>>>8)/255f ;
		float b = ( (paintColor&0x000000FF)>>>0 )/255f ;
		font.setColor(r,g,b, a);
		// The font is shared, so fontSize 0 keeps the scale the last call set. Otherwise 16 maps
		// to scale 1, e.g. 32 doubles the size.
		if(fontSize!=0){
			font.getData().setScale(fontSize/16f);
		}
		// The width is estimated as characters times fontSize, e.g. "abcd" at 18 centred shifts x
		// left by 36.
		x=getX(x,str.length()*fontSize, anchor);
		y=getY(y,fontSize,anchor);
		
		font.draw(batch, str, x, y);
	}

	public static final boolean isDraw(int dx, int dy, int dw, int dh,
			byte anchor) {
		// Culls against the camera view in world coordinates. Example: setOffX 100, a 480-wide
		// screen and dw 50 pass any dx from 50 to 580. For LEFT_BOTTOM, dy is the bottom edge, so
		// the vertical range moves down by dh.
		switch (anchor) {
		case LEFT_TOP:
			if ((dx >= (Map.setOffX - dw))
					&& (dx <= (Map.setOffX + GCanvas.SCREEN_WIDTH) )
					&& (dy >= (Map.setOffY - dh))
					&& (dy <= (Map.setOffY + GCanvas.SCREEN_HEIGHT) ))
				return true;
			break;
		case LEFT_BOTTOM:
			if ((dx >= (Map.setOffX - dw))
					&& (dx <= (Map.setOffX + GCanvas.SCREEN_WIDTH) )
					&& (dy >= Map.setOffY)
					&& (dy <= (Map.setOffY + GCanvas.SCREEN_HEIGHT + dh) ))
				return true;
			break;
		default:
			return true;
		}
		return false;
	}

	public static final boolean isDrawMap(int dx, int dy, int dw, int dh,
			byte anchor) {
		// Uses map coordinates instead of the camera, with a horizontal margin of four widths on
		// each side.
		int addDis = dw * 4;
		switch (anchor) {
		case LEFT_TOP:
			if ((dx >= -addDis)
					&& (dx <= (Map.mapW + addDis))
					&& (dy >= (-dh))
					&& (dy <= Map.mapH ))
				return true;
			break;
		case LEFT_BOTTOM:
			if ((dx >= -addDis)
					&& (dx <= (Map.mapW + addDis))
					&& (dy >= 0)
					&& (dy <= Map.mapH + dh))
				return true;
			break;
		default:
			return true;
		}
		return false;
	}

	/**
	 * 地图判绘
	 * 
	 * @param dx
	 * @param dy
	 * @param dw
	 * @param dh
	 * @param anchor
	 * @param type
	 * @return
	 */
	public static final boolean isDrawMap2(int dx, int dy, int dw, int dh,
			byte anchor, byte type) {
		int addDis = dw * 4;
		switch (anchor) {
		case LEFT_TOP:
			// Type 2 tests only the lower vertical limit. Any other type tests only the upper one.
			if (type == 2) {
				if ((dx >= -addDis) && (dx <= (Map.mapW + addDis))
						&& (dy <= Map.mapH + dh))
					return true;
			} else {
				if ((dx >= -addDis) && (dx <= (Map.mapW + addDis)) && (dy >= 0))
					return true;
			}
			break;
		case LEFT_BOTTOM:
			if (type == 2) {
				if ((dx >= -addDis) && (dx <= (Map.mapW + addDis))
						&& (dy <= Map.mapH))
					return true;
			} else {
				if ((dx >= -addDis) && (dx <= (Map.mapW + addDis))
						&& (dy >= (-dh)))
					return true;
			}
			break;
		default:
			return true;
		}
		return false;
	}

	public static final boolean isDrawMap(int dx, int dy, int dw, int dh,
			byte anchor, byte type) {
		int addDis = dw * 4;
		switch (anchor) {
		case LEFT_TOP:
			// Type 3 tests only the left limit horizontally. Any other type tests only the right
			// limit.
			if (type == 3) {
				if ((dx >= -addDis) && (dy >= -dh) && (dy <= Map.mapH))
					return true;
			} else {
				if ((dx <= Map.mapW + addDis) && (dy >= -dh)
						&& (dy <= Map.mapH))
					return true;
			}
			break;
		case LEFT_BOTTOM:
			if (type == 3) {
				if ((dx >= -addDis) && (dy >= 0) && (dy <= Map.mapH + dh))
					return true;
			} else {
				if ((dx <= Map.mapW + addDis) && (dy >= 0)
						&& (dy <= Map.mapH + dh))
					return true;
			}
			break;
		default:
			return true;
		}
		return false;
	}

	/**
	 * Same test as the typed isDrawMap, with the screen size in place of the map size and no
	 * camera offset.
	 */
	public static final boolean isDrawScreen(int dx, int dy, int dw, int dh,
			byte anchor, byte type) {
		int addDis = dw * 4;
		int W = GCanvas.SCREEN_WIDTH;
		int H = GCanvas.SCREEN_HEIGHT;

		switch (anchor) {
		case LEFT_TOP:
			if (type == 3) {
				if ((dx >= -addDis) && (dy >= -dh) && (dy <= H))
					return true;
			} else {
				if ((dx <= W + addDis) && (dy >= -dh) && (dy <= H))
					return true;
			}
			break;
		case LEFT_BOTTOM:
			if (type == 3) {
				if ((dx >= -addDis) && (dy >= 0) && (dy <= H + dh))
					return true;
			} else {
				if ((dx <= W + addDis) && (dy >= 0) && (dy <= H + dh))
					return true;
			}
			break;
		default:
			return true;
		}
		return false;
	}

	/**
	 * Appends the current slot to the frame's draw list, then advances the ring cursor. The cursor
	 * wraps at MAX. Once MAX commands are listed in one frame the cursor stays on the last listed
	 * slot, so each further command in that frame takes the place of the one before.
	 */
	private static void setIndex() {
		if (max_obj < MAX) {
			drawObj[max_obj++] = (short) curIndex;
		}
		// The ring wraps from 799 back to 0. Since drawObj lists slot numbers, the draw order
		// comes from the listing and not from slot positions.
		if (max_obj < MAX && ++curIndex == MAX) {
			curIndex = 0;
		}
	}

	private static int addImgArray(byte[][] array) {
		arrayV.addElement(array);
		// Returns the new element's position, valid until drawAll empties arrayV.
		return (arrayV.size() - 1);
	}

	private static int addImgArray(short[][] array) {
		arrayV.addElement(array);
		return (arrayV.size() - 1);
	}

	private static int addCharArray(char[][] array) {
		arrayV.addElement(array);
		return (arrayV.size() - 1);
	}

	/**
	 * Slots are reused every frame, so the fields this overload does not take (skew, scale point,
	 * xfermode) are reset to keep values from an older command out of this one. Coordinates and
	 * clip values are cast to short.
	 */
	private static void setDrawData(byte type, int x, int y, int clipX,
			int clipY, int clipW, int clipH, int dLev, int imgIndex,
			byte anchor, int trans, String str, int fontSize, int alpha,
			float scaleX, float scaleY, int[] degrees) {
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short) clipX;
		Tools.clipY[curIndex] = (short) clipY;
		Tools.clipW[curIndex] = (short) clipW;
		Tools.clipH[curIndex] = (short) clipH;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) dLev;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		frontSize[curIndex] = fontSize;
		alf[curIndex] = alpha;
		scaleW[curIndex] = scaleX;
		scaleH[curIndex] = scaleY;
		Tools.degrees[curIndex] = degrees;
		skew[curIndex] = null;
		scalePoint[curIndex] = null;
		xfermode[curIndex]=-1;
		setIndex();
	}
	/**
	 * Same as the overload above, except that the caller's xfermode is stored.
	 */
	private static void setDrawData(byte type, int x, int y, int clipX,
			int clipY, int clipW, int clipH, int dLev, int imgIndex,
			byte anchor, int trans, String str, int fontSize, int alpha,
			float scaleX, float scaleY, int[] degrees,int xfermode) {
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short) clipX;
		Tools.clipY[curIndex] = (short) clipY;
		Tools.clipW[curIndex] = (short) clipW;
		Tools.clipH[curIndex] = (short) clipH;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) dLev;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		frontSize[curIndex] = fontSize;
		alf[curIndex] = alpha;
		scaleW[curIndex] = scaleX;
		scaleH[curIndex] = scaleY;
		Tools.degrees[curIndex] = degrees;
		skew[curIndex] = null;
		scalePoint[curIndex] = null;
		Tools.xfermode[curIndex]=xfermode;
		setIndex();
	}
	/**
	 * Stores the caller's skew and scale point, and resets xfermode to -1.
	 */
	private static void setDrawData(byte type, int x, int y, int clipX,
			int clipY, int clipW, int clipH, int dLev, int imgIndex,
			byte anchor, int trans, String str, int fontSize, int alpha,
			float scaleX, float scaleY, int[] degrees, float[] skew,
			int[] scale) {
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short) clipX;
		Tools.clipY[curIndex] = (short) clipY;
		Tools.clipW[curIndex] = (short) clipW;
		Tools.clipH[curIndex] = (short) clipH;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) dLev;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		frontSize[curIndex] = fontSize;
		alf[curIndex] = alpha;
		scaleW[curIndex] = scaleX;
		scaleH[curIndex] = scaleY;
		Tools.degrees[curIndex] = degrees;
		Tools.skew[curIndex] = skew;
		scalePoint[curIndex] = scale;
		xfermode[curIndex]=-1;
		setIndex();
	}

	public static void drawMe(SpriteBatch g, int i) {
		// GraphicsInfo is reset for each command, so alpha, scale and rotation from the previous
		// command do not carry over.
		GraphicsInfo.getInfo().reset();
		int endx=x[i] - Map.setOffX;
		int endy=Tools.y[i] - Map.setOffY;
		switch (type[i]) {
		case TYPE_RECT:
			int y = endy;
			int width=Tools.clipW[i];
			int height =Tools.clipH[i];
			// A LEFT_BOTTOM rectangle is moved up by its height. Any other anchor is drawn as
			// top-left.
			if(anchor[i]==LEFT_BOTTOM){
				y-=height;
			}
			drawRectangle(g, endx, y, width, height, trans[i]==TYPE_CLIP, imgIndex[i]);
			break;
		case TYPE_STRING:
			drawColorString(g, str[i], endx, endy, anchor[i], imgIndex[i],
					frontSize[i]);
			// The string reference is dropped after drawing, so the reused slot does not keep it.
			str[i] = null;
			break;
		case TYPE_COL_STRING:
			int sx=endx;
			// Draws the outline colour three times, offset by (2,0), (2,2) and (0,2), then the
			// fill colour on top at font size 18. A centred row moves down by half of
			// GCanvas.strHeight.
			int sy=endy+(anchor[i]==HCENTER_VCENTER?GCanvas.strHeight/2:0);
			int rgb=clipX[i]<<16|(clipY[i]&0xFFFF);
			drawColorString(g, str[i], sx + 2, sy,
					anchor[i], rgb, 18);
			drawColorString(g, str[i], sx + 2, sy+2,
					anchor[i], rgb, 18);
			drawColorString(g, str[i], sx, sy+2,
					anchor[i], rgb, 18);
			drawColorString(g, str[i], sx, sy,
					anchor[i], imgIndex[i],18);
			str[i] = null;
			break;
		case TYPE_MASK:
			int y1 = endy;
			int w = Tools.clipW[i];
			int h = Tools.clipH[i];
			if (anchor[i] == LEFT_BOTTOM) {
				y1 -= h;
			}
			drawRectangle(g, endx, y1, w, h, true, imgIndex[i]);
			break;
		case TYPE_RESTORE_CLIP:
			// The batch is flushed before popping, so sprites queued inside the clip are still
			// drawn under its scissor. It pops only if the matching clip pushed one.
			g.end();
			if (clipPushed.pop()) {
				clipEnd();
			}
			g.begin();

			break;
		case TYPE_CLIP:
			// Ending the batch flushes earlier sprites so that the new scissor does not cut them.
			g.end();
			g.begin();
			clipPushed.add(clipBegin(g,endx, endy, clipW[i], clipH[i]));
			break;
		case TYPE_PARTICLE:
			
			String key=str[i];
			ParticleSystem.ParticleEffectEx effect = ParticleSystem.getEffectEx(key);
			if (effect != null) {
				effect.draw(g,Gdx.graphics.getDeltaTime());
			}
			str[i]=null;
			break;
		case TYPE_IMG:
		case TYPE_DEGREESIMG:
			drawClipImage(g, imgIndex[i], endx, endy, clipX[i],
					clipY[i], clipW[i], clipH[i], anchor[i], trans[i], alf[i],
					scaleW[i], scaleH[i], degrees[i],skew[i],scalePoint[i],xfermode[i]);
			break;

		case TYPE_NUM:
			int number = imgIndex[i];
			int img = clipX[i];
			int spacing = clipW[i];
			int count = clipH[i];
			drawNum(g, number, img, endx, endy, spacing, count, anchor[i],
					alf[i], scaleW[i], scaleH[i], degrees[i],skew[i],scalePoint[i]);
			break;
		case TYPE_FRAME:
			byte[][] frameDat = (byte[][]) arrayV.elementAt(clipX[i]);
			byte[][] clipDat = (byte[][]) arrayV.elementAt(clipY[i]);
			int frameindex = clipW[i];
			// Frame indexes outside the table are skipped silently.
			if (frameindex >= 0 && frameindex < frameDat.length) {
				boolean isMirror = (trans[i] == TRANS_HORIZONTAL);
				short[] size = getFrameSize(frameDat[frameindex]);
				int offX = 0;
				int offY = 0;
				// Shifts the frame so the anchor lands on the point, using the size from the frame
				// header. LEFT_TOP, HCENTER_TOP and HCENTER_VCENTER get no shift.
				switch (anchor[i]) {
				case LEFT_VCENTER:
					offY = (size[1]) / 2;
					break;
				case HCENTER_VCENTER:
					break;
				case RIGHT_VCENTER:
					offX = (size[0]);
					offY = (size[1]) / 2;
					break;
				case LEFT_BOTTOM:
					offY = size[1];
					break;
				case HCENTER_BOTTOM:
					offX = size[0] / 2;
					offY = size[1];
					break;
				case RIGHT_BOTTOM:
					offX = size[0];
					offY = size[1];
					break;
				case RIGHT_TOP:
					offX = size[0];
					break;
				default:
					break;
				}
				drawFrame(g, imgIndex[i], frameDat, clipDat, endx - offX,
						endy - offY, frameindex, isMirror, alf[i], degrees[i]);
				// The alpha is cleared after drawing, so a reused slot starts from 0.
				alf[i] = 0;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Maps the rectangle through the camera and the batch transform to a screen-pixel scissor.
	 * pushScissors returns false when the area comes out empty. The pooled rectangle is then
	 * freed, and the false result tells the restore not to pop. Rectangle.tmp is shared scratch
	 * space.
	 */
	public static boolean clipBegin(SpriteBatch g, float x, float y, float width, float height) {
		Rectangle tableBounds = Rectangle.tmp;
		tableBounds.x = x;
		tableBounds.y = y;
		tableBounds.width = width;
		tableBounds.height = height;
		Rectangle scissorBounds = Pools.obtain(Rectangle.class);
		ScissorStack.calculateScissors(GMIDlet.camera, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				g.getTransformMatrix(),tableBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) return true;
		Pools.free(scissorBounds);
		return false;
	}
	/** Whether each clip still open pushed a scissor, so that its restore pops only its own. */
	private static BooleanArray clipPushed = new BooleanArray();
	public static void clipEnd() {
			// Returns the popped rectangle to the pool that clipBegin obtained it from.
			Pools.free(ScissorStack.popScissors());
	}
	/**
	 * The SpriteBatch must end before ShapeRenderer begins. The renderer copies the batch's
	 * projection and transform so shapes land in the same space. Blending is enabled so the alpha
	 * byte of the ARGB colour takes effect.
	 */
	private static void begin(SpriteBatch batch,ShapeType shapeType,int color){
		float rata=255F;
		float r=	 ((color >> 16)&0xFF)/rata;
		float g=	 ((color >> 8)&0xFF)/rata;
		float b=	 (color &0xFF)/rata;
		float a =	 ((color >> 24)&0xFF)/rata;
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sRender.setProjectionMatrix(batch.getProjectionMatrix());
		sRender.setTransformMatrix(batch.getTransformMatrix());
		sRender.setColor(r, g, b, a);
		sRender.begin(shapeType);
	}
	private static void end(SpriteBatch batch){
		// The batch is restarted so later commands can keep drawing sprites.
		sRender.end();
		batch.begin();
	}
	public static void drawRectangle(SpriteBatch batch, float x, float y, float w, float h,boolean isFill, int color) {
		begin(batch, isFill?ShapeType.Filled:ShapeType.Line,color);
		sRender.rect(x, y, w, h);
		end(batch);
	}

	/**
	 * Maps index 0..5 to one bit of anchor: 0 to bit 2, 1 to bit 4, 2 to bit 0, 3 to bit 5, 4 to
	 * bit 1, 5 to bit 3. Other indexes give false.
	 */
	private static boolean checkAnthor(int anchor, int index) {
		boolean mOk;
		switch (index) {
		case 0:
			mOk = ((anchor >> 2) & 1) == 1;
			break;
		case 1:
			mOk = ((anchor >> 4) & 1) == 1;
			break;
		case 2:
			mOk = ((anchor >> 0) & 1) == 1;
			break;
		case 3:
			mOk = ((anchor >> 5) & 1) == 1;
			break;
		case 4:
			mOk = ((anchor >> 1) & 1) == 1;
			break;
		case 5:
			mOk = ((anchor >> 3) & 1) == 1;
			break;
		default:
			return false;
		}
		return mOk;
	}

	static short[] getFrameSize(byte[] dat) {
		// Two big-endian unsigned 16-bit values, width then height, e.g. {1, 44, 0, 200} gives 300
		// and 200. Values above 32767 turn negative in the short cast.
		short[] size = new short[] {
				(short) ((bToi(dat[0]) << 8) | bToi(dat[1])),
				(short) ((bToi(dat[2]) << 8) | bToi(dat[3])) };
		return size;

	}

	public static int conversionRatio(int vaule, int ratio) {
		// A percentage of a value, floored at 0, e.g. 250 and 40 give 100. The product is computed
		// in int before dividing.
		return Math.max(0, vaule * ratio / 100);
	}

	public static int simpleFormula(int base, int up, int level) {
		// For example, base 10, step 3 and level 4 give 22.
		return (up * level) + base;
	}

	public static byte limit(int value) {
		// Clamps to 0..100, so the result always fits in a byte.
		return (byte) Math.max(0, Math.min(value, 100));
	}

	/**
	 * Counts decimal digits of a positive number, e.g. 305 gives 3. Zero and negative numbers give
	 * 0.
	 */
	public static int getDigitCounter(int num) {
		int digitCounter = 0;
		int ind = num;
		while (ind > 0) {
			ind = (ind / 10);
			digitCounter++;
		}
		return digitCounter;
	}

	/**
	 * Integer power by repeated multiplication. An exponent of 0 or less gives 1. Overflow wraps.
	 */
	static int power(int base, int exponent) {
		int i = 0;
		int pro = 1;
		while (i < exponent) {
			pro *= (base);
			i++;
		}
		return pro;
	}

	/**
	 * Draws a number from a horizontal strip of cellCount equal-width digit cells. Anchors 0-2 run left
	 * to right from x, 3-5 centre the run, and 6-8 run right to left starting with the last digit.
	 * At most 10 digits fit.
	 */
	private static void drawNum(SpriteBatch g, int number, int imgIndex, int x, int y,
			int gap, int cellCount, byte anchor, int alpha, float scaleX,
			float scaleY, int[] degrees,float[] skew,int[] scalePoint) {
		Texture mImg = getImage(imgIndex);
		if (mImg != null) {
			byte index = 0;
			int digitCounter = 0;
			int[] nums = new int[10];
			do {
				index = (byte) (number % 10);
				nums[digitCounter] = index;
				number /= 10;
				digitCounter++;
			} while (number > 0);
			int w = mImg.getWidth() / cellCount;
			int h = mImg.getHeight();
			switch (anchor) {
			case LEFT_BOTTOM:
			case LEFT_VCENTER:
			case LEFT_TOP: {
				for (int i = digitCounter - 1; i >= 0; i--) {
					drawClipImage(g, imgIndex, x, y, (nums[i] * w), 0, w, h, anchor,
							TRANS_NONE, alpha, scaleX, scaleY, degrees,skew, scalePoint,-1);
					x += gap + w;
				}
			}
				break;
			case HCENTER_TOP:
			case HCENTER_VCENTER:
			case HCENTER_BOTTOM: {
				x -= ((gap + w) * (digitCounter - 1)) / 2;
				for (int i = digitCounter - 1; i >= 0; i--) {
					drawClipImage(g, imgIndex, x, y, (nums[i] * w), 0, w, h, anchor,
							TRANS_NONE, alpha, scaleX, scaleY, degrees,skew, scalePoint,-1);
					x += gap + w;
				}
			}
				break;
			case RIGHT_TOP:
			case RIGHT_VCENTER:
			case RIGHT_BOTTOM: {
				for (int i = 0; i <= digitCounter - 1; i++) {
					drawClipImage(g, imgIndex, x, y, (nums[i] * w), 0, w, h, anchor,
							TRANS_NONE, alpha, scaleX, scaleY, degrees,skew, scalePoint,-1);
					x -= gap + w;
				}
			}
				break;
			}
		}
	}

	public static boolean getProperties(short val, byte index) {
		// Tests one bit, e.g. val 5 and index 2 give true.
		return ((val >> index) & 0x01) == 1;
	}

	/**
	 * Returns value with bit pos set. It is an instance method, unlike the rest of the class.
	 */
	public short setProperties(short value, int pos) {
		return (short) (value | 0x01 << pos);
	}

	static void createImage(String[][] mName) {
		// The table is kept first, so reloadImages can rebuild the rows later.
		mapGroupNames = mName;
		_createImage(mName);
	}

	/**
	 * Row i of the table becomes imgGroup[mapGroup + i], so at most MAX_MAP (5) rows fit. Each
	 * distinct tile name is loaded once and its texture is shared by every row that names it.
	 * Exceptions are printed and stop the loading.
	 */
	static void _createImage(String[][] mName) {
		Vector v = new Vector();
		for (int i = 0; i < mName.length; i++) {
			int len = mName[i].length;
			imgGroup[mapGroup + i] = new Texture[len];
			for (int j = 0; j < len; j++) {
				String name = mName[i][j];
				if (!v.contains(name)) {
					v.addElement(name);
				}
			}
		}
		String[] names = new String[v.size()];
		v.copyInto(names);
		try {
			for (int i = 0; i < names.length; i++) {
				Texture img = GRes.loadTexture("images/tile/" + names[i]
						+ ".png");
				setMapImage(mName, names[i], img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setMapImage(String[][] mName, String curName,
			Texture img) {
		for (int i = 0; i < mName.length; i++) {
			for (int j = 0; j < mName[i].length; j++) {
				// The break leaves only the column loop, so within a row only the first column
				// with this name gets the texture.
				if (curName.equals(mName[i][j])) {
					imgGroup[mapGroup + i][j] = img;
					break;
				}
			}
		}
	}

	/**
	 * Fills a 2R x 2R grid row by row. Cells whose squared distance from (R, R) exceeds R*R get a
	 * fixed outside value, and the rest get alpha.
	 */
	private static int[] getCircleAry(int R, int alpha) {
		int[] aryTmp = new int[R * 4 * R];
		for ( int i = 0; i < R * 4 * R; i++ ) 
		{        			
			int x = i/(R*2);    				
	    	int y = i%(R*2);  
	    	int iSum = (R - x)*(R - x) + (R - y)*(R - y);
	    	if (iSum > R*R) {
	    		aryTmp[i] = 0x00FF0000;	
			}
	    	else {
				aryTmp[i] = alpha;
			}
		}
		return aryTmp;
	} 

	public static boolean percent(int per) {
		// nextInt(0, 99) gives 0..99, so per 30 is true about 30 times in 100. 0 or less is never
		// true, and 100 or more is always true.
		int rnd = nextInt(0, 99);
		return (rnd < per);
	}

	/**
	 * Newton iteration on v * 10000, so the result is the root times 100. Example: v = 2 converges
	 * to 141. Starting at max(10000, v) keeps r at or above the root, so r falls until it stops
	 * changing. v of 0 or less gives 0.
	 */
	public static final long sqrt(long v) {
		long c = 0;
		long l, r;
		if (v > 0) {
			l = (v * 10000);
			r = Math.max(10000, v);
			do {
				c = r;
				r = ((l / r) + r) >> 1;
			} while (r < c);
		}
		return c;
	}

	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2,
			int w2, int h2) {
		// Strict comparisons, so rectangles that only touch, e.g. (0,0,10,10) and (10,0,10,10), do
		// not hit.
		return (x1 < (x2 + w2)) && (x2 < (x1 + w1)) && (y1 < (y2 + h2))
				&& (y2 < (y1 + h1));
	}

	/**
	 * 获取相应移动值
	 */
	static int getMotionValue(byte[] motion, int index) {
		int v;
		switch (index) {
		case MOTION_ID:
			v = bToi(motion[0]);
			break;
		case MOTION_TRANS:
			v = (motion[1] & 0x3);
			break;
		case MOTION_DELAY: {
			v = ((motion[1] >> 2) & 0x3f);
			int sign = (v >> 5) & 0x1;
			v = v & 0x1f;
			if (sign != 0) {
				v = -v;
			}
			break;
		}
		case MOTION_OFF_LEFT:
		case MOTION_OFF_RIGHT:
		case MOTION_OFF_TOP:
		case MOTION_OFF_BOTTOM: {
			long d0 = bToi(motion[2]);
			long d1 = bToi(motion[3]);
			long d2 = bToi(motion[4]);
			long d3 = bToi(motion[5]);
			long d4 = bToi(motion[6]);
			long temp = (d0 << 32) | (d1 << 24) | (d2 << 16) | (d3 << 8) | d4;
			v = (int) ((temp >> (30 - ((index - MOTION_OFF_LEFT) * 10))) & 0x3ff);
			v = ((v & 0x200) == 0) ? (v & 0x1ff) : -(v & 0x1ff);
			break;
		}

		default:
			v = Integer.MAX_VALUE;
			break;
		}
		return v;
	}

	/**
	 * 取随机数
	 * 
	 * @param n
	 * @return 0到n之间的随机数
	 */
	public static int nextInt(int n) {
		// Returns 0..n.
		return Math.abs(rnd.nextInt()) % (n + 1);
	}

	/**
	 * 在
	 * 
	 * @param n
	 *            和
	 * @param m
	 *            之间的随机数
	 */
	public static int nextInt(int n, int m) {
		// The bounds are swapped when needed, and both ends are included, e.g. (5, 2) gives 2..5.
		if (n != m) {
			int temp;
			if (n > m) {
				temp = n;
				n = m;
				m = temp;
			}
			n += Math.abs(rnd.nextInt()) % (m - n + 1);
		}
		return n;
	}

	/**
	 * 排序后按深度分组绘制全部对象
	 */

	static void drawAll(SpriteBatch g) {
		sort();
		for (int i = 0; i < group.length; i++) {
			short[] array = group[i];
			for (int j = 0; j < gIndex[i]; j++) {
				drawMe(g, array[j]);
			}
		}
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		max_obj = 0;
		arrayV.removeAllElements();
	}

	/**
	 * Buckets each queued command into the highest layer whose threshold is at most its draw
	 * level, then sorts each bucket by level. Levels below 0 match no layer and are dropped. Each
	 * bucket can hold every listed command.
	 */
	private static void sort() {
		int k;
		for (int i = 0; i < max_obj; i++) {
			// Scanning from the top threshold down finds the highest layer the level reaches.
			for (int j = layer.length - 1; j >= 0; j--) {
				if (drawLevel[drawObj[i]] >= layer[j]) {
					k = j;
					group[k][gIndex[k]] = drawObj[i];
					gIndex[k]++;
					break;
				}
			}
		}
		for (int i = 0; i < group.length; i++) {
			sortIngroup(group[i], gIndex[i]);
		}
	}

	/**
	 * 分组内排列
	 */

	private static void sortIngroup(short[] array, int max) {
		for (int i = 1; i < max; i++) {
			if (drawLevel[array[i]] < drawLevel[array[i - 1]]) {
				short temp = array[i];
				int j = i - 1;
				do {
					array[j + 1] = array[j];
					j--;
				} while (j >= 0 && (drawLevel[temp] < drawLevel[array[j]]));
				array[j + 1] = temp;
			}
		}
	}

	/**
	 * 将数值按四舍五入取为 byRemoveValue 的倍数
	 * 
	 * @param originalValue 原始值
	 * @param byRemoveValue 基数
	 * @return
	 */
	public static int fac(int originalValue, int byRemoveValue) {
		// Rounds half away from zero, with half taken as byRemoveValue / 2 in integers. With base
		// 10: 14 gives 10, 15 gives 20, -15 gives -20. With base 5, 17 gives 20. byRemoveValue
		// must be nonzero.
		int v = Math.abs(originalValue);
		int beishu = v / byRemoveValue;
		int moshu = v % byRemoveValue;
		boolean positive = originalValue > 0;
		return (positive ? 1 : -1)
				* ((moshu >= byRemoveValue / 2) ? beishu + 1 : beishu)
				* byRemoveValue;
	}

	/**
	 * 距离平方
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		// Squared distance, to compare against r * r without a square root.
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * 数字位数
	 * 
	 * @param num
	 * @return
	 */
	static byte getNumberLength(int number) {
		// Zero counts as 1 digit, and negatives count their digits without the sign, e.g. -42
		// gives 2.
		byte ll = 0;
		if (number == 0) {
			return 1;
		}
		do {
			ll++;
			number /= 10;
		} while (number != 0);
		return ll;
	}

	/**
	 * 拆分数字
	 */
	static void slipnum(int number, int[] slipNum) {

		// Writes digits least significant first, so slipNum[0] is the ones digit. Zero or negative
		// numbers write nothing. The array must hold every digit.
		int ll = 0;
		int tempnumber = number;
		while ((tempnumber) > 0) {
			slipNum[ll] = (tempnumber % 10);
			tempnumber /= 10;
			ll++;
		}
	}

	public static void getChangeString(String str, char[][] outPut) {

		// '#' followed by one letter sets the colour of the text after it, and both characters are
		// dropped. Example: "ab#Ycd" gives characters "abcd" and colours "AAYY". Each '#' must be
		// followed by one more character, and outPut needs at least 2 rows.
		int strLen = str.length();
		int tempLen = strLen;
		for (int i = 0; i < strLen; i++) {
			if (str.charAt(i) == '#') {
				tempLen -= 2;
			}
		}
		outPut[0] = new char[tempLen];
		outPut[1] = new char[tempLen];
		tempLen = 0;
		char col = 'A';
		for (int i = 0; i < strLen; i++) {
			char c = str.charAt(i);
			if (c == '#') {
				c = str.charAt(++i);
				col = c;
			} else {
				outPut[0][tempLen] = c;
				outPut[1][tempLen] = col;
				tempLen++;
			}

		}
	}

	public static short[] deleteArray(short[] array, byte position) {
		short[] t_array = null;
		// Returns a copy without the element at position, which must be within the array. An empty
		// array gives null.
		if (array.length > 0) {
			t_array = new short[array.length - 1];
			int temp = 0;
			for (int i = 0; i < array.length; i++) {
				if (i != position) {
					t_array[temp] = array[i];
					temp++;
				}
			}
			return t_array;
		}
		return t_array;
	}

	public static short[] addArray(short[] array, byte position, short value) {
		// Inserts value at position and shifts the rest right, e.g. {1,2,3} at 1 with 9 gives
		// {1,9,2,3}. Position must be 0..length, where length appends.
		short[] t_array = new short[array.length + 1];
		int temp = 0;
		for (int i = 0; i < t_array.length; i++) {
			if (i == position) {
				t_array[temp] = value;
				temp++;
				if (temp < t_array.length) {
					t_array[temp] = array[i];
					temp++;
				}
			} else {
				if (temp < t_array.length) {
					t_array[temp] = array[i];
					temp++;
				}
			}
		}
		return t_array;
	}

	public static short[] addHeroArray(short[] array, byte position, short value) {
		// Like addArray, but the length is kept, so the last element falls off, e.g. {1,2,3} at 1
		// with 9 gives {1,9,2}.
		short[] t_array = new short[array.length];
		int temp = 0;
		for (int i = 0; i < t_array.length; i++) {
			if (i == position) {
				t_array[temp] = value;
				temp++;
				if (temp < t_array.length) {
					t_array[temp] = array[i];
					temp++;
				}
			} else {
				if (temp < t_array.length) {
					t_array[temp] = array[i];
					temp++;
				}
			}
		}
		return t_array;
	}

	public static void exchangeArrayValue(short[] array1, byte position1,
			short[] array2, byte position2) {
		// Swaps one element between two arrays, which may be the same array.
		short tempHeroId = array1[position1];
		array1[position1] = array2[position2];
		array2[position2] = tempHeroId;
	}

	/**
	 * 判断一个点是否在矩形内
	 * 
	 * @param area
	 *            x,y,w,h
	 * @param ponit
	 *            x,y
	 * @return 是否在矩形内
	 */
	public static boolean inArea(int[] area, int[] ponit) {
		// Strict interior test, so a point on the edge is outside.
		return ponit[0] > area[0] && ponit[0] < area[0] + area[2]
				&& ponit[1] > area[1] && ponit[1] < area[1] + area[3];
	}

	// 点在圆内
	public static boolean pointAndCircle(int px, int py, int cx, int cy, int r) {
		// The boundary counts as inside.
		return (cx - px) * (cx - px) + (cy - py) * (cy - py) <= r * r;
	}

	// 圆碰矩形,矩形是左上坐标
	public static boolean circleAndRect(int cx, int cy, int cr, int rx, int ry,
			int rw, int rh) {
		// Treats the circle as its bounding square, so points near the rectangle's corners hit
		// even beyond cr. For example, rect (0,0,10,10) with r 5 hits a centre at (-4,-4), about
		// 5.66 away.
		return hit(cx, cy, 1, 1, rx - cr, ry - cr, rw + cr * 2, rh + cr * 2);
	}

	// 圆碰圆
	public static boolean circleAndCircle(int px, int py, int pr, int cx,
			int cy, int cr) {
		// Touching circles count as a hit.
		return (cx - px) * (cx - px) + (cy - py) * (cy - py) <= (pr + cr)
				* (pr + cr);
	}

	/**
	 * Tests whether the point lies in one of four strips of depth range around a tile-sized box
	 * centred at (fx, fy): left, below, right and above. The box itself and the corner squares are
	 * not part of any strip.
	 */
	public static boolean rectAndRect(int ex, int ey, int fx, int fy, int range) {
		int[] p = new int[] { ex, ey };
		int[][] area = {
				new int[] { fx - Map.tileWidth / 2 - range, fy
						- Map.tileHight / 2, range, Map.tileHight },
				new int[] { fx - Map.tileWidth / 2, Map.tileHight / 2 + fy,
						Map.tileWidth, range },
				new int[] { Map.tileWidth / 2 + fx, fy - Map.tileHight / 2,
						range, Map.tileHight },
				new int[] { fx - Map.tileWidth / 2,
						fy - Map.tileHight / 2 - range, Map.tileWidth, range } };
		for (int i = 0; i < area.length; i++) {
			if (inArea(area[i], p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 批量文字显示
	 */
	public static void addMaskString(String[] str, int ex, int ey, int num,
			int strH, int[] strColor, int drawLev) {
		int tempH = 0;
		int tempW = (num) * 20;
		int temp_x = 10;
		int temp_y = 0;
		int tempRowH = 0;
		for (int i = 0; i < str.length; i++) {
			String tempstr = str[i];
			if (tempstr.length() % (num) != 0) {
				tempH += (tempstr.length() / (num) + 1) * GCanvas.strHeight;
			} else {
				tempH += (tempstr.length() / (num)) * GCanvas.strHeight;
			}
		}
		if (ey - tempH / (2) < 0) {
			temp_y = 0;
		} else if (tempH / (2) + ey > Map.setOffY + Map.screenHeight) {
			temp_y = Map.screenHeight - tempH;
		} else {
			temp_y = (ey - tempH / (2));
		}
		if (ex < Map.setOffX + Map.screenWidth / 2) {
			ex = ex + temp_x + 70;
		} else {
			ex = ex - tempW - temp_x;
		}
		Tools.addMask(ex - 2, temp_y - 2, tempW + 4, tempH + 4, 0xbb000000,
				drawLev);
		for (int i = 0; i < str.length; i++) {
			tempRowH += drawString(str[i], num, strColor[i], drawLev, ex,
					temp_y, tempRowH, 18) * GCanvas.strHeight;
		}
	}

	/**
	 * Queues one addString per character, wrapping every num characters, and returns the row count
	 * so the caller can move down, e.g. 25 characters at num 10 give 3 rows. '#' markers are
	 * removed, and every character uses strColor.
	 */
	public static int drawString(String str, int num, int strColor,
			int drawLev, int ex, int temp_y, int tempRowH, int fontSize) {
		char[][] strInfo = new char[2][];
		Tools.getChangeString(str, strInfo);
		int len = strInfo[0].length;
		int row = (len / (num) + ((len % (num)) == 0 ? 0 : 1));
		for (int k = 0; k < row; k++) {
			for (int j = 0; (k * (num) + j < len) && (j < (num)); j++) {
				Tools.addString(strInfo[0][k * (num) + j] + "", j * 20 + ex,
						temp_y + tempRowH + GCanvas.strHeight * k,
						Tools.LEFT_TOP, strColor, drawLev, fontSize);
			}
		}
		return row;
	}

	/**
	 * 设置图片透明色
	 * 
	 * @param bitmap
	 * @param alfColor
	 * @return
	 */
	public static Texture makeTheImageTransparent(Texture bitmap, int alfColor) {
		return bitmap;
	}

	/**
	 * 设置指定图片的透明度
	 * 
	 * @param sourceImg
	 * @param alpha
	 * @return
	 */
	public static Texture setAlpha(Texture sourceImg, int alpha) {
		return sourceImg;
	}

	/**
	 * 解析切块数据，支持 4 字节（单字节值）和 8 字节（双字节值）两种格式
	 * 
	 * @param clip
	 * @return
	 */
	static int[] changeClipData(byte[] clip) {
		// Example: the 8 bytes {0,10, 1,0, 0,32, 0,16} give x 10, y 256, w 32, h 16.
		int[] newCilp=new int[4];
		if(clip.length==4){
			for (int i = 0; i < newCilp.length; i++) {
				newCilp[i]=bToi(clip[i]);
			}
			return newCilp;
		}else if(clip.length==8){
			for (int i = 0; i < newCilp.length; i++) {
				newCilp[i]=(bToi(clip[i*2])<<8)+bToi(clip[i*2+1]);
			}
			return newCilp;
		}
		return newCilp;
	}

	static byte getQD(int x1, int y1, int x2, int y2) {
		// Quadrants in y-down screen terms: 1 right-up, 2 left-up, 3 left-down, 4 right-down. An
		// equal x counts as left and an equal y as up.
		return (x2 > x1) ? (byte) ((y2 > y1) ? 4 : 1) : (byte) ((y2 > y1) ? 3 : 2);
	}

	static byte getExactQD(int degrees) {
		// Exact multiples 0, 90, 180, 270 give 5..8. Open ranges give 4, 1, 2, 3 in turn, and
		// angles below 0 or at 360 and above give 0.
		int index = 0;
		switch (degrees) {
		case 0:
			index = 5;
			break;
		case 90:
			index = 6;
			break;
		case 180:
			index = 7;
			break;
		case 270:
			index = 8;
			break;
		default:
			if (degrees > 0 && degrees < 90) {
				index = 4;
				break;
			} else if (degrees > 90 && degrees < 180) {
				index = 1;
				break;
			} else if (degrees > 180 && degrees < 270) {
				index = 2;
				break;
			} else if (degrees > 270 && degrees < 360) {
				index = 3;
				break;
			}
		}
		return (byte) index;
	}

	// 获取准确的象限
	static byte getExactQD(int x1, int y1, int x2, int y2) {
		byte mLoc = 0;
		if (x1 == x2 || y1 == y2) {
			if (x1 == x2) {
				if (y2 > y1) {
					return 7;
				} else if (y2 < y1) {
					return 5;
				}
			}
			if (y2 == y1) {
				if (x2 > x1) {
					return 6;
				} else if (x2 < x1) {
					return 8;
				}
			}
		} else {
			mLoc = (x2 > x1) ? (byte) ((y2 > y1) ? 4 : 1) : (byte) ((y2 > y1) ? 3 : 2);
		}
		return mLoc;
	}

	/**
	 * Zero degrees points up (negative y), and the x part follows sin. A space of 0 returns {0,
	 * 0}.
	 */
	static int[] getDegreesXYOfSpace(int degrees, int space) {
		if (space == 0) {
			return new int[2];
		}
		int moveX = GMath.sin(degrees)* space/ 4096;
		int moveY = -space * GMath.cos(degrees)/ 4096;
		return new int[] { moveX, moveY };
	}

	/**
	 * 点到线段的距离
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x0
	 * @param y0
	 * @return
	 */
	public static float pointToSegment(int x1, int y1, int x2, int y2, int x0,
			int y0) {
		float a = getSpace(x1, y1, x2, y2);// 线段长
		float b = getSpace(x1, y1, x0, y0);// 点到其中一端长
		float c = getSpace(x2, y2, x0, y0);// 点到另一端长
		if (c <= 0.000001 || b <= 0.000001) {
			b = 0;
		} else if (a <= 0.000001) {
			// 距离即为 b
		} else if (c * c >= a * a + b * b) {
			// 距离即为 b
		} else if (b * b >= a * a + c * c) {
			b = c;
		} else {
			float p = (a + b + c) / 2;// 半周长
			float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
			b = (2 * s / a);
		}
		return b;
	}

	/**
	 * 点到射线的距离
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x0
	 * @param y0
	 * @return
	 */
	public static float pointToRay(int x1, int y1, int x2, int y2, int x0,
			int y0) {
		// Uses the same steps as pointToSegment, so beyond either end it returns the distance to
		// that end.
		float a = getSpace(x1, y1, x2, y2);// 线段长
		float b = getSpace(x1, y1, x0, y0);// 点到其中一端长
		float c = getSpace(x2, y2, x0, y0);// 点到另一端长
		if (c <= 0.000001 || b <= 0.000001) {
			b = 0;
		} else if (a <= 0.000001) {
			// 距离即为 b
		} else if (c * c >= a * a + b * b) {
			// 距离即为 b
		} else if (b * b >= a * a + c * c) {
			b = c;
		} else {
			float p = (a + b + c) / 2;// 半周长
			float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
			b = (2 * s / a);
		}
		return b;
		
	}
	/**
	 * 点到直线的距离
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x0
	 * @param y0
	 * @return
	 */
	public static float pointToLine(int x1, int y1, int x2, int y2, int x0,
			int y0) {
		// Without the obtuse-angle checks this is the perpendicular distance to the infinite line,
		// e.g. (0,0)-(4,0) with point (6,3) gives 3.
		float a = getSpace(x1, y1, x2, y2);// 线段长
		float b = getSpace(x1, y1, x0, y0);// 点到其中一端长
		float c = getSpace(x2, y2, x0, y0);// 点到另一端长
		if (c <= 0.000001 || b <= 0.000001) {
			b = 0;
		} else if (a <= 0.000001) {
			// 距离即为 b
		}  else {
			float p = (a + b + c) / 2;// 半周长
			float s = (float) Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
			b = (2 * s / a);
		}
		return b;
		
	}

	static float getSpace(int x1, int y1, int x2, int y2) {
		// The squares are summed in int, so the sum must stay below 2^31.
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * 获得角度
	 */
	static int getDegres(int x1, int y1, int x2, int y2) {
		// asin of dx over the distance, converted with 3.14 instead of PI, so results run slightly
		// high. dx = dy = 1 gives 45, and a negative dx gives a negative angle. Equal points give
		// NaN, which the cast turns into 0.
		int a = x2 - x1;
		int b = y2 - y1;
		double c = Math.sqrt(a * a + b * b);
		return (int) (180 * Math.asin(a / c) / 3.14f);
	}

	/**
	 * 获得角度
	 */
	static int getDegrees(int x1, int y1, int x2, int y2) {
		// Clockwise angle on a y-down screen with 0 pointing up. Quadrants 2, 3 and 4 mirror the
		// base angle, e.g. 30 becomes 330, 210 or 150. Axis directions give 0, 90, 180, 270, and
		// the same point gives 0.
		int a = Math.abs(x2 - x1);
		int b = Math.abs(y2 - y1);
		double c = Math.sqrt(a * a + b * b);
		byte quadrant = getExactQD(x1, y1, x2, y2);
		int lastDegrees = (int) (180 * Math.asin(a / c) / 3.14f);
		switch (quadrant) {
		case 1:
			break;
		case 2:
			lastDegrees = 360 - lastDegrees;
			break;
		case 3:
			lastDegrees = 180 + lastDegrees;
			break;
		case 4:
			lastDegrees = 180 - lastDegrees;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			lastDegrees = (quadrant - 5) * 90;
			break;
		default:
			lastDegrees = 0;
			break;
		}
		return lastDegrees;
	}

	/**
	 * 获得角度
	 */
	static int getDegrees(int x1, int y1, int x2, int y2, float space) {
		// Takes the distance precomputed. It must be nonzero and at least |dx|, otherwise asin
		// gives NaN, which becomes 0.
		int a = Math.abs(x2 - x1);
		byte quadrant = getExactQD(x1, y1, x2, y2);
		int lastDegrees = (int) (180 * Math.asin(a / space) / 3.14f);
		switch (quadrant) {
		case 1:
			break;
		case 2:
			lastDegrees = 360 - lastDegrees;
			break;
		case 3:
			lastDegrees = 180 + lastDegrees;
			break;
		case 4:
			lastDegrees = 180 - lastDegrees;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			lastDegrees = (quadrant - 5) * 90;
			break;
		default:
			lastDegrees = 0;
			break;
		}
		return lastDegrees;
	}

	public static int atArea(int num, int min, int max) {
		// When min exceeds max the result is max.
		return Math.min(Math.max(min, num), max);
	}

	public static float atArea(float num, float min, float max) {
		return Math.min(Math.max(min, num), max);
	}

	/**
	 * 接近某个数值
	 * 
	 * @param source
	 * @param result
	 * @param value
	 * @return
	 */
	public static int nearToNum(int source, int result, int value) {
		// The gap is measured between magnitudes. Example: source 2, result 10, step 3 gives 5.
		// Source -10 with result 10 has a gap of 0, so it returns 10 at once.
		return Math.abs(Math.abs(result) - Math.abs(source)) >= value ? source
				+ (source >= result ? -value : value) : result;
	}

	/**
	 * 接近某个数值
	 * 
	 * @param source
	 * @param result
	 * @param value
	 * @return
	 */
	public static float nearToNum(float source, float result, float value) {
		// Steps by value toward result and snaps to it once closer than one step, e.g. 2.0 toward
		// 10 by 3 gives 5.0.
		return Math.abs(result - source) < value ? result : source
				+ (source < result ? value : -value);
	}

	public static void freeTranImage() {
	}

	/**
	 * 初始化透明度表
	 * 
	 */
	static void initOverallAlpha() {
		// Entry i is the alpha mask for i/20 of full opacity.
		ALPHA = new int[ALPHA_MAX + 1];
		for (int i = 0x00; i <= ALPHA_MAX; i++) {
			ALPHA[i] = getAlphaColor(i, ALPHA_MAX);
		}
	}

	public static int getAlphaColor(int alpha, int alphaMax) {
		if (alpha == 0) {
			return 0x01 << 24;
		}
		// Scales to 0..255 and moves it into the top byte through a hex string. The int cast makes
		// 0x80 and above negative. Example: 10 of 20 gives 127, which becomes 0x7F000000. An alpha
		// of 0 returns 0x01000000.
		int i = alpha * 0xFF / alphaMax;
		return (int) Long.parseLong(Integer.toHexString(i) + "000000", 16);
	}

	public static int getAlphaValue(int color) {
		// Returns the top byte as 0..255, treating 0 as 255, e.g. 0x80000000 gives 128 and
		// 0x00FF00 gives 255.
		int a = color >> 24;
		a = a < 0 ? a + 256 : a;
		if (a == 0) {
			a = 0xFF;
		}
		return a;
	}
	public static double sin(int angle) {
		double db=(angle * Math.PI) / 180.0;
		return Math.sin(db);
	}
	
	public static double cos(int angle) {
		double db=(angle * Math.PI) / 180.0;
		return Math.cos(db);
	}
	/**
	 * A separate 0..5 numbering for anchor edges that does not match the outer class's TOP, LEFT
	 * and other codes, so the two sets must not be mixed.
	 */
	static class Graphics{
		public static final byte BOTTOM = 3;
		public static final byte HCENTER = 2;
		public static final byte LEFT = 0;
		public static final byte RIGHT = 5;
		public static final byte TOP = 1;
		public static final byte VCENTER = 4;
		
	}
}

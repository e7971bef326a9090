/*
 * Loads the game's binary data packs into static arrays and holds the button, state, layer and
 * format constants used elsewhere. A pack starts with a header that openPack reads into the shared
 * files and offsetArray fields. The loaders then walk its entries in order, parsing or skipping
 * each one, and set those two fields back to null afterwards. Sprite and effect entries are split
 * into clip, frame, motion and script chunks by getSpecialData. readFrameScript passes its default
 * areas to loadSpriteData through tempArea.
 */
package com.sg.zendavan;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Data {
	/**
	 * Each B_ value is the row index of that button's rectangle in buttonData, so the two must
	 * keep the same order and count.
	 */
	public static final byte B_MENU_GAME = 0, B_MENU_CHOOSERANK = 1,
			B_CHOOSERANK_MENU = 2, B_CHOOSERANK_RIGHT = 3,
			B_CHOOSERANK_LEFT = 4, B_RANK_MIDMENU = 5, B_RANK_SHOP = 6,
			B_CHOOSERANK0 = 7, B_CHOOSERANK1 = 8, B_CHOOSERANK2 = 9,
			B_CHOOSERANK3 = 10, B_CHOOSERANK4 = 11, B_CHOOSERANK5 = 12,
			B_CHOOSERANK6 = 13, B_CHOOSERANK7 = 14, B_CHOOSERANK8 = 15,
			B_CHOOSERANK9 = 16, B_SOUND_OPEN = 17, B_SOUND_CLOSE = 18,
			B_MENU_STEP = 19, B_MENU_EXIT = 20, B_MENU_MORE = 21,
			B_MENU_SOUND = 22, B_MENU_HELP = 23, B_MENU_ABOUT = 24,
			B_ABOUT_MENU = 25, B_HELP_MENU = 26, B_RANK_BUYBOSS = 27,
			B_EXIT_OK = 28, B_EXIT_CANCEL = 29;
	static Fish[] fishes;
	static Animal[] animals;
	final static int strWidth = 20;
	/**
	 * Runs when the class is first loaded, so Tools.getImage must return an image at that point,
	 * because getWidth and getHeight are called on its result.
	 */
	static short openGameW = (short) Tools.getImage(Tools.D_OPEN, 10).getWidth();
	static short openGameH = (short) Tools.getImage(Tools.D_OPEN, 10).getHeight();
	/**
	 * Centres the left arrow on y = 240 by subtracting half the image height; a 100-pixel image
	 * gives 190.
	 */
	static short chooseLeftY = (short) (240 - Tools.getImage(Tools.D_CHOOSERANK, 18).getHeight()
			/ 2);
	static short chooseLeftX = 20;
	static short chooseRightY = (short) (240 - Tools.getImage(Tools.D_CHOOSERANK, 18)
			.getHeight() / 2);
	static short chooseRightX = 720;
	/**
	 * Set by loadSpriteData to the sprite number of the entry being parsed.
	 */
	static int p;
	// button rectangles { x, y, w, h, 0 }, indexed by the B_ constants
	static short[][] buttonData = { { 193, 206, 149, 48, 0 }, // new game
			{ 300, 360, openGameW, openGameH, 0 },
			{ 0, 420, 60, 60, 0 },
			{ chooseRightX, chooseRightY, 60, 100, 0 }, // 向右键
			{ chooseLeftX, chooseLeftY, 60, 100, 0 }, // 向左键
			{ 10, 7, 70, 70, 0 },
			{ 730, 10, 150, 150, 0 }, // shop
			{ 110, 125, 90, 90, 0 }, { 230, 125, 90, 90, 0 }, { 350, 125, 90, 90, 0 },
			{ 470, 125, 90, 90, 0 }, { 590, 125, 90, 90, 0 }, { 110, 250, 90, 90, 0 },
			{ 230, 250, 90, 90, 0 }, { 350, 250, 90, 90, 0 }, { 470, 250, 90, 90, 0 },
			{ 590, 250, 90, 90, 0 },
			{ 0, 280, 100, 40, 0 },
			{ 433, 280, 100, 40, 0 },
			{ 745, 0, 55, 55, 0 }, { 5, 5, 50, 50, 0 }, { 740, 420, 55, 55, 0 },
			{ 750, 90, 46, 46, 0 },
			{ 750, 125, 46, 46, 0 },
			{ 750, 190, 46, 46, 0 },
			{ 740, 420, 60, 60, 0 }, { 740, 420, 60, 60, 0 }, { 400, 0, 140, 140, 0 },
			{ 0, 420, 50, 50, 0 }, { 740, 420, 50, 50, 0 } };
	/************************** 常用动作状态 ******************/
	public static final float PI = 3.14f;
	/**
	 * These action states are negative, so they never equal the non-negative ST_MOTION_ values.
	 */
	public static final byte ST_FLY = -1, ST_EAT = -2, ST_BE_ATTACK = -3,
			ST_CHANGE_BODY = -4, ST_CHANGE_RIGHT = -5, ST_CHANGE_LEFT = -6;

	/************************** 方向 *************************/
	public static final byte DIR_UP = 1, DIR_DOWN = 2, DIR_LEFT = 3,
			DIR_RIGHT = 4;
	/************************** 常用的动画的固定状态 *************************/
	public static final byte ST_MOTION_FLY = 0, ST_MOTION_EATE = 1,
			ST_MOTION_BE_ATTACK = 2, ST_MOTION_CHANGE_ROLE = 3,
			ST_MOTION_CHANGE_ROLE_LEFT = 4;

	/************************** 图层 *****************************/
	static final short L_BG = 100, L_BG0 = 0, L_ROLE = 1000, L_EFECT = 2000,
			L_FG = 3000, L_MASK = 4000, L_INTERFACE = 5000, L_TALK = 6000,
			L_INFO = 7000;
	static final short L_MAX = 8000;
	/**
	 * Slot indices into the five-element array returned by getSpecialData.
	 */
	static final byte DATA_CLIP = 0, DATA_FRAME = 1, DATA_MOTION = 2,
			DATA_OFFSET = 3, DATA_SCRIPT = 4;
	static GameTool[] gameTools;
	/************************** 公共信息 ******************************/
	public static final byte PERFRAME = 24;
	/**
	 * End offset of each pack entry, counted from the end of the header: entry i runs from
	 * offsetArray[i - 1] (0 for the first) up to offsetArray[i].
	 */
	static int[] offsetArray;
	/**
	 * Entry names from the last openPack call; sprite and effect packs use decimal numbers as
	 * names.
	 */
	static String[] files;
	/************************** 动画播放相关 ******************************/
	static short curMapFileName;
	/**
	 * Motion frames are stored as seven-byte rows by readMotionData, the same count as these seven
	 * index constants.
	 */
	public static final byte M_CURINDEX = 0, M_TRANS = 1, M_FRAMETIMES = 2,
			M_ADJUSTX = 3, M_ADJUSTXDGX = 4, M_ADJUSTY = 5,
			M_ADJUSTYDGX = 6;
	/************************** 骨骼数据相关 ******************************/
	static byte[][][] spriteClipData;
	static short[][][][][] frameScript;
	/**
	 * Indexed by sprite number, then motion state, frame and byte.
	 */
	static byte[][][][] spriteMotionData;
	static byte[][][] effectClipData;
	static byte[][][] effectFrameData;
	static byte[][][][] effectMotionData;
	static short[][][] defaultArea;
	/**
	 * Filled by readFrameScript and moved into defaultArea by loadSpriteData, which then sets it
	 * back to null.
	 */
	static private short[][] tempArea;
	static byte[][][] spriteFrameData;
	public static final byte FE_AREA = 0, FE_DEFAREA = 1, FE_ATTACKAREA = 2;
	/**
	 * Finds the named entry through searchFile, then reads a short row count and, for each row, a
	 * byte length followed by that many shorts. Returns null when the file cannot be opened, the
	 * name is absent or reading fails.
	 */
	static short[][] readArray(String fileName, String name) throws IOException {
		short[][] dat = null;
		DataInputStream is;

		is = Tools.openFile(fileName);
		if (is != null) {
			if (Data.searchFile(is, name) == -1) {
				is.close();
				return null;
			}
			try {
				int len = is.readShort();
				dat = new short[len][];
				int gLen;
				for (int i = 0; i < len; i++) {
					// The length is read as a signed byte, so each row can hold 0 to 127 values.
					gLen = is.readByte();
					dat[i] = new short[gLen];
					for (int j = 0; j < gLen; j++) {
						dat[i][j] = is.readShort();
					}
				}
				is.close();
				return dat;
			} catch (Exception e) {
				e.printStackTrace();
				dat = null;
				is.close();
			}
		} else {
			return null;
		}

		return dat;
	}

	/**
	 * Reads a whole file as a rectangular table: a byte row count, a byte column count, then the
	 * shorts row by row. A 2x3 table takes 2 + 12 bytes.
	 */
	static short[][] readArray(String filePath) throws IOException {
		short[][] temp;

		DataInputStream dis = Tools.openFile(filePath);

		try {
			if (dis != null) {

				byte rowCount = dis.readByte();
				byte colCount = dis.readByte();
				temp = new short[rowCount][colCount];
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < colCount; j++) {
						temp[i][j] = dis.readShort();
					}
				}

				dis.close();
				dis = null;
				return temp;
			} else {
				return null;
			}

		} catch (IOException e) {
			e.printStackTrace();
			dis.close();
		}

		return null;
	}

	/**
	 * Reads the tile indices for curMapFileName from a file made of a short count, (map name, end
	 * offset) pairs in shorts, and then the index data.
	 */
	public static short[] getMIndex() throws IOException {
		short[] tileIndices = null;
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");
		try {
			short len = dis.readShort();
			short mapName;
			int curOffset = 0;
			short offset = 0;
			int arrayLen = 0;
			for (int i = 0; i < len; i++) {
				mapName = dis.readShort();
				// For pairs (5,10),(7,25) and current map 7, offset is 10 from the earlier entry,
				// so curOffset = 25 and arrayLen = 15. The loop then skips 20 bytes and reads 15
				// shorts. If the map is absent, arrayLen stays 0 and an empty array is returned.
				if (Data.curMapFileName == mapName) {
					curOffset = dis.readShort();
					arrayLen = curOffset - offset;
				} else {
					offset = dis.readShort();
				}
			}
			dis.skip((curOffset - arrayLen) * 2);
			tileIndices = new short[arrayLen];
			for (int i = 0; i < arrayLen; i++) {
				tileIndices[i] = dis.readShort();
			}
			dis.close();
			dis = null;
			return tileIndices;
		} catch (Exception ex) {
			System.out.println("tileIndices error!!!!!");
			ex.printStackTrace();
			dis.close();
		}

		return tileIndices;

	}

	/**
	 * Parses an 's' chunk: a char tag 'A', base x and y, two ignored shorts, four default areas,
	 * the motion scripts and three ignored shorts. Coordinates are stored relative to the base
	 * point.
	 */
	static short[][][][] readFrameScript(DataInputStream dis) {
		try {
			short[][][][] fs;
			short baseX, baseY;
			{
				char flag = dis.readChar();
				if (flag != 'A') {
					System.out.println("错误的数据格式");
					return null;
				}
			}
			{
				baseX = dis.readShort();
				baseY = dis.readShort();
			}
			{

				// Read and discarded to keep the stream aligned.
				dis.readShort();
				dis.readShort();

			}
			{// default area----
				tempArea = new short[4][4];
				for (int i = 0; i < tempArea.length; i++) {
					for (int j = 0; j < tempArea[i].length; j++) {
						tempArea[i][j] = dis.readShort();
					}
					// Example: base (100,200) and area {120,150,30,40} give x = 20 and y = 150 -
					// (200 - 40) = -10.
					tempArea[i][0] -= baseX;
					tempArea[i][1] -= (short) (baseY - tempArea[i][3]);
				}
			}
			{// script---
				byte st, zs;
				short scriptLen;
				short paramLen;
				byte motionLen = dis.readByte();
				// Only 38 state slots exist, so each state number read must lie between 0 and 37.
				fs = new short[38][][][];
				int value;
				for (int i = 0; i < motionLen; i++) {
					st = dis.readByte();
					zs = dis.readByte();
					fs[st] = new short[zs][][];

					for (int j = 0; j < zs; j++) {
						scriptLen = dis.readShort();

						// An empty frame leaves fs[st][j] null, so readers must check for null.
						if (scriptLen == 0) {
							continue;
						}
						fs[st][j] = new short[scriptLen][];

						for (int k = 0; k < scriptLen; k++) {
							short[] ss;
							paramLen = dis.readShort();
							fs[st][j][k] = new short[paramLen];
							for (int m = 0; m < paramLen; m++) {
								value = dis.readShort();
								ss = fs[st][j][k];
								// Parameter 0 is the command code and is kept as read; every other
								// parameter goes through Variable.getInt.
								if (m != 0) {
									value = Variable.getInt((short) value);
								}
								ss[m] = (short) value;
							}
							// Commands 0 to 2 carry coordinates at 1 and 2 and a value at 4, and
							// they are rebased in the same way as the default areas.
							switch (fs[st][j][k][0]) {
							case 0:
							case 1:
							case 2: {
								fs[st][j][k][1] -= baseX;
								fs[st][j][k][2] -= (short) (baseY - fs[st][j][k][4]);
							}
							default:
								break;
							}
						}
					}
				}

			}
			{// define----
				dis.readShort();
				dis.readShort();
				dis.readShort();
			}

			return fs;

		} catch (Exception e) {
			System.out.println("动作脚本载入错误!");
		}
		return null;
	}

	/**
	 * Walks db.pak entries in header order, parsing fish, animal and tool entries and skipping any
	 * other entry by its length. Each init method must therefore consume exactly its own entry.
	 */
	static void loadDB() throws IOException {
		int i;
		System.out.println("load db");

		DataInputStream is = Tools.openFile("data/db.pak");
		try {
			openPack(is);
			for (i = 0; i < files.length; i++) {
				if (files[i].equals("fish")) {
					initFish(is);
				} else if (files[i].equals("animal")) {
					initAnimal(is);
				} else if (files[i].equals("tool")) {
					initGameTool(is);
				} else {
					// Entry length is its end offset minus the previous entry's end offset.
					int i1 = (i == 0) ? 0 : offsetArray[i - 1];
					is.skip(offsetArray[i] - i1);
				}
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			is.close();
		}
		// Clears the shared header so a later pack cannot reuse stale names or offsets.
		files = null;
		offsetArray = null;

	}

	/**
	 * Each record is a short-length name, which is read and discarded, followed by eleven ints;
	 * type is the record's row number. On error, the records already read stay in place.
	 */
	static void initAnimal(DataInputStream dis) {
		try {
			int i;
			int strLen;
			short len = dis.readShort();
			animals = new Animal[len];

			for (i = 0; i < len; i++) {
				animals[i] = new Animal();
				strLen = dis.readShort();
				byte[] strBuff = new byte[strLen];
				dis.read(strBuff);

				animals[i].type = i;
				animals[i].imageIndex = dis.readInt();
				animals[i].mapLayer = dis.readInt();
				animals[i].appearTime = dis.readInt();
				animals[i].moveType = dis.readInt();
				animals[i].addScore = dis.readInt();
				animals[i].moveSpan = dis.readInt();
				animals[i].frameLen = dis.readInt();
				animals[i].w = dis.readInt();
				animals[i].h = dis.readInt();
				animals[i].x = dis.readInt();
				animals[i].y = dis.readInt();
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initAnimal data error!");

		}
	}

	/**
	 * Each record is six ints, with no name.
	 */
	static void initGameTool(DataInputStream dis) {
		try {
			int i;
			short len = dis.readShort();
			gameTools = new GameTool[len];
			for (i = 0; i < len; i++) {
				gameTools[i] = new GameTool();
				gameTools[i].type = dis.readInt();
				gameTools[i].speed = dis.readInt();
				gameTools[i].frameLen = dis.readInt();
				gameTools[i].imageIndex = dis.readInt();
				gameTools[i].apperTime = dis.readInt();
				gameTools[i].effectTime = dis.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initGameTool data error!");
		}
	}

	/**
	 * Each record is a short-length name, which is discarded, followed by ten ints. level is cast
	 * to a byte, so a stored 300 becomes 44.
	 */
	static void initFish(DataInputStream dis) {
		try {
			int i;
			int strLen;
			short len = dis.readShort();
			fishes = new Fish[len];
			for (i = 0; i < len; i++) {
				fishes[i] = new Fish();
				strLen = dis.readShort();
				byte[] strBuff = new byte[strLen];
				dis.read(strBuff);

				fishes[i].dbLine = i;
				fishes[i].level = (byte) dis.readInt();
				fishes[i].mode = (short) dis.readInt();
				fishes[i].w = dis.readInt();
				fishes[i].h = dis.readInt();
				fishes[i].speedX = dis.readInt();
				fishes[i].changeAiTimeMin = dis.readInt();
				fishes[i].score = dis.readInt();
				fishes[i].attact = dis.readInt();
				fishes[i].icon = dis.readInt();
				fishes[i].dieState = dis.readInt();
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initFish data error!");
		}
	}

	/**
	 * Sprite entries are named by sprite number. The arrays are sized to the largest number plus
	 * one on the first load only, and later loads reuse that size.
	 */
	static void loadSpriteData() throws IOException {
		System.out.println("Data.loadSpriteData()****************");
		int i;
		DataInputStream is = Tools.openFile("data/sprite.pak");
		try {
			int len = openPack(is);

			if (spriteClipData == null) {
				len = Data.getPackLen(files);
				spriteClipData = new byte[len][][];
				spriteFrameData = new byte[len][][];
				spriteMotionData = new byte[len][][][];
				defaultArea = new short[len][][];
			}

			String[] sprite = new String[spriteClipData.length];

			for (i = 0; i < sprite.length; i++) {
				sprite[i] = i + "";
			}
			// strOrder returns the pack positions of the names that fit the arrays, in ascending
			// order, so the stream only ever moves forward. Names of 0, 7 and 3 with length 8 give
			// positions [0,1,2].
			int[] oIndex = strOrder(files, sprite);
			Object[] obj;
			int pos;
			int index;
			int skip = 0;
			for (i = 0; i < oIndex.length; i++) {
				index = oIndex[i];
				pos = Integer.parseInt(Data.files[index]);
				Data.p = pos;
				// The skip is the entry's start minus the previous entry's end, which assumes
				// getSpecialData consumed the previous entry completely.
				is.skip(((index == 0) ? 0 : offsetArray[index - 1]) - skip);
				obj = Data.getSpecialData(is);

				spriteClipData[pos] = (byte[][]) obj[Data.DATA_CLIP];
				spriteFrameData[pos] = (byte[][]) obj[Data.DATA_FRAME];
				spriteMotionData[pos] = (byte[][][]) obj[Data.DATA_MOTION];
				// tempArea holds this entry's default areas if it had an 's' chunk; otherwise it
				// is null, because it is cleared after every entry.
				defaultArea[pos] = tempArea;
				tempArea = null;
				skip = offsetArray[index];
			}
			is.close();
		} catch (Exception ex) {
			System.out.println("read sprite.pak error!!!!!");
			ex.printStackTrace();
			is.close();
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Reads effect entries back to back with no skipping, so each entry must be consumed
	 * completely. Each name gives the slot it is stored in.
	 */
	static void loadEffData() throws IOException {
		int i;
		DataInputStream is = Tools.openFile("data/effect.pak");
		System.out
				.println("loadEffData()...................");
		try {

			int len = openPack(is);

			if (effectClipData == null) {
				len = Data.getPackLen(files);
				effectClipData = new byte[len][][];
				effectFrameData = new byte[len][][];
				effectMotionData = new byte[len][][][];
			}

			for (i = 0; i < Data.files.length; i++) {
				Object[] obj = Data.getSpecialData(is);
				int index = Integer.parseInt(Data.files[i]);
				effectClipData[index] = (byte[][]) obj[Data.DATA_CLIP];
				effectFrameData[index] = (byte[][]) obj[Data.DATA_FRAME];
				effectMotionData[index] = (byte[][][]) obj[Data.DATA_MOTION];
			}
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("Data loadEffData() error!");
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Sets every slot to null and does nothing when given null.
	 */
	private static void freeData(Object[] obj) {
		if (obj != null) {
			for (int i = 0; i < obj.length; i++) {
				obj[i] = null;
			}
		}
	}

	// -------------------------------------------------
	// > open and get file list from pack
	// --------------------------------------------------

	public static int openPack(DataInputStream is) throws Exception {
		// The header is a short tag that must be 'A', a short entry count, the names (each an
		// unsigned byte length followed by UTF-8 bytes) and one int end offset per entry. The
		// stream is left at the start of the first entry. On a bad tag it returns -1 and leaves
		// files unchanged.
		char tag = (char) is.readShort();
		if (tag == 'A') {
			short len = is.readShort();
			files = new String[len];
			offsetArray = new int[len];

			int i;
			for (i = 0; i < len; i++) {
				int nameLen = is.read();
				byte[] contentBuff = new byte[nameLen];
				is.read(contentBuff);
				files[i] = new String(contentBuff, "UTF-8");
			}
			for (i = 0; i < len; i++) {
				offsetArray[i] = is.readInt();
			}
			return len;
		} else {
			System.out.println("file format error");
			return -1;
		}
	}

	/**
	 * Returns the largest numeric name plus one: {"2","9","4"} gives 10, and an empty list gives
	 * 1. A name that is not a number throws NumberFormatException.
	 */
	static int getPackLen(String[] names) {
		int max = 0;
		int v;
		for (int i = 0; i < names.length; i++) {
			v = Integer.parseInt(names[i]);
			if (v > max) {
				max = v;
			}
		}
		max += 1;
		return max;
	}

	/**
	 * Collects every model position whose number equals some target number, then sorts those
	 * positions in ascending order. A number that appears twice in model adds both positions.
	 */
	static int[] strOrder(String[] model, String[] target) {
		Vector v = new Vector();
		int i, j;
		for (i = 0; i < target.length; i++) {
			for (j = 0; j < model.length; j++) {
				if (Integer.parseInt(model[j]) == Integer
						.parseInt(target[i])) {
					v.addElement("" + j);
				}
			}
		}

		int[] index;
		index = new int[v.size()];
		for (i = 0; i < index.length; i++) {
			index[i] = Integer.parseInt(v.elementAt(i).toString());
		}

		for (i = 0; i < index.length; i++) {
			for (j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					// The XOR swap is valid here because i and j always point to different slots.
					index[i] ^= index[j];
					index[j] ^= index[i];
					index[i] ^= index[j];
				}
			}
		}

		return index;
	}

	/**
	 * Reads the header, skips ahead to the first entry with this name and returns that entry's
	 * byte length. Returns -1 when the name is absent or any read fails.
	 */
	public static int searchFile(DataInputStream is, String name) {
		int start, length;
		try {
			openPack(is);
			int index = -1;
			for (int k = 0; k < files.length; k++) {
				if (files[k].equals(name)) {
					index = k;
					break;
				}
			}
			if (index == -1) {
				return -1;
			} else {
				start = (index == 0) ? 0 : offsetArray[index - 1];
				length = offsetArray[index] - start;
				is.skip(start);
				return length;
			}
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Reads a byte chunk count, then for each chunk a char tag that picks a parser and a slot.
	 * Slots whose chunk is absent stay null.
	 */
	public static Object[] getSpecialData(DataInputStream is) throws Exception {
		byte len;
		char flag;

		len = is.readByte();
		Object[] obj = new Object[5];
		for (int i = 0; i < len; i++) {
			flag = is.readChar();
			switch (flag) {
			case 'c':
				obj[Data.DATA_CLIP] = readClipData(is);
				break;
			case 'f':
				obj[Data.DATA_FRAME] = readFrameData(is);
				break;
			case 'm':
				obj[Data.DATA_MOTION] = readMotionData(is);
				break;
			case 'o':
				obj[Data.DATA_OFFSET] = readClipData(is);
				break;
			case 's':
				obj[Data.DATA_SCRIPT] = readFrameScript(is);
				break;
			default:
				break;
			}
		}
		return obj;
	}

	/**
	 * A flag of 0 means four bytes per clip and any other value means eight; a short count
	 * follows. On error, the part already read is returned.
	 */
	static byte[][] readClipData(DataInputStream is) {
		int per, cLen;
		byte[][] clip = null;

		try {
			per = is.readByte();
			per = (per == 0) ? 4 : 8;
			cLen = is.readShort();
			clip = new byte[cLen][per];

			for (int i = 0; i < cLen; i++) {
				for (int j = 0; j < per; j++) {
					clip[i][j] = is.readByte();
				}
			}
			return clip;
		} catch (Exception e) {
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clip;
	}

	static byte[][] readFrameData(DataInputStream is) {
		int len;
		byte[][] frame = null;

		try {
			len = is.readByte();
			frame = new byte[len][];
			int gLen;
			for (int i = 0; i < len; i++) {
				// Row length is computed from the stored byte: 6 gives (6 - 4) * 5 + 4 = 14 bytes,
				// and 4 gives 4 bytes.
				gLen = (is.readByte() - 4) * 5 + 4;
				frame[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readByte();
				}
			}
			return frame;
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	/**
	 * There are 20 state slots, so state numbers must lie between 0 and 19. Each frame is seven
	 * bytes, and states that are not listed stay null.
	 */
	static byte[][][] readMotionData(DataInputStream is) {
		int motionLen;
		byte state;
		byte[][][] motion = null;
		int count;

		try {
			motionLen = is.readByte();
			motion = new byte[20][][];
			for (int i = 0; i < motionLen; i++) {
				state = is.readByte();
				count = is.readByte();
				motion[state] = new byte[count][7];

				for (int j = 0; j < count; j++) {
					for (int m = 0; m < 7; m++) {
						motion[state][j][m] = is.readByte();
					}
				}
			}
			return motion;
		} catch (Exception e) {
			System.err.println("read motionData error!");
			e.printStackTrace();
		}
		return motion;
	}
}

/*
 * Runs one scripted event: init turns a table of short[] script lines into a tree of Vector
 * blocks, endInit reads the skip flag and start condition, and run is then called repeatedly to
 * advance it. A stopped event starts when its condition expression holds; each call then runs the
 * tree through runOrder, which executes command lines via parseOrder. Finished lines are reported
 * by their path index through setEnd, which walks the tree again via getOrderEnd to mark lines and
 * blocks ended. When the root ends or a complete command sets isOver, the whole tree is reset so
 * the event can fire again.
 */
package com.sg.zendavan;

import java.util.Vector;

public class Event {
	public String	typeName;

	/**
	 * True while the event is running; set when its condition holds, cleared when the tree
	 * finishes.
	 */
	boolean eventIsAlive;

	/**
	 * Index into Variable.scriptVar; when that slot is non-zero the event is skipped. A value of
	 * -1 or lower disables the check.
	 */
	public int		sVar;
	/**
	 * Raw property line read once by endInit: [1] skip-variable slot, [2] condition text, [3] key
	 * flag. It must be set before endInit, which then drops it.
	 */
	short[]	prop;
	private	String	expression;
	private	int		occurType;
	public boolean	isKeyAlive;

	/**
	 * Set by the complete command so run resets the event at the end of the current call.
	 */
	boolean isOver;
	public static final int OCCUR_ERROR = -1;
	public static final int OCCUR_EXPRESSION = 0;
	static final byte DT_LOCAL = 0;
	static final byte DT_GLOBAL = 1;
	/**
	 * Chooses the local or global script tables used to resolve every parameter.
	 */
	byte dataType;

	/**
	 * Per-line and per-block states, kept in [0] of each stored line and as a string in [1] of
	 * each block Vector.
	 */
	static final byte ORDER_READY = 0;
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;
	/**
	 * Every path string made by parseOrderGroup, such as "|5|4"; a stored line keeps its index
	 * here in slot [1].
	 */
	Vector	path = new Vector();
	/**
	 * Root block built by init; its slot [1] holds the root state that run and runInitEvent test.
	 */
	private Vector	vRoot = new Vector();

	boolean	inEventArea = true;

	int getOrder(short order) {
		return order;
	}

	int getOrderLen(short order) {
		return order & 0xff;
	}

	/**
	 * dataType picks between the local script tables (DT_LOCAL) and the global ones (DT_GLOBAL). Any other
	 * value gives null.
	 */
	String[] getExp() {
		switch (dataType) {
		case DT_LOCAL:
			return Script.exp;
		case DT_GLOBAL:
			return Script.gExp;
		}
		return null;
	}

	int[] getBInt() {
		switch (dataType) {
		case DT_LOCAL:
			return Script.bInt;
		case DT_GLOBAL:
			return Script.gBInt;
		}
		return null;
	}

	short[][] getArray() {
		switch (dataType) {
		case DT_LOCAL:
			return Script.array;
		case DT_GLOBAL:
			return Script.gArray;
		}
		return null;
	}

	/**
	 * Resolves a script parameter through Variable using the tables picked by dataType.
	 */
	int getInt(short param) {
		return Variable.getInt(param, getExp(), getBInt());
	}

	boolean getBool(short param) {
		return Variable.getBool(param, getExp());
	}

	String getString(short param) {
		return Variable.getString(param, getExp());
	}

	short[] getArray(short param) {
		return Variable.getArray(param, getArray());
	}

	/**
	 * Parses the whole script as one step block with an empty root path, so top-level children get
	 * paths "|3", "|4" and so on.
	 */
	public void init(short[][] s) {
		vRoot = parseOrderGroup(s, 0, s.length, "", BLOCK_STEP);
	}

	/**
	 * Parameter slots of a stored line: it is the raw line shifted right by two, so raw parameter
	 * 1 lands at index 3.
	 */
	static final short	p_0						= 3;
	static final short	p_1						= 4;
	static final short	p_2						= 5;
	static final short	p_3						= 6;
	static final short	p_4						= 7;
	static final short	p_5						= 8;
	static final short	p_6						= 9;
	static final short	p_7						= 10;
	static final short	p_8						= 11;

	public void endInit() {
		sVar = getInt(prop[1]);
		setCondition(getString(prop[2]));
		isKeyAlive = getBool(prop[3]);
		prop = null;
	}

	public void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		// A set flag in the skip variable suppresses the event entirely, even mid-run.
		if (sVar > -1) {
			if (Variable.scriptVar[sVar] != 0) {
				return;
			}
		}
		if (!eventIsAlive) {
			checkEventCondition();
		}
		if (eventIsAlive) {
			runOrder(vRoot);
			// The event finishes either by an explicit complete command or by the root block
			// reaching ORDER_END.
			if (isOver || Variable.getIntValue((String)vRoot.elementAt(1)) == ORDER_END) {
				// If the skip flag was set during this run, the tree is left as is instead of
				// being reset.
				if (sVar > -1) {
					if (Variable.scriptVar[sVar] != 0) {
						eventIsAlive = false;
						isOver = false;
						return;
					}
				}
				// Resets every state and current line so the next activation replays from the
				// start.
				initVector(vRoot);
				eventIsAlive = false;
				isOver = false;
			}
		}
	}

	private void setCondition(String str) {
		// Drops everything up to the first space; with no space indexOf gives -1, so the whole
		// string is kept. For example "if expression,a>1" becomes ["expression", "a>1"].
		str = str.substring(str.indexOf(' ') + 1, str.length());
		String[] str2 = Variable.splitString(str, ",");

		if (str2[0].equals("expression")) {
			occurType = OCCUR_EXPRESSION;
			expression = str2[1];
		} else {
			occurType = OCCUR_ERROR;
		}
	}

	/**
	 * Only the expression type can start the event; an unrecognized condition leaves it stopped
	 * for good.
	 */
	private void checkEventCondition() {
		switch (occurType) {
		case OCCUR_EXPRESSION:
			if (Variable.conditionIsTrue(expression))
				eventIsAlive = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the new path's index; it is stored in a short, so indexes above 32767 wrap.
	 */
	short setPath(String s) {
		path.addElement(s);
		return (short) (path.size() - 1);
	}

	// Stored order: [0] state, [1] path index, then the raw script data.
	private void addElement(Vector vector, short order, String path,
			short[] data) {
		short[] temp = new short[data.length + 2];
		temp[0] = order;
		temp[1] = setPath(path);
		System.arraycopy(data, 0, temp, 2, data.length);
		vector.addElement(temp);
	}

	/**
	 * Command codes, compared against the stored line's slot [2], which holds the raw line's first
	 * value.
	 */
	static final short	s_complete			= 32;
	static final short	s_text				= 33;
	static final short	s_ctrl				= 34;
	static final short	s_set						= 35;
	static final short	s_wait				= 36;
	static final short	s_choose			= 37;
	static final short	s_over					= 38;
	static final short	s_random				= 39;
	static final short	s_aside				= 40;
	static final short	s_payPoint		= 41;
	static final short	s_reset							= 42;
	static final short	s_textArea			= 43;
	static final short	s_takeCard				= 44;
	static final short	s_useCard				= 45;
	static final short	s_fruitHelp		= 46;
	static final short	s_checkPath	= 47;
	/**
	 * Block markers: each opener and its matching closer bound a nested block in parseOrderGroup.
	 */
	static final short	L_LEFT			= 0xfb;
	static final short	L_RIGHT			= 0xfa;
	static final short	L_IF							= 0xff;
	static final short	L_ELSE			= 0xf7;
	static final short	L_ENDIF		= 0xfe;
	static final short	L_SYNC			= 0xf9;
	static final short	L_ENDSYNC	= 0xf8;
	static final short	L_LOOP			= 0xfd;
	static final short	L_ENDLOOP	= 0xfc;

	// Block vector: [0] block type, [1] state, [2] current line, then orders and sub-blocks.
	private Vector parseOrderGroup(short[][] s, int cLine, int cLen,
			String path, int blockType) {
		// Child numbering starts at 3 because slots 0 to 2 hold the header, so each path segment
		// equals the child's index in this Vector.
		int count = 3;
		Vector v = new Vector();
		v.addElement("" + blockType);
		v.addElement("" + ORDER_READY);
		v.addElement("" + 3);
		// For nested blocks the opening line itself becomes child 3, so runOrder meets the if or
		// loop test first and the body starts at index 4.
		if (cLine > 0) {
			addElement(v, ORDER_READY, path + '|' + (count++), s[cLine - 1]);
		}
		for (int i = cLine; i < cLen; i++) {
			String p = path + '|' + (count++);
			switch (getOrder(s[i][0])) {
			case L_IF: {
				// The child range runs to t + 1, so the closing line is the block's last child.
				// Here t is the index of the matching end marker found by getEndIndex. A block
				// with no end marker runs to the last line.
				int t = getEndIndex(s, i, L_IF, L_ENDIF);
				v.addElement(parseOrderGroup(s, i + 1, t + 1, p, BLOCK_STEP));
				i = t;
			}
				break;
			case L_LEFT: {
				int t = getEndIndex(s, i, L_LEFT, L_RIGHT);
				v.addElement(parseOrderGroup(s, i + 1, t + 1, p, BLOCK_STEP));
				i = t;
			}
				break;
			case L_LOOP: {
				int t = getEndIndex(s, i, L_LOOP, L_ENDLOOP);
				v.addElement(parseOrderGroup(s, i + 1, t + 1, p, BLOCK_STEP));
				i = t;
			}
				break;
			case L_SYNC: {
				int t = getEndIndex(s, i, L_SYNC, L_ENDSYNC);
				v.addElement(parseOrderGroup(s, i + 1, t + 1, p, BLOCK_SYNC));
				i = t;
			}
				break;
			default:
				addElement(v, ORDER_READY, p, s[i]);
				break;
			}
		}
		return v;
	}

	/**
	 * Finds the first else line directly in this block; elses inside nested blocks are Vectors
	 * here and are skipped. Returns -1 when there is none.
	 */
	private int getElseIndex(Vector v) {
		for (int i = 3; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (!(o instanceof Vector)) {
				short[] s = (short[]) o;
				if (getCommand(s) == L_ELSE) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Counts nesting depth from cLine, which must be the opening line, so inner pairs of the same
	 * kind are skipped. It returns the last line when the block is never closed.
	 */
	private int getEndIndex(short[][] str, int cLine, short begin, short end) {
		int level = 0;
		for (int i = cLine; i < str.length; i++) {
			int cmd = getOrder(str[i][0]);
			if (cmd == begin) {
				level++;
			} else if (cmd == end) {
				if (--level == 0) {
					return i;
				}
			}
		}
		return str.length - 1;
	}

	static final int	BLOCK_SYNC	= 0;
	static final int	BLOCK_STEP	= 1;

	/**
	 * Marks the line with path index t as ended and lets every enclosing block update its state
	 * and current line.
	 */
	public void setEnd(int t) {
		String path = (String) this.path.elementAt(t);
		getOrderEnd(vRoot, path);
	}

	/**
	 * Consumes one path segment per level: for "|5|4" it reads child 5 here and passes "|4" to
	 * that child. Returns ORDER_END when this block is now finished.
	 */
	private short getOrderEnd(Vector v, String path) {
		int len = v.size();
		short over = ORDER_END;
		if (len <= 0) {
			return over;
		}
		int startPos = 1;
		int endPos = path.indexOf('|', startPos);
		if (endPos == -1) {
			endPos = path.length();
		}
		int blockType = Variable.getIntValue(((String) v.elementAt(0)));
		int currLine = Variable.getIntValue(path.substring(startPos, endPos));
		switch (blockType) {
		case BLOCK_SYNC:
			over = ORDER_END;
			// A sync block runs children 4 up to size-2, skipping the opening line and the closing
			// line. It ends only when every child in that range has ended; one unfinished child
			// keeps it ready.
			for (int i = 4; i < v.size() - 1; i++) {
				Object o = v.elementAt(i);
				Vector group;
				if (o instanceof Vector) {
					group = (Vector) o;
					if (i == currLine) {
						String nPath = path.substring(endPos,
								path.length());
						if (getOrderEnd(group, nPath) != ORDER_END) {
							over = ORDER_READY;
						}
					} else if (Variable.getIntValue((String) group
							.elementAt(1)) != ORDER_END) {
						over = ORDER_READY;
					}
				} else {
					short[] data = (short[]) o;
					if (i == currLine) {
						data[0] = ORDER_END;
					}
					if (data[0] != ORDER_END) {
						over = ORDER_READY;
					}
				}
			}
			v.setElementAt("" + over, 1);
			break;

		case BLOCK_STEP:
			// 顺序事件结束处理
			Object o = v.elementAt(currLine);
			Vector group;
			if (o instanceof Vector) {
				group = (Vector) o;
				String nPath = path.substring(endPos, path.length());
				// A finished child moves the current line on by one; the block ends only if that
				// child was its last element.
				short nOver = getOrderEnd(group, nPath);
				if (nOver == ORDER_END) {
					v.setElementAt("" + (Variable.getIntValue((String) v
							.elementAt(2)) + 1), 2);

					if (currLine == v.size() - 1) {
						over = ORDER_END;
						v.setElementAt("" + ORDER_END, 1);
					} else {
						over = ORDER_READY;
					}
				} else {
					over = ORDER_READY;
				}
			} else {
				// A plain line ends at once, the current line advances, and the block ends if it
				// was the last element.
				v.setElementAt("" + (Variable.getIntValue((String) v
						.elementAt(2)) + 1), 2);
				((short[]) v.elementAt(currLine))[0] = ORDER_END;
				if (currLine == v.size() - 1) {
					over = ORDER_END;
					v.setElementAt("" + ORDER_END, 1);
				} else {
					over = ORDER_READY;
				}
			}
			break;

		default:
			break;
		}
		return over;
	}

	/**
	 * Advances a block by one call. Sync blocks touch all their children each time, while step
	 * blocks run only the child at the current line stored in slot [2].
	 */
	private void runOrder(Vector v) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		if (v.size() <= 0 || Variable.getIntValue((String) v.elementAt(1)) == ORDER_END) {
			return;
		}
		Vector group;
		switch (Variable.getIntValue((String) v.elementAt(0))) {
		case BLOCK_SYNC:
			// parseOrder ignores lines already running or ended, so revisiting every child each
			// call runs each line once.
			for (int i = 4; i < v.size() - 1; i++) {
				Object o = v.elementAt(i);
				if (o instanceof Vector) {
					group = (Vector) o;
					runOrder(group);
				} else {
					parseOrder((short[]) o);
				}
			}
			break;
		case BLOCK_STEP:
			int currLine = Variable.getIntValue((String) v.elementAt(2));
			// 顺序事件
			Object o = v.elementAt(currLine);
			if (o instanceof Vector) {
				group = (Vector) o;
				runOrder(group);
			} else {
				short[] data = (short[]) o;
				int cmd = getCommand(data);
				String s;
				switch (cmd) {
				case L_IF: {
					// A true condition steps into the body and runs its first line in the same
					// call.
					if (getBool(data[p_0])) {
						s = "" + (++currLine);
						v.setElementAt(s, 2);
						runOrder(v);
					} else {
						// With no else, the current line jumps to the closing line and setEnd
						// finishes the whole if block.
						int elseIndex = getElseIndex(v);
						if (elseIndex == -1) {
							currLine = v.size() - 1;
							s = "" + currLine;
							v.setElementAt(s, 2);
							data = (short[]) v.elementAt(currLine);
							setEnd(data[1]);
						} else {
							// Skips the then-branch and resumes just after the else line.
							currLine = elseIndex + 1;
							s = "" + currLine;
							v.setElementAt(s, 2);
							runOrder(v);
						}
					}
				}
					break;
				// Reaching else means the then-branch has finished, so the rest of the block is
				// skipped and the block ended.
				case L_ELSE: {
					currLine = v.size() - 1;
					s = "" + currLine;
					v.setElementAt(s, 2);
					data = (short[]) v.elementAt(currLine);
					setEnd(data[1]);
				}
					break;
				case L_LEFT:
				case L_SYNC: {
					s = "" + (++currLine);
					v.setElementAt(s, 2);
					runOrder(v);
				}
					break;
				case L_LOOP: {
					// Each pass resets the loop block so its lines are READY again, then runs the
					// body from index 4. A false condition jumps to the closing line and ends the
					// block.
					if (getBool(data[p_0])) {
						initVector(v);
						s = "" + (++currLine);
						v.setElementAt(s, 2);
						runOrder(v);
					} else {
						currLine = v.size() - 1;
						s = "" + currLine;
						v.setElementAt(s, 2);
						data = (short[]) v.elementAt(currLine);
						setEnd(data[1]);
					}
				}
					break;
				case L_ENDLOOP: {
					// Going back to index 3 re-tests the loop header; this line never ends the
					// block, so only a false condition leaves the loop.
					currLine = 3;
					s = "" + currLine;
					v.setElementAt(s, 2);
					runOrder(v);
				}
					break;
				case L_RIGHT:
				case L_ENDIF:
				case L_ENDSYNC: {
					// A closing line ends its block through setEnd, since it is always the block's
					// last element.
					s = "" + (++currLine);
					v.setElementAt(s, 2);
					setEnd(data[1]);
				}
					break;
				default:
					parseOrder(data);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	private void initVector(Vector v) {
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			switch (i) {
			case 0:// 命令块类型
				break;
			case 1:
				v.setElementAt("" + ORDER_READY, 1);
				break;
			case 2:
				v.setElementAt("" + 3, 2);
				break;
			default:
				if (o instanceof Vector) {
					initVector((Vector) o);
				} else {
					short[] data = (short[]) o;
					data[0] = ORDER_READY;
				}

				break;
			}
		}
	}

	private void parseOrder(short[] order) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {

		// Only READY lines run; ORDER_GO marks the line as started so later calls skip it.
		if (order[0] != ORDER_READY)
			return;
		order[0] = ORDER_GO;
		int command = getCommand(order);
		switch (command) {
		// Cases that return instead of breaking leave the line in ORDER_GO, so a step block stays
		// on it until setEnd is called with its path index.
		case e_camera:
			getArray(order[p_0]);
			return;
		case e_addEff:
			getInt(order[p_0]);
			getInt(order[p_1]);
			getInt(order[p_2]);
			getInt(order[p_3]);
			getInt(order[p_4]);
			getInt(order[p_5]);
			getInt(order[p_6]);
			getInt(order[p_7]);
			break;
		case e_removeEff:
			getInt(order[p_0]);
			break;
		case e_addSEff:
			getInt(order[p_0]);
			getInt(order[p_2]);
			getInt(order[p_3]);
			getInt(order[p_4]);
			getInt(order[p_5]);
			getInt(order[p_6]);
			getInt(order[p_7]);
			getInt(order[p_8]);
			break;
		case e_showLayer: {
			short[] layers = getArray(order[p_0]);
			// Clears every layer, then turns on each listed index that is in range; for [0, 2] and
			// four layers the result is on, off, on, off.
			for (int i = 0; i < Engine.layer.length; i++) {
				Engine.layer[i] = false;
			}
			if (layers != null) {
				for (int i = 0; i < layers.length; i++) {
					for (int j = 0; j < Engine.layer.length; j++) {
						if (layers[i] == j) {
							Engine.layer[j] = true;
							break;
						}
					}
				}
			}
		}
			break;
		case e_mask: {
			int colorIndex = getInt(order[p_1]);
			int drawLevel = getInt(order[p_2]);
		}
			break;
		case e_flash: {
			int time = getInt(order[p_0]);
			int flashColor = getInt(order[p_1]);
			Engine.setScreenFlash(time, flashColor);
		}
			break;
		case e_shake:
			Engine.shakeTime = getInt(order[p_0]);
			break;

		// Sets isOver, which makes run reset the whole event once this call finishes.
		case s_complete:
			getInt(order[p_0]);
			isOver = true;
			break;

		case s_text:
			getInt(order[p_0]);
			getInt(order[p_1]);
			getInt(order[p_2]);
			getString(order[p_3]);
			getString(order[p_4]);
			break;

		case s_ctrl:
			Script.isUserCtrl = getBool(order[p_0]);
			break;

		case s_set: {
			String varName = getString(order[p_0]);
			String value = getString(order[p_1]);
		}
			break;
		case s_wait:
			// Stored in the static waitTime, so every event shares one value.
			waitTime = getInt(order[p_0]);
			break;
		case s_choose: {
			boolean isUpdate = getBool(order[p_0]);
			String path = getString(order[p_1]);
			break;
		}
		case s_over:
			break;
		case s_random: {
			int min = getInt(order[p_1]);
			int max = getInt(order[p_2]);
			Tools.nextInt(min, max);
		}
			break;
		case s_payPoint: {
			int toPrice = getInt(order[p_0]);
		}
			break;
		case s_reset: {
			int index = getInt(order[p_0]);
		}
			break;
		case s_textArea: {
			String textPath = getString(order[p_0]);
			int textAreaType = getInt(order[p_1]);
		}
			break;

		case g_newPath: {
			int sPiont = getInt(order[p_0]);

		}
			break;
		case g_setPath: {
			int size = getInt(order[p_0]);
			short[] array = getArray(order[p_1]);
		}
			break;
		case g_initEnemys: {
			int typeX = getInt(order[p_0]);
			int typeY = getInt(order[p_1]);
			int size = getInt(order[p_2]);
		}
			break;
		case g_createEnemys:
		case g_run:
		case t_checkCreate:
		case t_checkReleated:
		case t_checkSelected:
		case t_checkRes:
			return;
		case g_setPosXY: {
			short[] array = getArray(order[p_0]);
		}
			break;
		case g_showMovePath:

			break;
		case g_showEnemyInfo:
			getInt(order[p_0]);
			break;
		case g_rankEnd:

			break;
		case g_showRankName:

			break;
		case g_showTower: {
			int towerIndex = getInt(order[p_0]);

		}
			break;
		case g_addSkillNum:
			break;
		case g_createTower: {
			getInt(order[p_0]);
			getArray(order[p_1]);
		}
			break;
		case g_initFish: {
			int fishKind = getInt(order[p_0]);
			int fishNum = getInt(order[p_1]);
			int beginRefreshTime = getInt(order[p_2]);
			int refreshSpan = getInt(order[p_3]);
			int refreshCountMax = getInt(order[p_4]);
			int refreshCountMin = getInt(order[p_5]);
			short[] fishAI = getArray(order[p_6]);
			Engine.setFish(fishKind, fishNum, beginRefreshTime, refreshSpan,
					refreshCountMax, refreshCountMin, fishAI);
		}
			break;

		case t_setButtonVisible:
			getBool(order[p_0]);
			getArray(order[p_1]);
			break;
		case t_showDialogue:
			getArray(order[p_1]);
			break;
		case t_setCreatePiont: {
			short[] points = getArray(order[p_0]);
			// The array holds coordinate pairs, so six values give three points.
			int pointCount = points == null ? 0 : points.length / 2;
		}
			break;
		case t_addRes:
			getArray(order[p_0]);
			break;
		case t_setButtonHold:
			getBool(order[p_0]);
			getArray(order[p_1]);
			break;
		case t_setSoldier:
			getInt(order[p_0]);
			getInt(order[p_1]);
			break;
		case t_teach:
			getInt(order[p_0]);
			getInt(order[p_1]);
			return;
		default:
			break;
		}
		// Commands that break here finish immediately and advance their block.
		setEnd(order[1]);
	}

	static final byte	up			= 0;
	static final byte	right		= 1;
	static final byte	down		= 2;
	static final byte	left		= 3;
	static final byte	add			= 9;
	static final byte	reduce	= 10;

	static int	mapID;
	static int	posX, posY;
	static int				dir;

	/**
	 * Records the target map, position and direction in static fields and raises isChangeMap for
	 * other code to act on.
	 */
	public static void toMap(int id, int x, int y, int direct) {
		mapID = id;
		posX = x;
		posY = y;
		dir = direct;
		isChangeMap = true;
	}

	static boolean	isChangeMap;

	public static void changeMap() {

	}

	/**
	 * The command sits at stored slot [2], after the state and path index added by addElement.
	 */
	private int getCommand(short[] script) {
		return getOrder(script[2]);
	}

	static final short	t_setButtonVisible	= 0x60;
	static final short	t_showDialogue			= 0x61;
	static final short	t_showDialogueHead	= 0x62;
	static final short	t_gesture				= 0x63;
	static final short	t_checkCreate			= 0x64;
	static final short	t_setCreatePiont	= 0x65;
	static final short	t_showLabel					= 0x66;
	static final short	t_checkReleated	= 0x67;
	static final short	t_addRes						= 0x68;
	static final short	t_setButtonHold	= 0x69;
	static final short	t_checkSelected	= 0x6b;
	static final short	t_setSelectPos					= 0x6a;
	static final short	t_checkRes					= 0x6c;
	static final short	t_setSoldier				= 0x6d;
	static final short	t_teach						= 0x6e;
	static final short	g_newPath						= 0x40;
	static final short	g_setPath					= 0x41;
	static final short	g_initEnemys				= 0x42;
	static final short	g_createEnemys			= 0x43;
	static final short	g_setPosXY					= 0x44;
	static final short	g_showMovePath		= 0x45;
	static final short	g_showEnemyInfo	= 0x46;
	static final short	g_run						= 0x47;
	static final short	g_rankEnd				= 0x48;
	static final short	g_showRankName	= 0x49;
	static final short	g_showTower				= 0x4a;
	static final short	g_addSkillNum		= 0x4b;
	static final short	g_createTower			= 0x4c;
	static final short	g_initFish						= 0x4d;
	static final short	e_camera						= 0x01;
	static final short	e_addEff							= 0x02;
	static final short	e_removeEff				= 0x03;
	static final short	e_addSEff						= 0x04;
	static final short	e_showLayer					= 0x05;
	static final short	e_mask							= 0x06;
	static final short	e_flash							= 0x07;
	static final short	e_shake						= 0x08;
	static final short	e_weather					= 0x09;
	static final short	e_setBGM					= 0x0a;

	/**
	 * Runs the root once without checking the start condition and reports whether the whole tree
	 * has ended.
	 */
	public boolean runInitEvent() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		runOrder(vRoot);
		return Variable.getIntValue((String) vRoot.elementAt(1)) == ORDER_END;
	}

	/**
	 * Shared by all events; written only by the wait command.
	 */
	static int			waitTime;

}

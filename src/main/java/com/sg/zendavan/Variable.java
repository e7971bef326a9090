package com.sg.zendavan;

import java.util.Vector;

/**
 * Script values: decodes the 16-bit params of a level script (scene/<rank>.spt) and evaluates its
 * condition expressions against scriptVar.
 * <p>
 * PARAM ENCODING. A param is a signed short v; its top three bits are a tag, the low 13 bits an
 * index i:
 * <ul>
 * <li>v in -16384..16383 (tags 0, 1, 6, 7): an immediate, the value v itself (-1 is "none").</li>
 * <li>0x4000 + i (tag 2): an int reference, bInt[i].</li>
 * <li>0x6000 + i (tag 3): a string reference, exp[i].</li>
 * <li>0x8000 + i (tag 4, negative as a short): an array reference, array[i].</li>
 * <li>tag 5 (0xA000..0xBFFF) is not used.</li>
 * </ul>
 * An immediate never touches the pools, so it decodes with none (event types, sprite data).
 * <p>
 * EXPRESSION SYNTAX (conditions, and string references read as ints). Spaces are ignored.
 * <pre>
 * or    := and { "||" and }
 * and   := cmp { "&&" cmp }
 * cmp   := unary { ("==" | "!=" | "<=" | ">=" | "<" | ">") unary }   (left to right)
 * unary := "!" unary | "(" or ")" | "$" N | ["-"] digits
 * </pre>
 * $N is scriptVar[N]. Comparisons, "!" and the logic operators give 1 or 0; a condition is true
 * when its value is not 0. An event's trigger text is "<word> expression,<condition>", e.g.
 * "init expression,$3==0" or "init expression,1"; the condition ends at the next ','.
 */
public final class Variable {
	/**
	 * Switch variables of the scripts ($N); Script.initScriptVar clears them.
	 */
	static int[] scriptVar = new int[128];

	private static final int T_INT = 2;
	private static final int T_STR = 3;
	private static final int T_ARR = 4;

	/**
	 * Parser state is shared and static, so only one expression can be evaluated at a time, on one
	 * thread.
	 */
	private static String expr;
	private static int pos;

	private static boolean isImmediate(short v) {
		// Covers tags 0 and 1 (0..0x3FFF) and tags 6 and 7 (-0x4000..-1). 0x4000 is already tag 2.
		return v >= -0x4000 && v < 0x4000;
	}

	private static int getTag(short v) {
		// The shift keeps the sign and the mask drops it. 0x8000 as a short is -32768, and >> 13
		// gives -4, & 7 gives 4.
		return (v >> 13) & 7;
	}

	/**
	 * An array reference, or the unused tag, gives 0.
	 */
	static int getInt(short param, String[] exp, int[] bInt) {
		if (isImmediate(param))
			return param;
		switch (getTag(param)) {
		case T_INT:
			// The low 13 bits are the index: 0x4005 reads bInt[5].
			return bInt[param & 0x1FFF];
		case T_STR:
			// The string is evaluated as an expression, so "$3" gives scriptVar[3].
			return getValue(exp[param & 0x1FFF]);
		}
		return 0;
	}

	/**
	 * Without pools: any reference gives 0.
	 */
	static int getInt(short param) {
		return isImmediate(param) ? param : 0;
	}

	/**
	 * A string reference is a condition; an int or array reference gives false.
	 */
	static boolean getBool(short param, String[] exp) {
		if (isImmediate(param))
			return param != 0;
		return getTag(param) == T_STR && conditionIsTrue(exp[param & 0x1FFF]);
	}

	/**
	 * An immediate gives its decimal text; an int or array reference gives null.
	 */
	static String getString(short param, String[] exp) {
		if (isImmediate(param))
			return Integer.toString(param);
		return getTag(param) == T_STR ? exp[param & 0x1FFF] : null;
	}

	/**
	 * Anything but an array reference (e.g. -1, "none") gives null.
	 */
	static short[] getArray(short param, short[][] array) {
		// An immediate never has tag 4. -1 has tag 7, so it gives null.
		return getTag(param) == T_ARR ? array[param & 0x1FFF] : null;
	}

	/**
	 * Decimal text of Event's block tree: block types, states, line numbers and path segments.
	 */
	static int getIntValue(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * Splits at every occurrence of delim taken literally. Empty tokens at the end are dropped,
	 * but the result always holds at least one token ("" gives {""}).
	 */
	static String[] splitString(String str, String delim) {
		Vector v = new Vector();
		int start = 0;
		int end;
		while ((end = str.indexOf(delim, start)) >= 0) {
			v.addElement(str.substring(start, end));
			start = end + delim.length();
		}
		v.addElement(str.substring(start));
		// Middle empties are kept: "a,,b" gives {"a", "", "b"}, and "a,b,," gives {"a", "b"}.
		while (v.size() > 1 && ((String) v.lastElement()).length() == 0)
			v.removeElementAt(v.size() - 1);
		String[] temp = new String[v.size()];
		v.copyInto(temp);
		return temp;
	}

	static boolean conditionIsTrue(String expression) {
		return getValue(expression) != 0;
	}

	/**
	 * The value of an expression (see the syntax above).
	 */
	private static int getValue(String expression) {
		// Spaces are removed first, so operators and numbers can be matched with startsWith at
		// pos.
		expr = expression.replace(" ", "");
		pos = 0;
		return parseOr();
	}

	private static int parseOr() {
		int v = parseAnd();
		while (expr.startsWith("||", pos)) {
			pos += 2;
			int r = parseAnd();
			// Both sides are always parsed so that pos moves past them; there is no short-circuit.
			v = (v != 0 || r != 0) ? 1 : 0;
		}
		return v;
	}

	private static int parseAnd() {
		int v = parseCmp();
		while (expr.startsWith("&&", pos)) {
			pos += 2;
			int r = parseCmp();
			v = (v != 0 && r != 0) ? 1 : 0;
		}
		return v;
	}

	/**
	 * The two-character operators must come before "<" and ">". Otherwise "<=" would be read as
	 * "<" followed by "=".
	 */
	private static final String[] CMP = { "==", "!=", "<=", ">=", "<", ">" };

	private static int parseCmp() {
		int v = parseUnary();
		int op;
		// A chain is evaluated left to right: "1<2<3" is (1<2)<3, which is 1<3, which is 1.
		while ((op = getCmp()) >= 0) {
			pos += CMP[op].length();
			int r = parseUnary();
			boolean b;
			switch (op) {
			case 0: b = v == r; break;
			case 1: b = v != r; break;
			case 2: b = v <= r; break;
			case 3: b = v >= r; break;
			case 4: b = v < r; break;
			default: b = v > r; break;
			}
			v = b ? 1 : 0;
		}
		return v;
	}

	private static int getCmp() {
		for (int i = 0; i < CMP.length; i++) {
			if (expr.startsWith(CMP[i], pos))
				return i;
		}
		return -1;
	}

	private static int parseUnary() {
		// An empty expression, or one that ends after an operator, throws
		// StringIndexOutOfBoundsException here.
		char c = expr.charAt(pos);
		if (c == '!') {
			pos++;
			return parseUnary() == 0 ? 1 : 0;
		}
		if (c == '(') {
			pos++;
			int v = parseOr();
			pos++; // ')'
			return v;
		}
		if (c == '$') {
			pos++;
			// N must be 0..127, the size of scriptVar.
			return scriptVar[parseNumber()];
		}
		return parseNumber();
	}

	private static int parseNumber() {
		int start = pos;
		// Only a single '-' directly before the digits is allowed. A lone '-' or any other
		// character makes parseInt throw NumberFormatException.
		if (expr.charAt(pos) == '-')
			pos++;
		while (pos < expr.length() && Character.isDigit(expr.charAt(pos)))
			pos++;
		return Integer.parseInt(expr.substring(start, pos));
	}
}

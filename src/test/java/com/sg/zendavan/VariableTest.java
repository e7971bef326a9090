/*
 * Tests the script layer without starting the game. Script.loadScript turns a test level script
 * into Engine settings and an init Event. Variable decodes tagged short references and evaluates
 * condition strings, and Message, Tools and Event are tried on small inputs. Gdx is set up once
 * for the class, and one test swaps Gdx.files for a proxy and puts it back.
 */
package com.sg.zendavan;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class VariableTest {
	@BeforeClass
	public static void start() {
		// Only Gdx is set up here; the tests read and write static state directly.
		GameHarness.initGdx();
	}

	/** scene/99.spt (test resource, /work/gen/var/spt99.py): every kind of reference. */
	@Test
	public void levelScriptSetsRankAndEvent() throws Exception {
		Script.loadScript(99);
		assertFalse(Engine.showRank);
		assertEquals(3, Engine.rankMusic);
		assertEquals(2, Engine.rankMap);
		assertEquals(4, Engine.takeCardIndex);
		assertArrayEquals(new short[] { 1, 3 }, Engine.initGameTool);
		Event e = Script.events[Script.initEventIndex];
		assertEquals(5, e.sVar);
		assertTrue(e.isKeyAlive);
		// condition "$6>=2"; its one order sets shakeTime from "!0&&(2>1)"
		Variable.scriptVar[6] = 1;
		e.run();
		assertEquals(0, Engine.shakeTime);
		Variable.scriptVar[6] = 2;
		Variable.scriptVar[5] = 1;
		e.run();
		assertEquals(0, Engine.shakeTime);
		Variable.scriptVar[5] = 0;
		e.run();
		assertEquals(1, Engine.shakeTime);
	}

	/** A stream that hands over one byte a read, as a compressed asset may, gives the same pools. */
	@Test
	public void levelScriptReadsAlikeFromShortReads() throws Exception {
		Script.loadScript(99);
		// The pools from a plain load are kept to compare with a load through one-byte reads.
		String[] exp = Script.exp;
		int[] bInt = Script.bInt;
		short[][] array = Script.array;
		Files files = Gdx.files;
		// Each internal handle is rebuilt on a File with the same path, and its stream caps every
		// bulk read at one byte. Other Files methods pass through to the real instance.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> !method.getName().equals("internal") ? method.invoke(files, args)
						: new FileHandle(new File((String) args[0]), FileType.Internal) {
							@Override
							public InputStream read() {
								return new FilterInputStream(super.read()) {
									@Override
									public int read(byte[] b, int off, int len) throws IOException {
										return super.read(b, off, Math.min(len, 1));
									}
								};
							}
						});
		try {
			Script.loadScript(99);
		} finally {
			// Restored in finally, so a load that throws still leaves later tests the real Files.
			Gdx.files = files;
		}
		assertArrayEquals(exp, Script.exp);
		assertArrayEquals(bInt, Script.bInt);
		assertArrayEquals(array, Script.array);
	}

	/** A block with no end marker runs to the last line; an order whose points resolve to none ends. */
	@Test(timeout = 5000)
	public void eventRunsAnUnclosedBlockAndAnOrderWithNoPoints() throws Exception {
		Event e = new Event();
		e.init(new short[][] { { Event.L_IF, 1 }, { Event.s_wait, 7 } });
		assertTrue(e.runInitEvent());
		assertEquals(7, Event.waitTime);
		// waitTime is static, so it is reset before the next event runs.
		Event.waitTime = 0;
		e = new Event();
		e.init(new short[][] { { Event.t_setCreatePiont, -1 } });
		assertTrue(e.runInitEvent());
	}

	/** payPoint.txt: lines split at "\n", fields at "#". */
	@Test
	public void messageReadsPayPoints() {
		// The constructor fills the static PP arrays; eight entries are expected.
		new Message();
		assertEquals(8, Message.PPData.length);
		for (int i = 0; i < 8; i++)
			assertFalse((Message.PPContext[i] + Message.PPName[i] + Message.PPInfo[i]).matches("(?s).*[#\n].*"));
	}

	/** images/load/head.txt "0|1|2": every listed image loads. */
	@Test
	public void headListLoadsEveryImage() {
		Tools.loadImages(Tools.D_LOAD);
		assertNotNull(Tools.getImage(Tools.D_LOAD, 0));
		assertNotNull(Tools.getImage(Tools.D_LOAD, 2));
	}

	@Test
	public void decodesEveryTag() {
		String[] exp = { "$1 > 4", "0" };
		int[] bInt = { -7 };
		short[][] array = { { 5 } };
		Variable.scriptVar[1] = 5;
		// Worked values: 0x3FFF and -0x4000 come back as plain numbers. 0x4000 gives bInt[0],
		// which is -7. 0x6000 evaluates exp[0], "$1 > 4" with $1 at 5, to 1.
		assertEquals(16383, Variable.getInt((short) 0x3FFF, null, null));
		assertEquals(-16384, Variable.getInt((short) -0x4000, null, null));
		assertEquals(-7, Variable.getInt((short) 0x4000, exp, bInt));
		assertEquals(1, Variable.getInt((short) 0x6000, exp, bInt));
		assertEquals(0, Variable.getInt((short) 0x8000, exp, bInt));
		// Without pools, a negative plain value is returned as is and 0x6000 gives 0.
		assertEquals(-300, Variable.getInt((short) -300));
		assertEquals(0, Variable.getInt((short) 0x6000));
		assertFalse(Variable.getBool((short) 0, exp));
		assertFalse(Variable.getBool((short) 0x6001, exp));
		assertFalse(Variable.getBool((short) 0x4000, exp));
		assertEquals("-5", Variable.getString((short) -5, exp));
		assertNull(Variable.getString((short) 0x4000, exp));
		assertNull(Variable.getArray((short) -1, array));
		assertNull(Variable.getArray((short) 0x6000, array));
		// The same array object is handed back, not a copy.
		assertSame(array[0], Variable.getArray((short) 0x8000, array));
	}

	@Test
	public void evaluatesAndSplits() {
		Variable.scriptVar[3] = -2;
		String[] yes = { "$3==-2", "1!=2", "1<2", "2<=2", "3>2", "2>=2", "!0", "1||0&&0", "!(1&&0)",
				"( $3 < 0 ) == 1", "5" };
		String[] no = { "$3==2", "2!=2", "2<2", "3<=2", "2>2", "1>=2", "!7", "(1||0)&&0", "0", "$4" };
		for (String s : yes)
			assertTrue(s, Variable.conditionIsTrue(s));
		for (String s : no)
			assertFalse(s, Variable.conditionIsTrue(s));
		// "1||2||" split at "|" gives "1", "", "2", keeping the empty field between the two bars;
		// an empty input gives one empty field.
		assertArrayEquals(new String[] { "1", "", "2" }, Variable.splitString("1||2||", "|"));
		assertArrayEquals(new String[] { "" }, Variable.splitString("", "\n"));
	}
}

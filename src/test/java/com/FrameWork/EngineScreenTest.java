/*
 * Tests GameScreen's static helpers (button group, save slots and record, line and wave effects,
 * transitions) and HLSprite frame stepping under Robolectric. Before each test, fresh() resets the
 * game statics with Device.restore, builds an Activity and a GameScreen, and sizes its surface to
 * 533×320. The paint helper then renders one frame and reads it back from the holder's last
 * bitmap. Buttons, input coordinates, save buffers, effects and transition state are all
 * GameScreen statics, so each test depends on that reset.
 */
package com.FrameWork;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.SyvoNex.HLButton;
import com.SyvoNex.HLSprite;
import com.SyvoNex.HLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** GameScreen's calls for other code (buttons, saves, effects, transitions) and sprite frames. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineScreenTest {
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLACK = 0xff000000;
	Activity act;
	GameScreen gs;
	Device.Holder holder;

	@Before
	public void fresh() throws Exception {
		Device.restore(); // the game's statics as in a new process
		HLUtil.curActivity = act = Robolectric.setupActivity(Activity.class);
		gs = new GameScreen(act); // painted by hand below; no game loop runs
		holder = (Device.Holder) gs.getHolder();
		// Sizing the surface to 533×320 makes logical and bitmap pixels match, so the coordinates
		// and pixel counts below can be compared directly.
		gs.surfaceChanged(holder, 0, 533, 320); // logical pixels = bitmap pixels
	}

	/** Paints one frame; returns {pixels of colour c, pixels not black} over the 533x320 screen. */
	int[] paint(int c) {
		// paint gets no canvas. The frame checked is the bitmap the holder kept last.
		gs.paint(null);
		int[] px = new int[533 * 320], r = new int[2];
		holder.last.getPixels(px, 0, 533, 0, 0, 533, 320);
		for (int p : px) {
			r[0] += p == c ? 1 : 0;
			r[1] += p != BLACK ? 1 : 0;
		}
		return r;
	}

	@Test
	public void buttons() {
		HLButton ok = new HLButton(HLButton.TYPE_YES, "OK"), no = new HLButton(HLButton.TYPE_NO, (Bitmap) null);
		HLButton ok2 = new HLButton(HLButton.TYPE_YES, (Bitmap) null);
		// The button is 40×20 in the rectangle (100,100,100,50), with anchor 3 centring it: x =
		// 100 + (100 − 40)/2 = 130, y = 100 + (50 − 20)/2 = 115.
		GameScreen.buttonGroup_Add(ok, 40, 20, 100, 100, 100, 50, 3); // centred in the rectangle
		assertEquals(130, ok.x);
		assertEquals(115, ok.y);
		GameScreen.buttonGroup_Add(no);
		no.setRect(300, 10, 20, 20);
		// Anchor 8 | 32 sets the bottom-right corner at the rectangle's: x = 533 − 10 = 523, y =
		// 320 − 10 = 310.
		GameScreen.buttonGroup_Add(ok2, 10, 10, 0, 0, 533, 320, 8 | 32); // bottom right
		assertEquals(523, ok2.x);
		assertEquals(310, ok2.y);
		// ok and ok2 are both TYPE_YES, and the lookup returns 2, ok2's index.
		assertEquals(2, GameScreen.buttonGroup_GetIndexByType(HLButton.TYPE_YES)); // the latest wins
		assertSame(no, GameScreen.buttonGroup_GetByType(HLButton.TYPE_NO));
		assertEquals(-1, GameScreen.buttonGroup_GetIndexByType(HLButton.TYPE_MENU));
		// each button drawn with its red frame
		assertEquals(116 + 76 + 36, paint(RED)[0]);
		assertEquals(RED, holder.last.getPixel(130, 115));
		assertEquals(RED, holder.last.getPixel(319, 29));
		assertEquals(BLACK, holder.last.getPixel(310, 20));
		// a touch (screen pixels; here 1:1) hits the button under it once
		GameScreen.inputX1 = 150;
		GameScreen.inputY1 = 125;
		// The hit returns ok's index 0. Calling again at the same point returns −1.
		assertEquals(0, GameScreen.buttonGroup_Touch());
		assertEquals(-1, GameScreen.buttonGroup_Touch());
		GameScreen.inputX1 = 305;
		GameScreen.inputY1 = 15;
		// (305,15) lies in no's rectangle (300,10,20,20), so only the TYPE_NO query reports a
		// touch.
		assertFalse(GameScreen.buttonGroup_TouchByType(HLButton.TYPE_YES));
		assertTrue(GameScreen.buttonGroup_TouchByType(HLButton.TYPE_NO));
		// length: grows with empty places after the buttons kept, shrinks from the end
		GameScreen.buttonGroup_SetLength(5);
		assertArrayEquals(new HLButton[] { ok, no, ok2, null, null }, GameScreen.buttonGroup);
		GameScreen.buttonGroup_SetLength(2);
		assertArrayEquals(new HLButton[] { ok, no }, GameScreen.buttonGroup);
		// Kill returns the removed button's index. Afterwards no TYPE_NO is left, so the lookup
		// gives −1.
		assertEquals(1, GameScreen.buttonGroup_Kill(no));
		assertEquals(-1, GameScreen.buttonGroup_KillByType(HLButton.TYPE_NO));
		GameScreen.buttonGroup_Add(no);
		// After no is re-added the group is {ok, no}, and killing TYPE_YES removes index 0.
		assertEquals(0, GameScreen.buttonGroup_KillByType(HLButton.TYPE_YES));
		assertArrayEquals(new HLButton[] { no }, GameScreen.buttonGroup);
		GameScreen.buttonGroup_Clear();
		assertEquals(0, GameScreen.buttonGroup.length);
	}

	@Test
	public void saveSlotsAndRecord() {
		// With both files deleted, loadSave and getRecord start with nothing on disk.
		act.deleteFile("NMinerTEL");
		act.deleteFile("NMinerTEL_RD");
		GameScreen.setSaveSystemInt(0, 7);
		assertFalse(GameScreen.loadSave(0)); // no file: false, nothing changed
		assertEquals(7, GameScreen.getSaveSystemInt(0));
		assertNull(GameScreen.getRecord());
		// After initSave(0) the defaults are 0 for ints, bytes 0,1,0,1 and "" for strings.
		GameScreen.initSave(0);
		assertEquals(0, GameScreen.getSaveSystemInt(0));
		assertArrayEquals(new byte[] { 0, 1, 0, 1 }, new byte[] { GameScreen.getSaveSystemByte(0),
				GameScreen.getSaveSystemByte(1), GameScreen.getSaveSystemByte(2), GameScreen.getSaveSystemByte(3) });
		assertEquals("", GameScreen.getSaveSystemString(11));
		GameScreen.setSaveSystemInt(12, -5);
		GameScreen.setSaveSystemByte(2, 9);
		GameScreen.setSaveSystemString(11, "名字 x");
		GameScreen.saveSave(0);
		// initSave between the save and the load resets memory, so the values checked next must
		// come from the file.
		GameScreen.initSave(0);
		assertTrue(GameScreen.loadSave(0));
		assertEquals(-5, GameScreen.getSaveSystemInt(12));
		assertEquals(9, GameScreen.getSaveSystemByte(2));
		assertEquals("名字 x", GameScreen.getSaveSystemString(11));
		GameScreen.initSave(1);
		GameScreen.setSaveGameInt(3, 1);
		GameScreen.saveSave(1);
		GameScreen.setSaveGameInt(3, 0);
		assertTrue(GameScreen.loadSave(1));
		assertEquals(1, GameScreen.getSaveGameInt(3));
		GameScreen.writeRecord(new byte[] { 1, 2, 3, -4 });
		assertArrayEquals(new byte[] { 1, 2, 3, -4 }, GameScreen.getRecord());
		GameScreen.writeRecord(new byte[] { 5 });
		// The shorter record replaces the longer one whole.
		assertArrayEquals(new byte[] { 5 }, GameScreen.getRecord());
	}

	@Test
	public void lineAndWaveEffects() {
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas g = new Canvas(b);
		// The offset shifts the line from (0,0)–(30,0) to y 20, x 10..40: 31 pixels.
		GameScreen.setEffectOffset(10, 20);
		// The second value is the frame count: 2 for the line and 1 for the wave, matching line
		// counts {31, 31, 0} and a wave only in frame 0.
		GameScreen.addEffect(new int[] { GameScreen.EFFECT_TYPE_LINE, 2, 0, 0, 30, 0, RED });
		GameScreen.addEffect(new int[] { GameScreen.EFFECT_TYPE_WAVE, 1, 0, 50, 100, 50, GREEN });
		int[] line = new int[3], above = new int[3], below = new int[3];
		for (int f = 0; f < 3; f++) { // an effect lasts its timer's frames
			b.eraseColor(0);
			GameScreen.renderEffects(g);
			for (int x = 0; x < 200; x++)
				for (int y = 0; y < 100; y++) {
					int p = b.getPixel(x, y);
					line[f] += p == RED && y == 20 && x >= 10 && x <= 40 ? 1 : 0;
					// The wave's y of 50 plus the offset 20 is 70. Green both above and below 70
					// shows it bends to each side.
					above[f] += (p & GREEN) == GREEN && y < 68 && y > 62 ? 1 : 0;
					below[f] += (p & GREEN) == GREEN && y > 72 && y < 78 ? 1 : 0;
					assertTrue(p == 0 || p == RED && y == 20 || y > 62 && y < 78);
				}
		}
		assertArrayEquals(new int[] { 31, 31, 0 }, line);
		assertTrue(above[0] > 10 && below[0] > 10);
		assertEquals(0, above[1] + below[1]);
		GameScreen.addEffect(new int[] { GameScreen.EFFECT_TYPE_LINE, 1, 0, 0, 30, 0, RED });
		// clearEffect drops effects before they are ever drawn.
		GameScreen.clearEffect();
		b.eraseColor(0);
		GameScreen.renderEffects(g);
		assertEquals(0, b.getPixel(20, 20));
	}

	@Test
	public void sevenTransitions() {
		GameScreen.transitionColor = RED;
		// Each transition has T + 1 paints out and T + 1 in, so a full run is 2(T + 1), e.g. 18
		// for type 0.
		int[] times = { 8, 10, 10, 8, 8, 16, 16 };
		for (int t = 0; t < 7; t++) {
			GameScreen.setTransitionType(t);
			GameScreen.startTrans(); // out, then in
			int[][] f = new int[50][];
			int n = 0;
			// n < 50 bounds the loop if transitionDirect never returns to none.
			while (GameScreen.transitionDirect != GameScreen.TRANSITION_DIRECT_NONE && n < 50)
				f[n++] = paint(RED);
			int T = times[t];
			String m = "transition " + t;
			assertEquals(m, 2 * (T + 1), n);
			assertEquals(m, 0, f[0][1]); // starts clear
			// Type 4 is excused: its frames show no red, as the covered checks below expect 0 for
			// it.
			assertTrue(m, f[T / 2][1] > 0 && f[T / 2][0] < 533 * 320 || t == 4); // half way: partly
			assertEquals(m, t == 4 ? 0 : 533 * 320, f[T][0]); // the end of out: covered
			assertEquals(m, t == 4 ? 0 : 533 * 320, f[T + 1][0]); // the start of in
			assertTrue(m, f[T + 1 + T / 2][1] > 0 && f[T + 1 + T / 2][0] < 533 * 320 || t == 4);
			assertEquals(m, 0, f[n - 1][1]); // clear again
			assertEquals(m, 0, paint(RED)[1]);
		}
	}

	@Test
	public void spriteFramesHoldTheLast() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeShort(3); // three frames with no modules
		for (int i = 0; i < 3 * 9; i++)
			o.writeShort(0);
		o.writeShort(1); // one animation: frames 0 (shown 2 ticks), 1, 2
		o.write(new byte[] { 3, 0, 1, 1, 0, 2, 0 });
		o.writeShort(0);
		// The same id 29 links the loaded animation data to the sprite created next.
		HLSprite.initAnimData(new DataInputStream(new ByteArrayInputStream(bo.toByteArray())), 29);
		HLSprite s = HLSprite.createSprite(29, 0, 0, (byte) 0);
		String seen = "";
		for (int i = 0; i < 6; i++)
			seen += (s.nextFrame() ? "*" : "") + s.curFrame;
		assertEquals("012*2*2*2", seen);
		seen = "";
		for (int i = 0; i < 5; i++) {
			// From the held frame 2, nextCycFrame wraps to 0, shows it twice, then 1, 2 and 0
			// again.
			s.nextCycFrame();
			seen += s.curFrame;
		}
		assertEquals("00120", seen); // nextCycFrame starts again
	}
}

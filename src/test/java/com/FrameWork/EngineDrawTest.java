package com.FrameWork;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;

import com.SyvoNex.Font9;
import com.SyvoNex.HLShader;
import com.SyvoNex.HLTextBox;
import com.SyvoNex.HLUtil;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What the engine draws (text box, shaders, Font9) and the drawing rules of HLUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineDrawTest {
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = -1;
	/**
	 * JUnit makes a new instance for each test, so every test starts on a blank 200x100 bitmap.
	 */
	Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
	Canvas g = new Canvas(b);

	@Before
	public void fresh() throws Exception {
		Device.restore(); // the game's statics as in a new process
		// Every width and row position asserted below is measured with this font size.
		HLUtil.setFont(12);
	}

	/** Pixels in [x0,x1)x[y0,y1) of about colour rgb (each channel on or off), ignoring faint ones. */
	int n(int x0, int y0, int x1, int y1, int rgb) {
		int c = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++) {
				int p = b.getPixel(x, y);
				// A pixel counts if its alpha is over half and each channel's top bit matches rgb.
				// For example, 0xffd01010 counts as RED, while faint anti-aliased edges drop out.
				if (p >>> 24 > 0x80 && ((p ^ rgb) & 0x808080) == 0)
					c++;
			}
		return c;
	}

	/** Text rows are 14 px apart, each with its baseline 12 px down its slot: row i's letters lie in y 14i .. 14+14i. */
	int row(int i, int rgb) {
		// Only x below 95 is read, so the scroll bar on the right of a narrow box is never
		// counted.
		return n(0, 14 * i, 95, 14 + 14 * i, rgb);
	}

	@Test
	public void textBoxRowsCodesAndScrolling() {
		// rows: split at '|', '\n' and where a row would be wider than the box
		HLTextBox box = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 40, 200, WHITE, 0, 0, HLTextBox.ADJUST_WIDTH | HLTextBox.ADJUST_HEIGHT);
		box.setText("abcdefghij|x");
		// The 40-px-wide box breaks the text into "abcdef", "ghij" and "x": three 14 px rows, less
		// the 2 px below the last, is 40.
		assertEquals(3 * 14 - 2, box.height);
		assertEquals(HLUtil.stringWidth("abcdef"), box.width);
		box.setText("ab\ncd|ef");
		assertEquals(3 * 14 - 2, box.height);
		// colour codes: a code inside a row colours the rest of that row, and later rows
		box = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 200, 100, WHITE, 0, 0, 0);
		box.setText("ab`cff0000cd|`b00ff00`sCef");
		box.render(g, 0, 0);
		int ab = HLUtil.stringWidth("ab");
		assertTrue(n(0, 0, ab, 14, WHITE) > 10);
		// The pixel at ab - 1 is left out, because the last letter may blend into the next one
		// there.
		assertEquals(0, n(0, 0, ab - 1, 14, RED));
		assertTrue(n(ab, 0, 95, 14, RED) > 10);
		assertEquals(0, n(ab + 1, 0, 95, 14, WHITE));
		assertTrue(row(1, RED) > 10);
		assertTrue(row(1, GREEN) > 10); // the outline (style C) in the shadow colour
		assertEquals(0, row(2, WHITE) + row(2, RED));
		// a box that needs its scroll bar splits again, with no row, code or colour of the first split
		box = new HLTextBox(HLTextBox.STYLE_TEXTWIN, HLUtil.stringWidth("abc") + 3, 12, WHITE, 0, 0, 0);
		box.setText("`sCabc`cff0000|d"); // narrowed by the bar: "ab", "c", "d"
		b.eraseColor(0);
		box.render(g, 0, 0);
		assertTrue(row(0, WHITE) > 10);
		assertEquals(0, row(0, RED));
		box = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 100, 20, WHITE, 0, 0, 0);
		box.setText("ab`cff0000|cd");
		b.eraseColor(0);
		box.render(g, 0, 0);
		assertEquals(0, row(0, RED));
		assertTrue(n(0, 14, 95, 28, RED) > 10);
		// scrolling: four rows in a box of two, moved a row by the roll keys and kept within the text
		box = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 100, 26, WHITE, 0, 0, 0);
		box.setText("`cff0000ab|`c00ff00cd|`c0000ffef|gh");
		// Each row of the text has its own colour, so the top row's colour tells how far the box
		// has scrolled.
		int[] keys = box.gameButtons, colours = { RED, GREEN, BLUE, WHITE };
		int down = keys[HLTextBox.GAME_BUTTON_ROLL_DOWN];
		String top = "";
		// The first pass presses no key, to record the unscrolled top. The third press of down
		// finds the scroll already at its limit of two rows.
		for (int k : new int[] { 0, down, down, down, keys[HLTextBox.GAME_BUTTON_ROLL_UP] }) {
			GameScreen.curKeyDownState = k;
			assertFalse(box.logic());
			b.eraseColor(0);
			box.render(g, 0, 0);
			for (int c = 0; c < 4; c++)
				top += row(0, colours[c]) > 0 ? "RGBW".charAt(c) : "";
		}
		assertEquals("RGBBG", top); // the colour of the top row after each key
		GameScreen.curKeyDownState = keys[HLTextBox.GAME_BUTTON_PAGE_DOWN];
		assertFalse(box.logic());
		assertTrue(box.logic()); // page down at the end reports the end
	}

	@Test
	public void shaderFills() {
		HLShader s = new HLShader();
		s.creatShaderLinearGradient(10, 0, 60, 0, new int[] { RED, BLUE }, null, TileMode.CLAMP, 10, 10, 50, 20);
		s.renderShader(g);
		// Each end is 3 columns by 20 rows, which is 60 pixels, and each is wholly one end colour
		// of the clamped gradient.
		assertTrue(n(10, 10, 13, 30, RED) == 60 && n(57, 10, 60, 30, BLUE) == 60);
		assertEquals(0, clear(10, 10, 60, 30));
		assertEquals(50 * 20, painted());
		assertNull(HLUtil.curPaint.getShader()); // later draws get no shader
		HLUtil.drawRectAlpha(g, 100, 0, 10, 10, GREEN);
		assertEquals(100, n(100, 0, 110, 10, GREEN));

		b.eraseColor(0);
		s.creatShaderRadialGradient(50, 50, 20, new int[] { WHITE, GREEN }, null, TileMode.CLAMP, 50, 50, 20);
		s.renderShader(g);
		// The 3x3 pixels round the centre are all the first colour.
		assertEquals(9, n(49, 49, 52, 52, WHITE));
		assertEquals(1, n(50, 68, 51, 69, GREEN));
		// These three points lie about 21 to 22 px from the centre, just outside the radius of 20.
		assertEquals(0, b.getPixel(50, 72) | b.getPixel(72, 50) | b.getPixel(65, 65));

		b.eraseColor(0); // sweep and compose fills take a rectangle's size, as the linear one does
		s.creatShaderSweepGradient(30, 30, RED, GREEN, 10, 10, 40, 40);
		s.renderShader(g);
		// The sweep starts on the rightward ray and turns clockwise. So the 5x2 pixels just below
		// that ray hold the first colour and those just above hold the last.
		assertTrue(n(45, 31, 50, 33, RED) == 10 && n(45, 27, 50, 29, GREEN) == 10);
		assertEquals(40 * 40, painted());
		assertEquals(0, clear(10, 10, 50, 50));

		b.eraseColor(0);
		// A solid red shader is composed with a half-transparent blue one. The test checks only
		// that the whole rectangle is covered.
		s.creatShaderComposeShader(new LinearGradient(0, 0, 1, 0, RED, RED, TileMode.CLAMP),
				new LinearGradient(0, 0, 1, 0, 0x800000ff, 0x800000ff, TileMode.CLAMP),
				new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER), 70, 10, 40, 40);
		s.renderShader(g);
		assertEquals(40 * 40, painted());
		assertEquals(0, clear(70, 10, 110, 50));

		b.eraseColor(0);
		Bitmap img = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		img.eraseColor(BLUE);
		s.creatShaderBitmapShader(img, TileMode.CLAMP, TileMode.CLAMP);
		s.renderShader(g); // the image inside the ellipse that fits it
		// The centre and two points near the edge midpoints carry blue.
		assertEquals(BLUE, b.getPixel(10, 15) & b.getPixel(10, 2) & b.getPixel(2, 15));
		// The corners fall outside the ellipse inscribed in 20x30, and x = 20 is beyond the image.
		assertEquals(0, b.getPixel(1, 1) | b.getPixel(18, 28) | b.getPixel(20, 15));
	}

	int clear(int x0, int y0, int x1, int y1) {
		int c = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (b.getPixel(x, y) == 0)
					c++;
		return c;
	}

	int painted() {
		// The whole bitmap is 200 x 100 = 20000 pixels.
		return 200 * 100 - clear(0, 0, 200, 100);
	}

	@Test
	public void font9() {
		HLUtil.curActivity = Robolectric.setupActivity(Activity.class);
		Font9.init();
		Set<Integer> aa = dots("AA"), ab = dots("AB");
		Set<Integer> a1 = new HashSet<>(), a2 = new HashSet<>(), b2 = new HashSet<>();
		for (int d : aa)
			(d % 1000 < 24 ? a1 : a2).add(d % 1000 < 24 ? d : d - 24);
		for (int d : ab)
			if (d % 1000 >= 24)
				b2.add(d - 24);
		assertTrue(a1.size() > 10);
		assertEquals(a1, a2); // the next ASCII glyph 8 dots (24 px) on
		assertNotEquals(a1, b2);
	}

	/** Font9 dots of str drawn at (2,3) in red, as x + 1000 y relative to (2,3); each one pixel on a 3 px grid. */
	Set<Integer> dots(String str) {
		b.eraseColor(0);
		Font9.drawString(g, str, 2, 3, RED);
		Set<Integer> s = new HashSet<>();
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 200; x++)
				if (b.getPixel(x, y) != 0) {
					assertEquals(RED, b.getPixel(x, y));
					assertTrue((x - 2) % 3 == 0 && (y - 3) % 3 == 0);
					// The key x + 1000 y stays unique because x never reaches 1000 on a 200-wide
					// bitmap.
					s.add(x - 2 + 1000 * (y - 3));
				}
		return s;
	}

	@Test
	public void regionTransformsAndNumbers() {
		Bitmap src = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 5; x++)
				src.setPixel(x, y, 0xff000000 | x * 50 << 16 | y * 60 << 8 | 0x40);
		// the region (1,1) 3x2 under each J2ME transform, its top-left at (4,5)
		for (int t = 0; t < 8; t++) {
			b.eraseColor(0);
			HLUtil.fastDrawRegion(g, src, 1, 1, 3, 2, t, 4, 5);
			// Transforms 4 to 7 turn the 3x2 region into a 2-wide, 3-high one.
			int w = t < 4 ? 3 : 2, h = t < 4 ? 2 : 3;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int p = t < 4 ? x : y, q = t < 4 ? y : x; // 4-7 swap the axes
					int sx = (t & 2) != 0 ? 2 - p : p, sy = (t & 1) != 0 ? 1 - q : q; // 2: mirror, 1: flip
					assertEquals("transform " + t + " at " + x + "," + y, src.getPixel(1 + sx, 1 + sy), b.getPixel(4 + x, 5 + y));
				}
			// Exactly the 3x2 = 6 region pixels are painted, with nothing outside them.
			assertEquals("transform " + t, 6, painted());
		}
		// drawNum: digits from a ten-digit strip, right-aligned to x or left-aligned at x
		Bitmap strip = Bitmap.createBitmap(20, 2, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 2; y++)
				strip.setPixel(x, y, 0xff0000ff | (x / 2) * 25 << 16);
		b.eraseColor(0);
		// Three digits 2 px wide, right-aligned to x = 20, fill x = 14 to 19.
		HLUtil.drawNum(g, strip, 20, 3, 907, true);
		HLUtil.drawNum(g, strip, 40, 3, 907, false);
		for (int i = 0; i < 3; i++) {
			int digit = "907".charAt(i) - '0', colour = strip.getPixel(digit * 2, 0);
			assertEquals(colour, b.getPixel(14 + 2 * i, 3));
			assertEquals(colour, b.getPixel(15 + 2 * i, 4));
			assertEquals(colour, b.getPixel(40 + 2 * i, 3));
		}
		// Two numbers of three 2x2 digits make 24 pixels.
		assertEquals(12 * 2, painted());
	}
}

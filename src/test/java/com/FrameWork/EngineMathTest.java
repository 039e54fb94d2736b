/*
 * Tests the engine's static helpers under Robolectric: HLMathFP fixed-point arithmetic, HLCDGroup
 * shape collisions and its data container, and HLUtil.getRandom. Each test calls the static
 * methods with literal inputs and compares the results, so nothing is set up or shared between
 * tests. The expected numbers fix a scale of 64 per unit, so toFP(3) is 192 and an angle is whole
 * degrees times 64.
 */
package com.FrameWork;

import static com.SyvoNex.HLCDGroup.*;
import static com.SyvoNex.HLMathFP.*;
import static org.junit.Assert.*;

import com.SyvoNex.HLCDGroup;
import com.SyvoNex.HLUtil;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The engine's fixed-point maths, shape collisions and random numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineMathTest {
	@Test
	public void fixedPointMaths() {
		// toFP multiplies by 64: 3 × 64 = 192.
		assertEquals(192, toFP(3));
		// The two parts give 1.5 units, 1.5 × 64 = 96.
		assertEquals(96, toFP(1, 500));
		assertEquals(2, toInt(96)); // 1.5 rounds up
		assertEquals(1, toInt(95));
		// mul divides the raw product by 64: 96 × 128 = 12288, / 64 = 192, so 1.5 × 2 = 3.
		assertEquals(192, mul(96, 128));
		assertEquals(96, div(192, 128));
		assertEquals(MAX_VALUE, div(MAX_VALUE, 1)); // clamped, not wrapped
		assertEquals(128, sqrt(toFP(4)));
		// √2 × 64 ≈ 90.5, so either 90 or 91 passes.
		assertEquals(90, sqrt(toFP(2)), 1);
		assertEquals(0, sqrt(0));
		// sin takes degrees in fixed point and returns 64 per unit: sin 30° = 0.5 gives 32.
		assertEquals(32, sin(toFP(30)));
		assertEquals(-32, sin(toFP(210)));
		assertEquals(-64, sin(toFP(-90)));
		assertEquals(-64, cos(toFP(180)));
		assertEquals(64, tan(toFP(45)));
		// atan: whole degrees, rounded, for every tangent 0..47 (×64), and odd
		for (int r = 0; r < 3000; r++)
			assertEquals("atan " + r, Math.round(Math.toDegrees(Math.atan(r / 64.0))) * 64, atan(r));
		// With the loop above this shows atan is odd: tan −45° = −1 gives −45 × 64.
		assertEquals(-45 * 64, atan(-64));
		assertEquals(0, atan2(0, 10));
		// atan2 takes (y, x): y 0 with x negative lies at 180°.
		assertEquals(180 * 64, atan2(0, -10));
		assertEquals(90 * 64, atan2(10, 0));
		assertEquals(135 * 64, atan2(64, -64));
		assertEquals(64, exp(0));
		// e ≈ 2.718, and 2.718 × 64 ≈ 174.
		assertEquals(174, exp(64), 1);
		assertEquals(24, exp(-64), 1);
		assertEquals(0, log(64));
		assertEquals(147, log(toFP(10)), 2); // ln 10 = 2.30
		assertEquals(512, pow(toFP(2), toFP(3)));
		// An exponent of 32 is 0.5, so 4^0.5 = 2 gives 128.
		assertEquals(128, pow(toFP(4), 32), 2); // 4^0.5
		assertEquals(32, pow(toFP(2), -64), 1);
		int[] neg = new int[1]; // a negative base, whole exponents; a thread, since a fault here never returns
		// Both results are packed in one int: (−2)³ = −8 gives −512, and (−2)² = 4 gives 256,
		// times 1000.
		Thread t = new Thread(() -> neg[0] = pow(toFP(-2), toFP(3)) + pow(toFP(-2), toFP(2)) * 1000);
		// A daemon thread still stuck in pow does not keep the JVM running after the test.
		t.setDaemon(true);
		t.start();
		try {
			// If pow never returns, the join gives up after five seconds, neg[0] stays 0 and the
			// assertion below fails instead of hanging.
			t.join(5000);
		} catch (InterruptedException e) {
		}
		assertEquals(-512 + 256000, neg[0]);
		int[] a = { 3, -1, 2, 9, 0 };
		// sequence sorts in place: ascending for a positive second argument, descending for a
		// negative one.
		sequence(a, 1);
		assertArrayEquals(new int[] { -1, 0, 2, 3, 9 }, a);
		sequence(a, -1);
		assertArrayEquals(new int[] { 9, 3, 2, 0, -1 }, a);
	}

	@Test
	public void shapeCollisions() {
		// The arguments are x, y, width, height for each rectangle: (9,9,5,5) overlaps the 10×10
		// square only at its corner pixel (9,9).
		assertTrue(cdRect(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(cdRect(0, 0, 10, 10, 10, 0, 10, 10)); // sharing an edge only
		assertFalse(cdRect(0, 0, 10, 10, 5, 5, 0, 5)); // no size
		// The twelve-value form reads x, y, z, width, height, depth. In the next call the first
		// box's depth is 5, so it ends at z 5 where the second begins.
		assertTrue(cdRect(0, 0, 0, 10, 10, 10, 5, 5, 5, 5, 5, 5));
		assertFalse(cdRect(0, 0, 0, 10, 10, 5, 5, 5, 5, 5, 5, 5)); // apart in depth
		// Circles of radius 5 at (0,0) and (6,8) are 10 apart, and touching counts as a hit. With
		// radius 4 the sum is 9 < 10, a miss.
		assertTrue(cdRound(0, 0, 5, 6, 8, 5)); // distance 10
		assertFalse(cdRound(0, 0, 4, 6, 8, 5));
		assertTrue(cdRound(0, 0, 5, 0, 5, 3, 4, 5, 2, 5));
		assertFalse(cdRound(0, 0, 5, 0, 5, 3, 4, 5, 20, 5)); // apart in depth
		// The two diagonals of a square cross. Horizontal segments at y 0 and y 2 never meet.
		assertTrue(cdLine(0, 0, 10, 10, 0, 10, 10, 0));
		assertFalse(cdLine(0, 0, 10, 0, 0, 2, 10, 2));
		assertTrue(cdRectLine(0, 0, 10, 10, -5, 5, 15, 5)); // through
		assertTrue(cdRectLine(0, 0, 10, 10, 5, 5, 50, 50)); // from inside
		assertFalse(cdRectLine(0, 0, 10, 10, -5, -5, -1, 20));
		// The segment runs along y = x − 15, so over the rectangle's x range 0–10 it stays at y
		// −15 to −5.
		assertFalse(cdRectLine(0, 0, 10, 10, 5, -10, 20, 5)); // boxes meet, line misses
		assertTrue(cdPointLine(5, 5, 0, 0, 10, 10));
		// The point must lie on the segment: (5,6) is off the diagonal, and (11,11) is on its line
		// but past the end (10,10).
		assertFalse(cdPointLine(5, 6, 0, 0, 10, 10));
		assertFalse(cdPointLine(11, 11, 0, 0, 10, 10));
		assertTrue(cdPointRect(9, 9, 0, 0, 10, 10));
		// The right edge is excluded: x 10 of a rectangle from 0 with width 10 is outside, while 9
		// is inside.
		assertFalse(cdPointRect(10, 5, 0, 0, 10, 10));
		assertTrue(cdPoint(3, 4, 3, 4) && !cdPoint(3, 4, 4, 3));
		assertArrayEquals(new int[] { 2, 1, 4, 7 }, getBounds(new int[] { 2, 5, 3 }, new int[] { 1, 4, 7 }));
		// polygons in the winding the engine takes (see HLCDGroup.cdPointPolygon)
		int[] sqX = { 0, 0, 10, 10 }, sqY = { 0, 10, 10, 0 };
		assertTrue(cdPointPolygon(5, 5, sqX, sqY));
		// A polygon's vertex counts as inside it.
		assertTrue(cdPointPolygon(10, 10, sqX, sqY));
		assertFalse(cdPointPolygon(15, 5, sqX, sqY));
		int[] triX = { 0, 5, 10 }, triY = { 0, 10, 0 }; // apex (5,10)
		assertTrue(cdPointPolygon(5, 3, triX, triY));
		// At y 8 the triangle spans only x 4 to 6, so x 1 misses.
		assertFalse(cdPointPolygon(1, 8, triX, triY)); // in the bounds, outside the slope
		assertTrue(cdRectPolygon(4, 2, 2, 2, triX, triY)); // inside
		assertTrue(cdRectPolygon(-5, -5, 20, 20, triX, triY)); // around
		// The strip x −2..12, y 4..5 crosses both slanted edges, so edge tests must catch it.
		assertTrue(cdRectPolygon(-2, 4, 14, 1, triX, triY)); // across, no corner inside either
		assertFalse(cdRectPolygon(0, 8, 2, 2, triX, triY));
		int[] barX = { -5, -5, 15, 15 }, barY = { 4, 6, 6, 4 };
		int[] postX = { 4, 4, 6, 6 }, postY = { -5, 15, 15, -5 };
		// Neither polygon has a vertex inside the other, so only the edge crossings decide.
		assertTrue(cdPolygon(barX, barY, postX, postY)); // a cross: only edges meet
		assertTrue(cdPolygon(sqX, sqY, new int[] { 8, 8, 20, 20 }, new int[] { 8, 20, 20, 8 }));
		// The square ends at x 10 and the other starts at 12, leaving a gap.
		assertFalse(cdPolygon(sqX, sqY, new int[] { 12, 12, 20, 20 }, new int[] { 0, 10, 10, 0 }));
		// a group of collision data: add, remove, deep copy
		HLCDGroup g = new HLCDGroup();
		g.addCD(1, new byte[] { 1 });
		g.addCD(2, new byte[] { 2 });
		g.addCD(4, new byte[] { 4 });
		// remove takes an index, not a mask: index 1 holds mask 2, leaving masks {1, 4}.
		g.remove(1);
		assertEquals(2, g.CDCount);
		assertArrayEquals(new int[] { 1, 4 }, g.masks);
		// The clone's data arrays are separate: writing 9 into c leaves g's byte at 4.
		HLCDGroup c = g.clone();
		c.data[1][0] = 9;
		assertEquals(4, g.data[1][0]);
		assertArrayEquals(g.masks, c.masks);
	}

	@Test
	public void randomBounds() {
		TreeSet<Integer> seen = new TreeSet<>();
		// 400 draws from (2, 5) reach both 2 and 5, so both bounds are inclusive.
		for (int i = 0; i < 400; i++)
			seen.add(HLUtil.getRandom(2, 5));
		assertEquals("[2, 3, 4, 5]", seen.toString());
		seen.clear();
		for (int i = 0; i < 100; i++)
			seen.add(HLUtil.getRandom(-1, 0));
		assertEquals("[-1, 0]", seen.toString());
		// Equal bounds return that value.
		assertEquals(3, HLUtil.getRandom(3, 3));
	}
}

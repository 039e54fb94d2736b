package com.FrameWork;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.SyvoNex.HLSubScreen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Key input as the running game sees it, frame by frame: edges last one frame; a pause lets go of held keys. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyEdgeTest {
	/** A screen that notes, each frame, what the game reports for key A: Down, Hold, Up. */
	static class Probe implements HLSubScreen {
		/**
		 * One entry per frame, ended by "."; the test reads and clears this list between frames.
		 */
		final List<String> seen = new CopyOnWriteArrayList<>();

		public void init() {}
		public void render(Canvas g) {}
		public void logic() {
			// A press shows as "DH." on its first frame, then "H." while held, "U." on release,
			// and "." when idle.
			seen.add((GameScreen.isInputDown(GAME_KEY_A) ? "D" : "") + (GameScreen.isInputHold(GAME_KEY_A) ? "H" : "")
					+ (GameScreen.isInputUp(GAME_KEY_A) ? "U" : "") + ".");
		}
	}

	void keyA(Device d, int action) {
		long t = SystemClock.uptimeMillis();
		d.view.dispatchKeyEvent(new KeyEvent(t, t, action, KeyEvent.KEYCODE_A, 0));
	}

	@Test
	public void keyEdgesAndPause() throws Exception {
		Device d = new Device();
		try {
			// This allows up to 300 frames for the cover to come up with no loading and no
			// transition under way, before the probe takes its place.
			for (int i = 0; i < 300 && !(GameScreen.curSubScreen instanceof ScreenCover && !GameScreen.onLoading
					&& GameScreen.transitionDirect == GameScreen.TRANSITION_DIRECT_NONE); i++)
				d.frames(1);
			Probe p = new Probe();
			GameScreen.curSubScreen = p; // the cover is up; the probe takes its place
			d.tap(10, 10); // (the finger has been on the screen: no touch point is left at 0,0)
			d.frames(2);
			keyA(d, KeyEvent.ACTION_DOWN);
			d.frames(3);
			keyA(d, KeyEvent.ACTION_UP);
			d.frames(3);
			// Each edge lasts one frame: idle frames, "DH" once, at least one "H", "U" once, then
			// idle again.
			assertTrue(String.join("", p.seen), String.join("", p.seen).matches("\\.+DH\\.(H\\.)+U\\.+"));
			// held over a pause (the activity paused), resumed by a tap: released once, no longer held
			keyA(d, KeyEvent.ACTION_DOWN);
			d.frames(2);
			// Pause and resume leave the game paused, as asserted next.
			d.controller.pause().resume();
			assertTrue(GameScreen.Pause);
			d.frames(1);
			// While paused, no frame reaches the probe's logic, so nothing is noted.
			p.seen.clear();
			d.frames(3);
			assertEquals(0, p.seen.size());
			d.tap(266, 160);
			d.frames(2);
			assertFalse(GameScreen.Pause);
			// The first frame after the resuming tap reports only the release, with no "H": the
			// held key was let go.
			assertTrue(String.join("", p.seen), String.join("", p.seen).matches("U\\.\\.+"));
		} finally {
			d.stop();
		}
	}
}

package com.FrameWork;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.IA.MinerGP.FrameWork;
import com.SyvoNex.HLSubScreen;
import com.SyvoNex.HLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's part under Robolectric (shared by Play and the tests): an 800x480 screen, a finger,
 * an accelerometer and keys for FrameWork's GameScreen, and a log of what the player sees.
 * Needs {@code @Config(shadows = Device.Screen.class)} and {@code @GraphicsMode(NATIVE)}.
 */
public class Device {
	public static final int W = 800, H = 480;

	/** SurfaceView's holder hands out a Canvas over an 800x480 bitmap and keeps the last posted frame. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			// GameScreen gets this fake holder, so it paints into buf instead of a real surface.
			return holder;
		}
	}

	static class Holder implements SurfaceHolder {
		final List<Callback> callbacks = new CopyOnWriteArrayList<>();
		/** The game loop and loading threads, which paint through here. */
		final Set<Thread> painters = ConcurrentHashMap.newKeySet();
		final Bitmap buf = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		volatile Bitmap last;

		public Canvas lockCanvas() {
			// Remembers each painting thread so stop() can join it.
			painters.add(Thread.currentThread());
			// Every lock draws on the same buffer without clearing it, so anything not repainted
			// keeps the previous frame.
			return new Canvas(buf);
		}
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		/**
		 * A copy, so the kept frame does not change while the next one paints into buf.
		 */
		public void unlockCanvasAndPost(Canvas c) { last = buf.copy(Bitmap.Config.ARGB_8888, false); }
		public void addCallback(Callback c) { callbacks.add(c); }
		public void removeCallback(Callback c) { callbacks.remove(c); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int w, int h) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean on) {}
		public Surface getSurface() { return null; }
		public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
	}

	/** Stops the game's System.exit (its exit path) short of ending the JVM; the game thread ends. */
	static class ExitGuard extends SecurityManager {
		volatile boolean exited;

		@Override
		public void checkPermission(Permission p) {}

		@Override
		public void checkExit(int status) {
			exited = true;
			// Throwing stops the exit, and the exception unwinds the calling thread instead.
			throw new SecurityException("System.exit(" + status + ") held by Device");
		}
	}

	/**
	 * The game keeps its state in statics, which live as long as Robolectric's sandbox (all tests
	 * of a run), not a process. Their first values are kept here and put back by each new Device,
	 * so each starts like a new process (objects a static holds, such as lists, are not renewed).
	 */
	static final Map<Field, Object> FIRST = new HashMap<>();

	static {
		try {
			URL u = Device.class.getClassLoader().getResource("com/FrameWork/GameScreen.class");
			// Three levels up from com/FrameWork/GameScreen.class is the class root. This needs
			// the classes in a directory, not a jar.
			Path root = Paths.get(u.toURI()).getParent().getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					String n = root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
					// Loading with initialisation runs each static initialiser now, so the values
					// taken are those right after it.
					for (Field x : Class.forName(n, true, Device.class.getClassLoader()).getDeclaredFields())
						if (Modifier.isStatic(x.getModifiers()) && !(Modifier.isFinal(x.getModifiers()) && !x.getType().isArray())) {
							x.setAccessible(true);
							FIRST.put(x, copy(x.get(null)));
						}
				}
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** A copy of an array (nested arrays too); anything else as it is. */
	static Object copy(Object o) {
		if (o == null || !o.getClass().isArray())
			return o;
		int n = Array.getLength(o);
		Object c = Array.newInstance(o.getClass().getComponentType(), n);
		for (int i = 0; i < n; i++)
			Array.set(c, i, copy(Array.get(o, i)));
		return c;
	}

	static void restore() throws Exception {
		for (Map.Entry<Field, Object> e : FIRST.entrySet()) {
			Field f = e.getKey();
			// Copied again so later runs cannot change the kept values.
			Object v = copy(e.getValue());
			if (!Modifier.isFinal(f.getModifiers()))
				f.set(null, v);
			else if (Array.getLength(v) == Array.getLength(f.get(null)))
				System.arraycopy(v, 0, f.get(null), 0, Array.getLength(v));
		}
	}

	public final ActivityController<FrameWork> controller;
	public final FrameWork activity;
	public final GameScreen view;
	/** Every line printed: "screen CLASS state N", "dialog TITLE: TEXT [POS|NEG]", "toast TEXT", "intent URL", "exit". */
	public final List<String> log = new ArrayList<>();
	final Holder holder;
	final ExitGuard guard = new ExitGuard();
	final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	String screen;
	AlertDialog dialog;
	int toasts;

	/** Starts FrameWork with its game loop and an 800x480 surface. */
	@SuppressWarnings("removal")
	public Device() throws Exception {
		// Restored before the activity starts so it begins from first values.
		restore();
		System.setSecurityManager(guard);
		shadowOf(sensors()).addSensor(accel);
		// Gives every media source a 1000 ms length so the shadow MediaPlayer can prepare and play
		// it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(FrameWork.class).setup();
		activity = controller.get();
		view = GameScreen.curGameScreen;
		holder = (Holder) view.getHolder();
		// Robolectric never makes a surface, so the callbacks are fired by hand with the 800x480
		// size.
		for (SurfaceHolder.Callback c : holder.callbacks) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		}
		idle();
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Waits n game frames (HLUtil.timer), idling the main looper after each. */
	public void frames(int n) {
		for (int i = 0; i < n && !guard.exited; i++) {
			int t = HLUtil.timer;
			// Waits up to 10 s per frame, and stops waiting once the game has exited.
			for (long end = System.currentTimeMillis() + 10000; HLUtil.timer == t && !guard.exited; ) {
				if (System.currentTimeMillis() > end)
					throw new IllegalStateException("game loop stopped at frame " + t);
				sleep(2);
			}
			idle();
		}
	}

	/** A finger at logical 533x320 (x, y), down over two frames, then up. */
	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Example: logical (266, 160) lands at (399.25, 240).
		float sx = x * W / 533f, sy = y * H / 320f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		// Held for two frames so the game loop sees the finger down before it lifts.
		frames(2);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sx, sy, 0));
		idle();
	}

	/** Accelerometer values x, y (Screen_Main: x up/down, y left/right; 0 0 stands still). */
	public void tilt(float x, float y) {
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { x, y, 9.8f }).build());
	}

	/** A key press by its KeyEvent name (DPAD_CENTER, 5, BACK...), held over one frame. */
	public void key(String name) {
		// The prefix is added only when missing, so "5" becomes KEYCODE_5.
		int code = KeyEvent.keyCodeFromString(name.replaceFirst("^(KEYCODE_)?", "KEYCODE_"));
		if (code == KeyEvent.KEYCODE_UNKNOWN)
			throw new IllegalArgumentException("no key " + name);
		long t = SystemClock.uptimeMillis();
		view.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
		frames(1);
		view.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
		idle();
	}

	/** Clicks the shown dialog's positive (ok) or negative button. */
	public void dialog(boolean ok) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing())
			throw new IllegalStateException("no dialog shown");
		d.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** The last posted frame (800x480), or null before the first. */
	public Bitmap frame() {
		return holder.last;
	}

	/** Writes the last posted frame to target/play/NAME.png. */
	public File shot(String name) throws Exception {
		File f = new File("target/play", name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("shot " + f);
		return f;
	}

	/** Runs what the game posted to the UI thread, then reports what changed. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		HLSubScreen s = GameScreen.curSubScreen;
		// Logged only when it changes.
		String now = "screen " + (s == null ? null : s.getClass().getSimpleName()) + " state " + GameScreen.curState;
		if (!now.equals(screen))
			say(screen = now);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Each dialog is logged once, when it is first seen showing.
		if (d != null && d != dialog && d.isShowing()) {
			dialog = d;
			say("dialog " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage() + " ["
					+ d.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "|"
					+ d.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			say("toast " + ShadowToast.getTextOfLatestToast());
		}
		// Drains every activity the game started since the last idle.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			say("intent " + i.getDataString());
		if (guard.exited && !log.contains("exit"))
			say("exit");
	}

	/** The saved record: unlocked stages and stars (9 coins 3, 7-8 two, 1-6 one) of each open scene. */
	public String progress() {
		// Layout: bytes 0-2 flag open scenes, 3 + s * 12 + i open stages, 39 + s * 12 + i coins.
		// Example: scene 2, stage 5 is r[19], and its coins are r[55].
		byte[] r = GameScreen.getRecord();
		if (r == null)
			return "progress: no record";
		StringBuilder b = new StringBuilder("progress:");
		for (int s = 0; s < 3; s++) {
			if (r[s] == 0)
				continue;
			List<Integer> open = new ArrayList<>();
			int[] stars = new int[12];
			for (int i = 0; i < 12; i++) {
				if (r[3 + s * 12 + i] > 0)
					open.add(i + 1);
				int c = r[39 + s * 12 + i];
				stars[i] = c == 9 ? 3 : c > 6 ? 2 : c > 0 ? 1 : 0;
			}
			b.append(" scene ").append(s + 1).append(" stages ").append(open).append(" stars ").append(Arrays.toString(stars));
		}
		return b.toString();
	}

	/** Ends the game's threads (not through the exit path) and lifts the exit guard. */
	@SuppressWarnings("removal")
	public void stop() throws InterruptedException {
		// The loop ends once Exit is set, and each thread gets up to 5 s to finish.
		GameScreen.Exit = true;
		for (Thread t : holder.painters)
			t.join(5000);
		// Lifted only after the joins, so a late System.exit is still held.
		System.setSecurityManager(null);
	}

	/** One script line: wait N, tap X Y, tilt X Y, key NAME, dialog ok|cancel, shot NAME; # comments. */
	public void run(String line) throws Exception {
		// Comments are cut first, and a blank line splits to one empty word that does nothing. A
		// missing argument throws ArrayIndexOutOfBoundsException.
		String[] a = line.replaceAll("#.*", "").trim().split("\\s+");
		switch (a[0]) {
			case "": return;
			case "wait": frames(Integer.parseInt(a[1])); return;
			case "tap": tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); return;
			case "tilt": tilt(Float.parseFloat(a[1]), Float.parseFloat(a[2])); return;
			case "key": key(a[1]); return;
			case "dialog":
				if (a[1].matches("ok|cancel")) {
					dialog(a[1].equals("ok"));
					return;
				}
				// Any other word after dialog falls through to the error.
				break;
			case "shot": shot(a[1]); return;
		}
		throw new IllegalArgumentException("unknown command: " + line);
	}

	void say(String s) {
		log.add(s);
		System.out.println(s);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}

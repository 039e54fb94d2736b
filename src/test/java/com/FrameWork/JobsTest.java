package com.FrameWork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.IA.MinerGP.Constants;
import com.IA.MinerGP.FrameWork;
import com.IA.MinerGP.IAHttp;
import com.IA.MinerGP.R;
import com.SyvoNex.HLCreatWorldMap;
import com.SyvoNex.HLSoundManager;
import com.SyvoNex.HLSprite;
import com.SyvoNex.HLUtil;
import com.SyvoNex.HLWorld;
import com.sun.net.httpserver.HttpServer;

import define.GameDefine;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.util.DataSource;

import stub.AdStandIn;

/**
 * The game's jobs, one test each, run through FrameWork the way the device drives it
 * (Device: taps, tilts, dialog buttons), asserting what the player sees or keeps. Map layouts
 * are read from the loaded world, never written here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	/**
	 * These are the y positions of the cover's menu items at x = 266, 36 px apart.
	 */
	static final int START = 150, OPTIONS = 186, HELP = 222, ABOUT = 258, EXIT = 294;
	Device d;

	@Before
	public void setUp() {
		AdStandIn.CALLS.clear();
		// a music file is told by its offset in the resource apk
		DataSource.setFileDescriptorTransform((fd, off) -> "asset@" + off);
	}

	@After
	public void tearDown() throws Exception {
		// d is null when a test failed before launching.
		if (d != null)
			d.stop();
	}

	// 1
	@Test
	public void launchShowsCoverWithMusicAndWritesTheSave() throws Exception {
		File save = new File(RuntimeEnvironment.getApplication().getFilesDir(), "NMinerTEL");
		assertFalse(save.exists());
		launch();
		assertSame(d.activity, HLUtil.curActivity);
		assertTrue(((ViewGroup) d.activity.findViewById(android.R.id.content)).getChildAt(0) instanceof GameScreen);
		assertEquals(GameDefine.soundDir[2], music());
		// The first save written on launch is 16 bytes, and its first int is 1.
		assertEquals(16, save.length());
		try (DataInputStream in = new DataInputStream(d.activity.openFileInput("NMinerTEL"))) {
			assertEquals(1, in.readInt());
		}
	}

	// 2
	@Test
	public void stageSelectShowsUnlockedStagesAndStars() throws Exception {
		launch();
		open(START, 11);
		assertEquals(12, sprites("stage").length);
		assertEquals("[1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5]", anims("stage"));
		assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", anims("stars"));
		d.tap(88 + 118, 127); // stage 2 is locked: it shakes and nothing starts
		d.frames(12);
		assertTrue(stages());
		// A tap at the bottom-right corner goes back one screen: here to the cover, and in play to
		// stage select.
		d.tap(503, 305);
		until("cover", 60, JobsTest::cover);
		// With coins 9, 7, 3, 0 and 1, stages 1 to 5 show 3, 2, 1, 0 and 1 stars.
		GameScreen.writeRecord(record(5, 9, 7, 3, 0, 1));
		open(START, 11);
		assertEquals("[1, 1, 1, 1, 1, 5, 5, 5, 5, 5, 5, 5]", anims("stage"));
		assertEquals("[3, 2, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0]", anims("stars"));
	}

	// 3
	@Test
	public void playStageOneHelpThenWalkAndBomb() throws Exception {
		launch();
		play(0);
		int[][] g = grid();
		// a cell next to a breakable with a way out of the blast within three steps
		List<int[]> to = path(g, px(), py(), (x, y) -> breakable(x, y) != null && away(g, x, y) != null);
		assertNotNull("no breakable the miner can bomb safely", to);
		int[] first = to.get(0);
		walk(to.subList(0, 1));
		d.frames(3);
		// Cells are 32 px, and a resting sprite sits at the cell's centre: cell * 32 + 16.
		assertEquals(first[0] * 32 + 16, player().x); // one cell, and no further
		assertEquals(first[1] * 32 + 16, player().y);
		walk(to.subList(1, to.size()));
		int ax = px(), ay = py();
		int[] b = breakable(ax, ay);
		// This is the resting animation for each facing: 3 right, 2 left, 0 down, 1 up.
		int face = b[0] > ax ? 3 : b[0] < ax ? 2 : b[1] > ay ? 0 : 1;
		// tilt takes the vertical part first, as walk does.
		d.tilt(3 * (b[1] - ay), 3 * (b[0] - ax)); // into the breakable: turns, stays
		// Animations 4 and above are steps, and those below 4 are resting facings.
		until("step", 4, () -> player().curAnamite >= 4);
		d.tilt(0, 0);
		until("idle", 8, () -> player().curAnamite < 4);
		assertEquals(ax * 32 + 16, player().x);
		assertEquals(ay * 32 + 16, player().y);
		assertEquals(face, player().curAnamite);
		List<HLSprite> left = new ArrayList<>();
		// These are the sprites that must survive the blast: those outside its 3x3 cells, or not
		// breakable.
		for (HLSprite s : HLWorld.spriteGroups[1])
			if (Math.max(Math.abs((s.x >> 5) - ax), Math.abs((s.y >> 5) - ay)) > 1 || !isBreakable(s))
				left.add(s);
		// A tap at the centre drops a bomb at the miner's position into group 7.
		d.tap(266, 160);
		assertEquals(1, HLWorld.spriteGroups[7].length);
		assertEquals(player().x, HLWorld.spriteGroups[7][0].x);
		assertEquals(player().y, HLWorld.spriteGroups[7][0].y);
		walk(away(g, ax, ay));
		// The surviving list must match in order as well as content.
		until("blast breaks its neighbours", 60, () -> Arrays.asList(HLWorld.spriteGroups[1]).equals(left));
		assertTrue(player().curAnamite < 4);
		assertEquals(0, HLWorld.spriteGroups[7].length);
	}

	// 4
	@Test
	public void walkingIntoAPitLoses() throws Exception {
		launch();
		// Stages 1 and 2 are unlocked, and stage 1 holds 5 coins.
		byte[] rec = record(2, 5);
		GameScreen.writeRecord(rec);
		play(1); // stage 2: the first with pits
		List<int[]> to = path(grid(), px(), py(), (x, y) -> has(0, 10, x, y));
		assertNotNull("no pit the miner can walk to", to);
		walk(to);
		boolean[] lose = { false };
		// The lose effect has gone by the time stage select shows, so |= keeps the fact that it
		// was seen.
		until("lose effect, then stage select", 90, () -> (lose[0] |= has(6, 20, -1, -1)) && stages());
		assertTrue(lose[0]);
		// Losing writes nothing to the record.
		assertArrayEquals(rec, GameScreen.getRecord());
		assertEquals("[1, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5]", anims("stage"));
	}

	// 5
	@Test
	public void keysThenDoorWinAndTheRecordSurvives() throws Exception {
		launch();
		play(0);
		AdStandIn.CALLS.clear();
		// the miner is put on each item's cell: the job here is what items do, not the walk
		// (playStageOneHelpThenWalkAndBomb)
		for (int t = 5; t <= 7; t++)
			take(t);
		int coins = 3;
		for (int i = 0; i < coins; i++)
			take(9);
		put(find(8));
		boolean[] win = { false };
		until("win effect, then stage select", 90, () -> (win[0] |= has(6, 19, -1, -1)) && stages());
		assertTrue(win[0]);
		assertEquals(Arrays.asList("showLargeAd", "hideAd"), AdStandIn.CALLS);
		assertEquals("[1, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5]", anims("stage"));
		d.stop();
		// A new Device is a fresh launch, so what follows can come only from the saved file.
		d = new Device();
		until("cover", 100, JobsTest::cover);
		open(START, 11);
		assertEquals("[1, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5]", anims("stage"));
		// Three coins give one star, as in stageSelectShowsUnlockedStagesAndStars.
		assertEquals("[1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", anims("stars"));
		// Byte 39 holds stage 1's coins, where record() puts them.
		assertEquals(coins, GameScreen.getRecord()[39]);
	}

	// 6
	@Test
	public void backAndPauseInPlay() throws Exception {
		launch();
		play(0);
		int x = player().x, y = player().y;
		double lit = light();
		// The bottom-left tap pauses the game.
		d.tap(32, 305);
		d.frames(1);
		assertTrue(GameScreen.Pause);
		assertNull(music());
		// The paused frame is dimmed below 60% of its brightness in play.
		assertTrue(light() < lit * 0.6);
		// "Tap To Continue" (its text colour) stands wholly inside its band, frame rows 225-285
		IntPredicate text = p -> p == 0xffd6d6d6;
		assertTrue(count(text) > 200);
		assertEquals(count(text), count(225, 285, text));
		// A tilt while paused must not move the miner.
		d.tilt(0, 3);
		d.frames(8);
		assertEquals(x, player().x);
		assertEquals(y, player().y);
		d.tilt(0, 0);
		d.tap(266, 100);
		assertFalse(GameScreen.Pause);
		assertEquals(GameDefine.soundDir[0], music());
		assertEquals(1, GameScreen.curState);
		d.tap(503, 305);
		until("stage select", 60, this::stages);
	}

	// 7
	@Test
	public void optionsSoundOffAndOnThenBack() throws Exception {
		launch();
		open(OPTIONS, 9);
		Bitmap on = d.frame();
		d.tap(266, 160);
		d.frames(1);
		assertFalse(HLSoundManager.soundOn);
		assertNull(music());
		// The frame with sound off differs, and with sound back on it matches the first exactly.
		assertFalse(on.sameAs(d.frame()));
		d.tap(266, 160);
		d.frames(1);
		assertTrue(HLSoundManager.soundOn);
		assertEquals(GameDefine.soundDir[2], music());
		assertTrue(on.sameAs(d.frame()));
		d.tap(503, 305);
		until("cover", 60, JobsTest::cover);
	}

	// 8
	@Test
	public void helpFromCoverShowsThreePages() throws Exception {
		launch();
		open(HELP, 12);
		pages(12);
		until("cover", 60, JobsTest::cover);
	}

	// 9
	@Test
	public void aboutInEnglishAndChinese() throws Exception {
		launch();
		open(ABOUT, 13);
		IntPredicate black = c -> Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60;
		IntPredicate red = c -> Color.red(c) > 180 && Color.green(c) < 80 && Color.blue(c) < 80;
		assertTrue(count(black) > 300);
		assertEquals(0, count(red));
		d.stop();
		// The locale is set before the new Device, so its activity starts in Chinese.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		d = new Device();
		assertFalse(FrameWork.isENG);
		until("cover", 100, JobsTest::cover);
		open(ABOUT, 13);
		assertTrue(count(red) > 300);
		assertEquals(0, count(black));
	}

	// 10
	@Test
	public void moreGamesListsPagesAndOpensTheStore() throws Exception {
		List<String> conf = Files.readAllLines(Paths.get("src/main/assets/config_content"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(conf.get(0).trim()).getPort()), 0);
		server.createContext("/", x -> {
			// Each request is answered with the file of the same path under stubs/more-games.
			byte[] b = Files.readAllBytes(Paths.get("stubs/more-games", x.getRequestURI().getPath()));
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		try {
			JSONArray games = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/more-games/games.json")), "UTF-8"));
			// A page holds four rows, so more than four games make a second page.
			assertTrue(games.length() > 4); // two pages
			launch();
			int rowH = HLUtil.creatImage(R.drawable.game_more_bg1).getHeight();
			// The shift binds after the subtraction, which centres the row on the 533 px screen.
			int rowX = 533 - HLUtil.creatImage(R.drawable.game_more_bg1).getWidth() >> 1;
			Bitmap arrow = HLUtil.creatImage(R.drawable.game_more_bu_right1);
			d.tap(50, 300);
			until("more games list", 100, () -> at(14) && IAHttp.isFinish);
			d.frames(1);
			for (int i = 0; i < 4; i++)
				assertIcon(games, i, rowX, rowH, i);
			// This is the tap on the next-page arrow at the bottom.
			d.tap(286 + arrow.getWidth() / 2, 320 - arrow.getHeight() / 2);
			d.frames(8);
			// Game 4 is the first row of page two.
			assertIcon(games, 4, rowX, rowH, 0);
			// Tapping the first row opens that game's store link.
			d.tap(266, rowH / 2);
			assertTrue(d.log.toString(), d.log.contains("intent " + games.getJSONObject(4).getString("google_add")));
			// no network: the tip, and no list
			ConnectivityManager cm = (ConnectivityManager) d.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
			d.tap(533 - 20, 320 - 10);
			until("cover", 60, JobsTest::cover);
			// Only log entries after this point are checked for intents.
			int intents = d.log.size();
			d.tap(50, 300);
			until("more games", 100, () -> at(14));
			d.frames(10);
			assertTrue(d.log.contains("toast " + Constants.NON_INTERNET_TIP));
			assertFalse(IAHttp.isFinish);
			d.tap(266, rowH / 2);
			for (String l : d.log.subList(intents, d.log.size()))
				assertFalse(l, l.startsWith("intent"));
		} finally {
			server.stop(0);
		}
	}

	// 11
	@Test
	public void rateOkOpensTheStorePage() throws Exception {
		launch();
		d.tap(50, 220);
		until("rate dialog", 20, () -> d.log.stream().anyMatch(l -> l.startsWith("dialog " + Constants.RATE_TIT_EN)));
		d.dialog(true);
		assertTrue(d.log.toString(), d.log.contains("intent market://details?id=com.IA.MinerGP"));
	}

	// 12
	@Test
	public void exitOkOpensMoreGamesAndQuitExits() throws Exception {
		launch();
		d.tap(266, EXIT);
		until("quit dialog", 30, () -> d.log.stream().anyMatch(l -> l.startsWith("dialog " + Constants.QUIT_TIT_EN)));
		d.dialog(true);
		until("more games", 60, () -> at(14));
		d.tap(533 - 20, 320 - 10);
		until("cover", 60, JobsTest::cover);
		int n = d.log.size();
		d.tap(266, EXIT);
		// The test waits for a log entry that is new since the first dialog.
		until("quit dialog again", 30, () -> d.log.size() > n && d.log.get(d.log.size() - 1).startsWith("dialog"));
		d.dialog(false);
		until("exit", 60, () -> d.guard.exited);
		assertTrue(GameScreen.Exit);
		assertTrue(d.activity.isFinishing());
	}

	// 13
	@Test
	public void adsAtCoverStageSelectPlayAndLoss() throws Exception {
		launch();
		assertEquals(Arrays.asList("showLargeAd"), AdStandIn.CALLS);
		play(0);
		assertEquals(Arrays.asList("showLargeAd", "hideAd", "showAd"), AdStandIn.CALLS);
		d.tap(266, 160); // a bomb at the miner's feet, who stays
		until("stage select", 120, this::stages);
		assertEquals(Arrays.asList("showLargeAd", "hideAd", "showAd", "showLargeAd", "hideAd"), AdStandIn.CALLS);
		// the full-screen ad of a win: keysThenDoorWinAndTheRecordSurvives
	}

	// ---- helpers ----

	void launch() throws Exception {
		d = new Device();
		until("cover", 100, JobsTest::cover);
	}

	/** Waits until c holds, at most max frames. */
	void until(String what, int max, BooleanSupplier c) {
		// c is tested before every frame, so at most max frames run, and a failure shows the log.
		for (int i = 0; !c.getAsBoolean(); i++) {
			if (i == max)
				fail(what + ": not within " + max + " frames; " + d.log);
			d.frames(1);
		}
	}

	static boolean still() {
		return GameScreen.transitionDirect == GameScreen.TRANSITION_DIRECT_NONE && !GameScreen.onLoading;
	}

	/** The cover with every menu item touchable. */
	static boolean cover() {
		if (!(GameScreen.curSubScreen instanceof ScreenCover) || !still())
			return false;
		HLSprite[] m = (HLSprite[]) get(GameScreen.curSubScreen, "menu");
		for (int i = 0; m != null && i < m.length; i++)
			if (m[i] != null && m[i].curAnamite != i * 4 + 1)
				return false;
		return m != null;
	}

	static boolean at(int state) {
		return GameScreen.curSubScreen instanceof Screen_Main && GameScreen.curState == state && still();
	}

	/** Stage select with every icon shown, ready (1) or locked (5). */
	boolean stages() {
		if (!at(11) || get(GameScreen.curSubScreen, "stage") == null)
			return false;
		for (HLSprite s : sprites("stage"))
			if (s.curAnamite != 1 && s.curAnamite != 5)
				return false;
		return true;
	}

	/** Taps the cover's item at y and waits for the Screen_Main state it opens. */
	void open(int y, int state) {
		d.tap(266, y);
		// State 11 is reached before its icons exist, so stage select waits on stages() instead.
		until("state " + state, 60, state == 11 ? this::stages : () -> at(state));
	}

	/** From the cover: stage select, the stage, its help pages when it is the first; until play. */
	void play(int stage) {
		open(START, 11);
		// Stage icons sit 4 to a row, 118 px apart, with rows 72 px apart. Stage 5 is at (88,199).
		d.tap(88 + 118 * (stage % 4), 127 + 72 * (stage / 4));
		// Stage 1 goes through its help pages, in state 16, before play.
		until("stage loaded", 100, () -> at(stage == 0 ? 16 : 1));
		if (stage == 0)
			pages(16);
		until("play", 60, () -> at(1));
	}

	/** Three help pages of the given state, a tap each: the first two taps show the next page. */
	void pages(int state) {
		for (int i = 0; i < 3; i++) {
			Bitmap page = d.frame();
			d.tap(266, 160);
			d.frames(1);
			if (i < 2) {
				assertTrue("help page " + (i + 2), at(state));
				assertFalse("help page " + (i + 2), page.sameAs(d.frame()));
			}
		}
	}

	static Object get(Object o, String name) {
		try {
			// Passing a Class reads a static field of it.
			Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static HLSprite[] sprites(String name) {
		return (HLSprite[]) get(GameScreen.curSubScreen, name);
	}

	static String anims(String name) {
		int[] a = Arrays.stream(sprites(name)).mapToInt(s -> s.curAnamite).toArray();
		return Arrays.toString(a);
	}

	/** A record (Screen_Main.save_game's layout) with stages 1..open of scene 1 unlocked and their coins. */
	static byte[] record(int open, int... coins) {
		// Byte 0 is set to 1, stage unlock flags start at byte 3, and coins start at byte 39.
		// Coins above 127 wrap negative as bytes.
		byte[] r = new byte[75];
		r[0] = 1;
		for (int i = 0; i < open; i++)
			r[3 + i] = 1;
		for (int i = 0; i < coins.length; i++)
			r[39 + i] = (byte) coins[i];
		return r;
	}

	/** The asset the background music plays, or null when none plays. */
	static String music() throws Exception {
		MediaPlayer m = (MediaPlayer) get(HLSoundManager.class, "music");
		// A paused or stopped player counts as no music.
		if (m == null || !m.isPlaying())
			return null;
		for (String s : GameDefine.soundDir)
			try (AssetFileDescriptor a = HLUtil.curActivity.getAssets().openFd(s)) {
				// Both sides are built from the descriptor's offset, through the transform set in
				// setUp.
				if (shadowOf(m).getDataSource().equals(DataSource.toDataSource(a.getFileDescriptor(), a.getStartOffset(), a.getLength())))
					return s;
			}
		// Music is playing, but it matches none of the known assets.
		return "?";
	}

	/** Pixels of the last frame that p accepts. */
	int count(IntPredicate p) {
		return count(0, d.frame().getHeight(), p);
	}

	/** Pixels of the last frame's rows y0 to y1 (exclusive) that p accepts. */
	int count(int y0, int y1, IntPredicate p) {
		Bitmap f = d.frame();
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < f.getWidth(); x++)
				if (p.test(f.getPixel(x, y)))
					n++;
		return n;
	}

	/** Mean brightness of the frame's upper part (above the pause band). */
	double light() {
		Bitmap f = d.frame();
		long s = 0;
		for (int y = 60; y < 200; y++)
			for (int x = 0; x < f.getWidth(); x++)
				s += Color.red(f.getPixel(x, y)) + Color.green(f.getPixel(x, y)) + Color.blue(f.getPixel(x, y));
		// Brightness is the sum of three channels, from 0 to 765, averaged over rows 60 to 199.
		return s / (140.0 * f.getWidth());
	}

	/** The icon of game k (the stand-in's file) drawn at half size in row i. */
	void assertIcon(JSONArray games, int k, int rowX, int rowH, int i) throws Exception {
		Bitmap icon = BitmapFactory.decodeFile("stubs/more-games" + new URL(games.getJSONObject(k).getString("pic")).getPath());
		int want = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
		// The logical 533x320 point is scaled to the device frame. At half size, the icon's centre
		// is a quarter of its size in from the row's 5,7 margin.
		int got = d.frame().getPixel((int) ((rowX + 5 + icon.getWidth() / 4) * Device.W / 533f),
				(int) ((7 + rowH * i + icon.getHeight() / 4) * Device.H / 320f));
		// A summed channel difference under 24 allows for the blur of scaling.
		assertTrue("game " + k + " in row " + i, Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.green(want) - Color.green(got))
				+ Math.abs(Color.blue(want) - Color.blue(got)) < 24);
	}

	// ---- the miner and the map, read from the loaded world ----

	static HLSprite player() {
		return HLWorld.spriteGroups[3].length == 0 ? null : HLWorld.spriteGroups[3][0];
	}

	static int px() {
		// Shifting by 5 divides by the 32 px cell size.
		return player().x >> 5;
	}

	static int py() {
		return player().y >> 5;
	}

	/** Whether group g holds a sprite of type t on cell (x, y) (anywhere for x < 0). */
	static boolean has(int g, int t, int x, int y) {
		for (HLSprite s : HLWorld.spriteGroups[g])
			if (s.type == t && (x < 0 || (s.x >> 5) == x && (s.y >> 5) == y))
				return true;
		return false;
	}

	static boolean isBreakable(HLSprite s) {
		return s.type == 3 || s.type == 4 || s.type == 16 || s.type == 18;
	}

	/** A breakable map object beside cell (x, y), as its cell. */
	static int[] breakable(int x, int y) {
		for (HLSprite s : HLWorld.spriteGroups[1])
			if (isBreakable(s) && Math.abs((s.x >> 5) - x) + Math.abs((s.y >> 5) - y) == 1)
				return new int[] { s.x >> 5, s.y >> 5 };
		return null;
	}

	/** Cells: 1 the miner can't enter (walls, map objects), 2 deadly (pits, spikes, a spider's lane and a cell round it). */
	static int[][] grid() {
		byte[][] info = HLCreatWorldMap.mapInfo;
		int[][] g = new int[info.length][info[0].length];
		for (int y = 0; y < g.length; y++)
			for (int x = 0; x < g[0].length; x++)
				g[y][x] = info[y][x] == 0 ? 1 : 0;
		for (HLSprite s : HLWorld.spriteGroups[1])
			g[s.y >> 5][s.x >> 5] = 1;
		for (HLSprite s : HLWorld.spriteGroups[0])
			if (s.type == 10 || s.type == 11)
				g[s.y >> 5][s.x >> 5] = 2;
		// The lane runs from the least to the greatest of x, src_x and des_x (and likewise for y),
		// plus one cell. Only free cells are marked 2, so walls stay 1.
		for (HLSprite s : HLWorld.spriteGroups[4])
			for (int y = (Math.min(s.y, Math.min(s.src_y, s.des_y)) >> 5) - 1; y <= (Math.max(s.y, Math.max(s.src_y, s.des_y)) >> 5) + 1; y++)
				for (int x = (Math.min(s.x, Math.min(s.src_x, s.des_x)) >> 5) - 1; x <= (Math.max(s.x, Math.max(s.src_x, s.des_x)) >> 5) + 1; x++)
					if (y >= 0 && x >= 0 && y < g.length && x < g[0].length && g[y][x] == 0)
						g[y][x] = 2;
		return g;
	}

	interface Goal {
		boolean test(int x, int y);
	}

	/** The shortest walk (cells after the start) from (sx, sy) over free cells to a cell goal accepts, which may be deadly; null if none. */
	static List<int[]> path(int[][] g, int sx, int sy, Goal goal) {
		int w = g[0].length;
		int[] prev = new int[g.length * w];
		Arrays.fill(prev, -2);
		// In prev, -2 marks a cell not yet reached and -1 marks the start.
		prev[sy * w + sx] = -1;
		ArrayDeque<Integer> q = new ArrayDeque<>(Arrays.asList(sy * w + sx));
		while (!q.isEmpty()) {
			int k = q.poll(), x = k % w, y = k / w;
			// The start itself never counts as the goal, so a walk is at least one cell long.
			if (goal.test(x, y) && prev[k] != -1) {
				LinkedList<int[]> out = new LinkedList<>();
				for (; prev[k] != -1; k = prev[k])
					out.addFirst(new int[] { k % w, k / w });
				return out;
			}
			// A deadly cell can be the goal, but no walk goes on through it. A deadly start is
			// exempt.
			if (g[y][x] != 0 && prev[k] != -1)
				continue;
			for (int[] m : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
				int nx = x + m[0], ny = y + m[1];
				// Walls are never entered. Deadly cells are queued only so the goal test can
				// accept them.
				if (ny >= 0 && nx >= 0 && ny < g.length && nx < w && prev[ny * w + nx] == -2 && g[ny][nx] != 1) {
					prev[ny * w + nx] = k;
					q.add(ny * w + nx);
				}
			}
		}
		return null;
	}

	/** A walk of at most three free cells from (x, y) out of its bomb's 3x3 blast, or null. */
	static List<int[]> away(int[][] g, int x, int y) {
		// The goal is a free cell outside the 3x3 square centred on the bomb.
		List<int[]> p = path(g, x, y, (ex, ey) -> g[ey][ex] == 0 && Math.max(Math.abs(ex - x), Math.abs(ey - y)) > 1);
		// A way out longer than three cells counts as none.
		return p != null && p.size() <= 3 ? p : null;
	}

	/** Tilts the miner along cells, a step at a time: tilt, and level the device once the step has started. */
	void walk(List<int[]> cells) {
		for (int[] c : cells) {
			HLSprite p = player();
			// signum keeps each tilt to one cell, however far the target is.
			d.tilt(3 * Integer.signum(c[1] - (p.y >> 5)), 3 * Integer.signum(c[0] - (p.x >> 5)));
			until("step", 4, () -> p.curAnamite >= 4);
			d.tilt(0, 0);
			// The step is done when the miner rests centred on c, that is, when its animation is
			// outside 4 to 11.
			until("at " + c[0] + "," + c[1], 8, () -> p.x == c[0] * 32 + 16 && p.y == c[1] * 32 + 16 && (p.curAnamite < 4 || p.curAnamite >= 12));
		}
	}

	/** The first sprite of type t in group 0 (items). */
	static HLSprite find(int t) {
		for (HLSprite s : HLWorld.spriteGroups[0])
			if (s.type == t)
				return s;
		// fail throws AssertionError, so the return is never reached.
		fail("no item of type " + t);
		return null;
	}

	/** Puts the idle miner on s's cell, between two game frames. */
	void put(HLSprite s) {
		HLSprite p = player();
		// The position is set between two frames, up to three times, until it still holds after a
		// frame.
		for (int i = 0; i < 3 && (p.x != s.x || p.y != s.y); i++) {
			d.frames(1);
			p.setPos(s.x, s.y);
			d.frames(1);
		}
		assertTrue(p.x == s.x && p.y == s.y);
	}

	/** Puts the miner on an item of type t and waits until it is taken. */
	void take(int t) {
		HLSprite s = find(t);
		put(s);
		// An item is taken once it leaves group 0.
		until("item " + t + " taken", 20, () -> !Arrays.asList(HLWorld.spriteGroups[0]).contains(s));
	}
}

package com.FrameWork;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;

import com.SyvoNex.HLCreatWorldMap;
import com.SyvoNex.HLSensor;
import com.SyvoNex.HLSoundManager;
import com.SyvoNex.HLSprite;
import com.SyvoNex.HLUtil;
import com.SyvoNex.HLWorld;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The play rules the job tests rest on, run on Screen_Main frame by frame from the test (no game
 * loop): stars and locks from the record, unlocking, bombs, a blocked step, the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageRulesTest {
	Screen_Main s = new Screen_Main();

	@Before
	public void fresh() throws Exception {
		// Each test begins from restored statics and a fresh GameScreen on a new activity.
		Device.restore(); // the game's statics as in a new process
		Activity act = Robolectric.setupActivity(Activity.class);
		HLUtil.curActivity = act;
		new GameScreen(act);
		GameScreen.sensor = new HLSensor(act);
		HLSoundManager.soundOn = false;
		act.deleteFile("NMinerTEL_RD");
	}

	@After
	public void loaded() throws Exception {
		// This waits with no time limit while GameScreen.onLoading holds, so no loading runs into
		// the next test.
		while (GameScreen.onLoading) // a stage's loading painter ends by itself
			Thread.sleep(5);
	}

	Object get(String field) throws Exception {
		Field f = Screen_Main.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(s);
	}

	/** Animations of the stage select's 12 stage icons and 12 star rows. */
	String icons() throws Exception {
		// The 12 stage icons come first, then the 12 star rows, each adding its curAnamite.
		String r = "";
		for (String f : new String[] { "stage", "stars" })
			for (HLSprite x : (HLSprite[]) get(f))
				r += x.curAnamite;
		return r;
	}

	/** Loads stage n (0-based) and plays it: state 1, no touch, level. */
	HLSprite play(int n) {
		Screen_Main.curStageNum = n;
		// Init runs in state 0, then play is set as state 1; -1 input coordinates mean no touch.
		GameScreen.curState = 0;
		s.init();
		GameScreen.curState = 1;
		GameScreen.inputX1 = GameScreen.inputY1 = -1;
		tilt(0, 0);
		// The first sprite of group 3 is taken as the miner.
		return HLWorld.spriteGroups[3][0];
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			s.logic();
	}

	void tilt(float x, float y) {
		GameScreen.sensor.mySensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, 9.8f }).build());
	}

	@Test
	public void starsAndLocksFromTheRecord() throws Exception {
		// The layout is bytes 0-2 scene flags, 3-38 stage flags at 3+scene*12+stage, and 39-74 the
		// matching scores.
		byte[] r = new byte[75]; // 3 scenes, 3x12 stages, 3x12 scores
		r[0] = 1;
		byte[] coins = { 0, 1, 6, 7, 8, 9 };
		for (int i = 0; i < 6; i++) {
			r[3 + i] = 1;
			// Coins 0,1,6,7,8,9 give stars 0,1,1,2,2,3.
			r[39 + i] = coins[i];
		}
		GameScreen.writeRecord(r);
		GameScreen.curState = 11;
		s.init();
		// unlocked stages appear (0), locked ones show their lock (4); stars: 9 coins 3, 7-8 two, 1-6 one
		assertEquals("000000444444" + "011223000000", icons());
		// a record cut short: what it holds is read, the rest is kept, the record stays as it is
		GameScreen.writeRecord(new byte[] { 1, 1, 0, 1, 0 });
		Screen_Main.clear_tag = 11;
		s.init();
		assertArrayEquals(new byte[] { 1, 1, 0 }, Screen_Main.sceneLock);
		assertEquals("040000444444" + "011223000000", icons());
		// Reading the short record does not rewrite it.
		assertEquals(5, GameScreen.getRecord().length);
	}

	@Test
	public void clearingAStageUnlocks() throws Exception {
		play(1);
		// Stage 4 opens stage 5; scene 0's last stage opens scene 1 and its stage 0; the last
		// stage of scene 2 opens nothing.
		int[][] cases = { { 0, 4 }, { 0, 11 }, { 2, 11 } }; // scene, stage
		for (int[] c : cases) {
			Screen_Main.curSceneNum = c[0];
			Screen_Main.curStageNum = c[1];
			// This is the view centre: the camera offset plus half of the 533x320 view.
			s.creatEffectSprite(19, HLCreatWorldMap.camera_x_ofMap + 266, HLCreatWorldMap.camera_y_ofMap + 160, (byte) 3);
			frames(30); // the win banner, then the save
		}
		assertArrayEquals(new byte[] { 0, 1, 0 }, Screen_Main.sceneLock); // the scene after a scene's last stage
		assertEquals("[0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0]", Arrays.toString(Screen_Main.stageLock[0]));
		assertEquals("[1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(Screen_Main.stageLock[1]));
		assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(Screen_Main.stageLock[2]));
		byte[] r = GameScreen.getRecord();
		assertEquals(75, r.length);
		assertEquals("[1, 1, 0]", Arrays.toString(Arrays.copyOf(r, 3)));
		// The indexes are 3+5 for scene 0 stage 5, 3+12 for scene 1 stage 0, and 3+24 for scene 2
		// stage 0.
		assertEquals("1 1 0", r[3 + 5] + " " + r[3 + 12] + " " + r[3 + 24]);
	}

	@Test
	public void bombLimitAndPickups() throws Exception {
		HLSprite p = play(1);
		Field wudi = Screen_Main.class.getDeclaredField("player_iswudi");
		wudi.setAccessible(true);
		wudi.setInt(s, 1); // the blasts leave the miner standing
		assertEquals(1, Screen_Main.BOMB_MAX);
		Method item = Screen_Main.class.getDeclaredMethod("creatItemSprite", int.class, int.class, int.class);
		item.setAccessible(true);
		for (int i = 0; i < 5; i++)
			item.invoke(s, 12, p.x, p.y); // five bomb pickups (baoshi) under the miner
		frames(1);
		assertEquals(5, Screen_Main.BOMB_MAX); // 1 + 5, capped at 5
		// Eight taps give only six bombs, so the cap on live bombs is BOMB_MAX + 1.
		for (int i = 0; i < 8; i++) { // a tap a frame in the play area
			GameScreen.inputX1 = 266;
			GameScreen.inputY1 = 160;
			frames(1);
		}
		assertEquals(6, HLWorld.spriteGroups[7].length); // BOMB_MAX + 1 live bombs
		assertEquals(6, Screen_Main.cur_bomb_num);
		// Forty frames are enough for every fuse to run out.
		frames(40);
		assertEquals(0, HLWorld.spriteGroups[7].length);
		assertEquals(0, Screen_Main.cur_bomb_num); // they went off: room for new ones
		GameScreen.inputX1 = 266;
		GameScreen.inputY1 = 160;
		frames(1);
		assertEquals(1, HLWorld.spriteGroups[7].length);
	}

	@Test
	public void blockedStepTurnsInPlace() {
		// With 32 px cells, the centre of cell (1,1) is 1*32+16 = 48.
		HLSprite p = play(1); // map 2: the miner at cell (1,1), walls left of and above him
		assertEquals("48,48 0", p.x + "," + p.y + " " + p.curAnamite);
		// A negative accelerometer y steers left; a negative x steers up.
		tilt(0, -3); // left, into the wall
		frames(3);
		tilt(0, 0);
		frames(6);
		assertEquals("48,48 2", p.x + "," + p.y + " " + p.curAnamite); // facing left, not moved
		tilt(-3, 0); // up, into the wall
		frames(3);
		tilt(0, 0);
		frames(6);
		assertEquals("48,48 1", p.x + "," + p.y + " " + p.curAnamite);
		tilt(0, 3); // right: a free cell
		frames(3);
		tilt(0, 0);
		frames(6);
		// The next cell's centre is 2*32+16 = 80; animation 3 faces right.
		assertEquals("80,48 3", p.x + "," + p.y + " " + p.curAnamite);
	}

	@Test
	public void mapTilesRowByRow() throws Exception {
		play(1);
		Field res = HLCreatWorldMap.class.getDeclaredField("mapRes");
		res.setAccessible(true);
		Bitmap tiles = (Bitmap) res.get(null), b = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
		// Tile 4 is column 4 of row 0, at x 64, so pixel (8,16) of the cell is (72,16) of the
		// image.
		HLCreatWorldMap.MAP_GIRD_WIDTH = 16; // cells 16 wide, 32 high: the 96 px tile image holds six a row
		HLCreatWorldMap.MapData = new int[][] { { 4 } };
		HLCreatWorldMap.camera_x_ofMap = HLCreatWorldMap.camera_y_ofMap = 0;
		((HLCreatWorldMap) get("worldMain")).renderMap(new Canvas(b));
		assertEquals(tiles.getPixel(72, 16), b.getPixel(8, 16)); // tile 4 is (64, 0)
	}

	@Test
	public void cameraStaysOnTheMap() {
		// The camera's bounds are x 608-533 = 75 and y 352-320 = 32.
		HLSprite p = play(1); // map 2 is 608x352, the view 533x320
		frames(1);
		assertEquals("0,0", HLCreatWorldMap.camera_x_ofMap + "," + HLCreatWorldMap.camera_y_ofMap);
		p.setPos(1000, 1000); // the camera follows the miner by a quarter a frame
		frames(30);
		assertEquals("75,32", HLCreatWorldMap.camera_x_ofMap + "," + HLCreatWorldMap.camera_y_ofMap);
		// Centring him gives a camera of 304-266 = 38 and 176-160 = 16.
		p.setPos(304, 176); // a cell centre, where he stays
		frames(30);
		assertEquals("38,16", HLCreatWorldMap.camera_x_ofMap + "," + HLCreatWorldMap.camera_y_ofMap);
		// A negative position clamps the camera to 0,0.
		p.setPos(-300, 100);
		frames(30);
		assertEquals("0,0", HLCreatWorldMap.camera_x_ofMap + "," + HLCreatWorldMap.camera_y_ofMap);
	}
}

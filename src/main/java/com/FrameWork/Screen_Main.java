/*
 * Runs one sub-screen of the game: init loads the images and sprites for the state in
 * GameScreen.curState, logic advances that state once per frame, and render draws it. The states
 * cover the level itself plus settings, scene and stage pickers, help, about and a paged list of
 * other games. A level starts in initGameState, which builds the map and world and turns the map's
 * sprite list into sprites; each frame then updates items, map blocks, bombs, the player, effects
 * and enemies in that order. Unlock flags and coin scores live in static arrays that load_game and
 * save_game move to and from a 75-byte record. Before a state is left it is stored in clear_tag,
 * so the next init call frees that state's images.
 */
package com.FrameWork;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.IA.MinerGP.FrameWork;
import com.IA.MinerGP.IAHttp;
import com.IA.MinerGP.R;
import com.SyvoNex.HLCDGroup;
import com.SyvoNex.HLCreatWorldMap;
import com.SyvoNex.HLSoundManager;
import com.SyvoNex.HLSprite;
import com.SyvoNex.HLSubScreen;
import com.SyvoNex.HLTextBox;
import com.SyvoNex.HLTileGroup;
import com.SyvoNex.HLUtil;
import com.SyvoNex.HLWorld;

import define.GameDefine;
import define.MapResDefine;
import define.SpriteNameMacro;
import define.WorldDefine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The class is main control the subScreen in the GameScreen. and in the class,
 * it will be create the game world and create and logic and render all the
 * Actor.
 */
public class Screen_Main implements HLSubScreen, SpriteNameMacro, GameDefine,
		WorldDefine {

	public static final byte CHANGE_DIRECT_EAST = 1;

	public static final byte CHANGE_DIRECT_WEST = 2;

	public static final byte CHANGE_DIRECT_DOWN = 3;

	public static final byte CHANGE_DIRECT_UP = 4;

	public static final byte SHOCK_OFSIZE_X_BIG = 8;

	public static final byte SHOCK_OFSIZE_Y_BIG = 15;

	public static final byte SHOCK_OFSIZE_Y_SMALL = 4;

	public static final byte SHOCK_TIMER_X_BIG = 8;

	public static final byte SHOCK_TIMER_Y_BIG = 15;

	public static final byte SHOCK_TIMER_Y_SMALL = 6;

	/**
	 * Height of the translucent strip that render_Dailog draws from y 260 down to y 320.
	 */
	private static final int DAILOG_HEIGHT = 60;

	/**
	 * One flag per key item, indexed 0 to 2 for sprite types 5, 6 and 7; a flag becomes 1 when
	 * that key's pickup animation ends, the door (type 8) opens only when all three are nonzero,
	 * and initGameState resets them for each level.
	 */
	private byte[] keys = new byte[3];

	/**
	 * Bombs now on the field: createBomb adds one per bomb placed, logic_Bomb takes one off when a
	 * bomb's fuse animation ends, and initGameState sets it back to 0.
	 */
	public static int cur_bomb_num;

	/**
	 * Bomb limit for the level: initGameState sets it to 5 or 1 from save slot 3, and each gem
	 * pickup raises it by one with a cap of 5.
	 */
	public static int BOMB_MAX;

	/**
	 * Tiles for the in-level HUD, built by initGameUI; their indices follow the order the tiles
	 * are added there.
	 */
	private HLTileGroup gameUiImage;

	/**
	 * Map of the current level, rebuilt by initGameState for curStageNum; it also moves the
	 * camera, tests obstacles and moves enemies.
	 */
	private HLCreatWorldMap worldMain;

	private HLWorld world;

	private HLSprite curPlayer;

	/**
	 * Index used by the picker and help screens: -1 means no scene highlighted, and on the help
	 * screens 0 to 2 select a page while 3 means the last page has been passed.
	 */
	private int curIndex;

	/**
	 * Which arrow is held on the more-games screen: -1 none, 0 left, 1 right; renderGameMore draws
	 * the pressed tile for the held arrow.
	 */
	private static int game_more_arrow;

	private static int game_more_page;

	/**
	 * Index of the last page of the game list, computed from IAHttp.GAME_NUM in logic.
	 */
	private static int game_more_pagenum;

	private final int GAME_MORE_ICON_NUM = 4;

	/**
	 * True while a page turn is pending; it blocks the back button and further arrow taps until
	 * the turn is done.
	 */
	private static boolean game_more_touch;

	/**
	 * Frames counted since an arrow tap; the page changes once it passes 6.
	 */
	private static int game_more_bu_time;

	private HLSprite ui_coin;

	/**
	 * Coins picked up in the current level; when the level is passed it is stored as that stage's
	 * score, which sets the stars on the stage picker.
	 */
	private byte coinNum;

	/**
	 * Player position stored when the death animation ends.
	 */
	private int player_x;

	private int player_y;

	private HLSprite topbar;

	private HLSprite kaiqi;

	private HLSprite[] stars;

	private HLSprite[] stage;

	private int gameTimer;

	/**
	 * Shared with other screens through the static field; it indexes the first dimension of
	 * stageLock and stageScore.
	 */
	public static int curSceneNum; // 0,1,2

	/**
	 * Nonzero entries mark scenes that can be chosen; entry 0 is forced to 1 on every load and
	 * save.
	 */
	public static byte[] sceneLock = new byte[3];

	public static int curStageNum; // 0,1,2...n

	/**
	 * Unlock flags per [scene][stage]; a nonzero flag starts that stage's picker sprite in its
	 * unlocked animation.
	 */
	public static byte stageLock[][] = new byte[3][12];

	/**
	 * Coin count recorded per [scene][stage]; 9 gives three stars, 7 or 8 two, 1 to 6 one,
	 * anything else none.
	 */
	public static byte stageScore[][] = new byte[3][12];

	/**
	 * State whose images init should free on its next call; -1 means nothing to free, and init
	 * resets it to -1 after freeing.
	 */
	public static int clear_tag;

	private HLTileGroup selSceneImage;

	private HLTileGroup selStageImage;

	private HLTileGroup helpImage;

	private HLTileGroup aboutImage;

	private HLTileGroup settingImage;

	private HLTileGroup smsImage;

	private HLTileGroup moreImage;

	/**
	 * Lines of the about screen; render centres every line using the width of the third line, so
	 * all lines share one left edge.
	 */
	public static final String[] aboutStr_zh = { "关于", "游戏名称: 《勇闯炸弹岛》",
			"客服邮箱：support@studio.example" };

	public static final String[] aboutStr = { "ABOUT",
			"GAME NAME: BOMB ISLAND-DEAD HARD", "EMAIL:SUPPORT@STUDIO.EXAMPLE" };

	/**
	 * Equal gap between and around the three scene frames, computed in init from the screen width.
	 */
	private int SEL_SCENE_WID_SCALE;

	private int SEL_STAGE_WID_SCALE;

	private int SEL_STAGE_HEI_SCALE;

	/**
	 * Stage picker grid: tiles start 80 pixels down and each tile's touch area is 60 by 50 pixels
	 * around its sprite.
	 */
	private static final int STAGE_START_Y = 80;

	private static final int STAGE_FRAME_WID = 60;

	private static final int STAGE_FRAME_HEI = 50;

	/**
	 * Hit rectangles of the more-games screen, filled in by getGameMoreButtonXY from tile sizes;
	 * the right arrow shares the left arrow's y, width and height.
	 */
	private int game_more_bu_back_x;

	private int game_more_bu_back_y;

	private int game_more_bu_back_w;

	private int game_more_bu_back_h;

	private int game_more_bu_back_left_x;

	private int game_more_bu_back_left_y;

	private int game_more_bu_back_left_w;

	private int game_more_bu_back_left_h;

	private int game_more_bu_back_right_x;

	private int game_more_touch_x;

	private int game_more_touch_y;

	private int game_more_touch_w;

	private int game_more_touch_h;

	/**
	 * Vertical gap between list rows; set to 0, so the rows sit edge to edge.
	 */
	private int game_more_touch_H;

	/**
	 * One text box per visible row of the game list, holding that entry's description for the
	 * current page.
	 */
	private HLTextBox game_more_des1;

	private HLTextBox game_more_des2;

	private HLTextBox game_more_des3;

	private HLTextBox game_more_des4;

	/**
	 * Invincibility frames a newly created player starts with; it is set to 0 when the player
	 * dies.
	 */
	private int player_wudi;

	/**
	 * 1 when save slot 3 holds 1; then bomb blasts do not kill the player, though pits, type 11
	 * items and spiders still can.
	 */
	private int player_iswudi;

	public Screen_Main() {
	}

	/**
	 * creat the sprite of one entry of the scene.
	 * 
	 * @param i
	 */
	public final void createSceneSprite(int i) {
		// Maps the name of map entry i to a sprite type. Blocks and obstacles go through
		// createMapSprite with the entry's animation, pickups through creatItemSprite, the pit
		// through creatPitSprite, "player" sets curPlayer, and "spider" passes its patrol offsets.
		// A name that matches no branch creates nothing. The numbers must match the cases in
		// logic_MapObject (5 to 7 keys, 8 door, 9 coin, 10 pit, 11, 12 gem) and in logic_MapSprite
		// (3, 4, 16, 18 breakable; 13 to 15 and 17 fixed).
		if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("detec_grass")) {
			createMapSprite(3,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("stone1")) {
			createMapSprite(16,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("box")) {
			createMapSprite(18,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("stone2")) {
			createMapSprite(17,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_flower")) {
			createMapSprite(4,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_key1")) {
			creatItemSprite(5,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_key2")) {
			creatItemSprite(6,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_key3")) {
			creatItemSprite(7,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_door")) {
			creatItemSprite(8,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_pit")) {
			creatPitSprite(10, HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("detec_ding")) {
			creatItemSprite(11,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("coin")) {
			creatItemSprite(9,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("baoshi")) {
			creatItemSprite(12,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("obs_stone")) {
			createMapSprite(13,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("obs_tree1")) {
			createMapSprite(14,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName
				.equals("obs_tree2")) {
			createMapSprite(15,
					HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("player")) {
			createPlayer(HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y, (byte) 0,
					HLSprite.SPRT_PRI_NORMAL);
		} else if (HLCreatWorldMap.sceneSprGroup[i].spriteName.equals("spider")) {
			createEnemy(HLCreatWorldMap.sceneSprGroup[i].x,
					HLCreatWorldMap.sceneSprGroup[i].y,
					HLCreatWorldMap.sceneSprGroup[i].bottom,
					HLCreatWorldMap.sceneSprGroup[i].left,
					HLCreatWorldMap.sceneSprGroup[i].right,
					HLCreatWorldMap.sceneSprGroup[i].top,
					HLCreatWorldMap.sceneSprGroup[i].actNum);
		}
	}

	/**
	 * creat Sprite on the active scene.
	 */
	public final void creatScenceSprites() {
		// Walks the map list from its last entry to its first, so sprites are added to the world
		// in reverse list order. world must exist first, because every create method adds to it.
		for (int i = HLCreatWorldMap.sceneSprGroup.length - 1; i >= 0; i--) {
			createSceneSprite(i);
		}
	}

	/**
	 * change the subScreen'S state.
	 */
	@Override
	public void init() {
		// First stage of init: free the images of the state named in clear_tag, the state being
		// left. Leaving the stage picker also drops the stage, star and top bar sprites, so they
		// are rebuilt with fresh lock and score data next time. Leaving the more-games screen also
		// stops the music.
		switch (clear_tag) {
		case RUN_GAME:
			if (gameUiImage != null) {
				gameUiImage.clear();
				gameUiImage = null;
			}
			ui_coin = null;
			break;
		case SETTING:
			if (settingImage != null) {
				settingImage.clear();
				settingImage = null;
			}
			break;
		case SEL_SCENE:
			if (selSceneImage != null) {
				selSceneImage.clear();
				selSceneImage = null;
			}
			break;
		case SEL_STAGE:
			if (selStageImage != null) {
				selStageImage.clear();
				selStageImage = null;
			}

			if (stage != null) {
				for (int i = 0; i < stage.length; i++) {
					stage[i] = null;
				}
				stage = null;
			}

			if (stars != null) {
				for (int i = 0; i < stars.length; i++) {
					stars[i] = null;
				}
				stars = null;
			}
			topbar = null;

			break;
		case GAME_ABOUT:
			if (aboutImage != null) {

				aboutImage.clear();
				aboutImage = null;
			}

			break;

		case TEACH_GAME:
		case GAME_HELP:
			if (helpImage != null) {
				helpImage.clear();
				helpImage = null;
			}
			break;
		case GAME_MORE:
			if (moreImage != null) {
				moreImage.clear();
				moreImage = null;
			}
			HLSoundManager.stopBackgroundMusic();
			break;

		default:
			break;
		}
		// Cleared so that later init calls do not free the same state again.
		clear_tag = -1;

		// Second stage: build what the new state needs. Each image group is built only while its
		// field is null, so a state entered again without being freed reuses its old tiles.
		switch (GameScreen.curState) {
		case INIT_GAME:
			initGameState();
			break;
		case RUN_GAME:
			FrameWork.showAd();
			break;

		case CHANGESTAGE_GAME:

			initGameState();

			break;
		case DAILOG_GAME:
			init_Dailog();
			break;
		case SETTING:

			// Tile order bg, sound_off, sound_on, back must match the IMG_SETTING_* indices that
			// render and logic use.
			if (settingImage == null) {
				settingImage = new HLTileGroup();

				Bitmap tempImage = HLUtil.creatImage(R.drawable.bg);
				settingImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.sound_off);
				settingImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.sound_on);
				settingImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.button_back);
				settingImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());
			}

			break;

		case SEL_SCENE:
			// Progress is loaded first so that render shows the current scene locks.
			load_game();

			if (selSceneImage == null) {
				selSceneImage = new HLTileGroup();

				Bitmap tempImage = HLUtil.creatImage(R.drawable.bg);
				selSceneImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.sel_scene);
				selSceneImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.sel_scene_t);
				selSceneImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.sel_scene_lock);
				selSceneImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.button_back);
				selSceneImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.sel_scene_title);
				selSceneImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				curIndex = -1;

				// Gap for three frames across the screen: (width - 3 * frameWidth) / 4. For
				// example, a 480-pixel screen and 120-pixel frames give 30, which puts the frames
				// at x 30, 180 and 330.
				SEL_SCENE_WID_SCALE = (GameScreen.SCREEN_WIDTH - selSceneImage
						.getWidth(IMG_SEL_SCENE_SCENEFRAME) * 3) / 4;
			}
			break;

		case SEL_STAGE:
			// The cover music starts only when sound is on and no background track is playing, so
			// returning from a level does not restart a track that is still playing.
			FrameWork.hideAd();
			if (HLSoundManager.soundOn && !HLSoundManager.isBackgroundMusicPlaying()) {
				HLSoundManager.playBackgroundMusic(soundDir[SOUND_COVER], true);
			}
			load_game();

			if (selStageImage == null) {
				selStageImage = new HLTileGroup();

				Bitmap tempImage = HLUtil.creatImage(R.drawable.sel_bg);
				selStageImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.ui_num);
				selStageImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.button_back);
				selStageImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				curIndex = -1;

				// Fixed spacing. Stage i is centred at x = 58 + 30 + (i % 4) * (58 + 60) and y =
				// 22 + 80 + 25 + (i / 4) * (22 + 50); for stage 5 that gives (206, 199).
				SEL_STAGE_WID_SCALE = 58;

				SEL_STAGE_HEI_SCALE = 22;
			}

			if (topbar == null) {
				// Loads the top bar's animation data from a raw resource before any sprite of that
				// type is made; a failed read is ignored.
				GameScreen.dinputs = new DataInputStream(HLUtil.curActivity
						.getResources().openRawResource(R.raw.topbar));
				try {
					HLSprite.initAnimData(GameScreen.dinputs, SP_UI_TOPBAR);
					GameScreen.dinputs.close();
				} catch (Exception e) {
				}
				// create the class HLSprite.
				topbar = HLSprite.createSprite(SP_UI_TOPBAR, 90, 4, HLSprite.SPRT_PRI_NORMAL);
				topbar.isSolid = true;
			}

			if (kaiqi == null) {
				GameScreen.dinputs = new DataInputStream(HLUtil.curActivity
						.getResources().openRawResource(R.raw.kaiqi));
				try {
					HLSprite.initAnimData(GameScreen.dinputs, SP_UI_KAIQI);
					GameScreen.dinputs.close();
				} catch (Exception e) {
				}
			}

			if (stars == null) {
				GameScreen.dinputs = new DataInputStream(HLUtil.curActivity
						.getResources().openRawResource(R.raw.star));
				try {
					HLSprite.initAnimData(GameScreen.dinputs, SP_UI_STAR);
					GameScreen.dinputs.close();
				} catch (Exception e) {
				}

				// The star count comes from the stored score: 9 gives animation 3, 7 or 8 give 2,
				// 1 to 6 give 1, and 0 or less give 0.
				stars = new HLSprite[12];
				for (int i = 0; i < stars.length; i++) {
					int num = 0;
					if (stageScore[curSceneNum][i] == 9) {
						num = 3;
					} else if (stageScore[curSceneNum][i] > 6) {
						num = 2;
					} else if (stageScore[curSceneNum][i] > 0) {
						num = 1;
					} else {
						num = 0;
					}
					stars[i] = HLSprite.createSprite(SP_UI_STAR,
							SEL_STAGE_WID_SCALE + 30 + i % 4
									* (SEL_STAGE_WID_SCALE + STAGE_FRAME_WID) + 0,
							SEL_STAGE_HEI_SCALE
									+ STAGE_START_Y
									+ 25
									+ i
									/ 4 * (SEL_STAGE_HEI_SCALE + STAGE_FRAME_HEI)
									+ 0, HLSprite.SPRT_PRI_NORMAL);
					stars[i].setCurAnimate(num, 0);
					stars[i].isSolid = true;
				}
			}

			if (stage == null) {
				GameScreen.dinputs = new DataInputStream(HLUtil.curActivity
						.getResources().openRawResource(R.raw.stage));
				try {
					HLSprite.initAnimData(GameScreen.dinputs, SP_UI_STAGE);
					GameScreen.dinputs.close();
				} catch (Exception e) {
				}

				// Twelve stage tiles in four columns and three rows, placed with the same formula
				// as the stars so each star sits on its tile.
				stage = new HLSprite[12];
				for (int i = 0; i < stage.length; i++) {
					stage[i] = HLSprite.createSprite(SP_UI_STAGE,
							SEL_STAGE_WID_SCALE + 30 + i % 4
									* (SEL_STAGE_WID_SCALE + STAGE_FRAME_WID) + 0,
							SEL_STAGE_HEI_SCALE
									+ STAGE_START_Y
									+ 25
									+ i
									/ 4 * (SEL_STAGE_HEI_SCALE + STAGE_FRAME_HEI)
									+ 0, HLSprite.SPRT_PRI_NORMAL);
					stage[i].isSolid = true;
				}

				// Unlocked stages start in animation 0 (intro, then ready) and locked ones in 4
				// (lock intro, then lock ready); logicStageSEL drives the rest.
				for (int i = 0; i < stageLock[sceneLock[curSceneNum]].length; i++) {
					stage[i].setCurAnimate(stageLock[curSceneNum][i] > 0 ? 0
							: 4, 0);
				}

			}
			break;

		case GAME_ABOUT:

			if (aboutImage == null) {
				aboutImage = new HLTileGroup();

				Bitmap tempImage = HLUtil.creatImage(R.drawable.bg);
				aboutImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.button_back);
				aboutImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				curIndex = 0;

			}

		case GAME_HELP:

		case TEACH_GAME:
			// Three help pages in tile slots 0 to 2; curIndex 0 shows the first page.
			if (helpImage == null) {
				helpImage = new HLTileGroup();

				Bitmap tempImage = HLUtil.creatImage(R.drawable.help_one);
				helpImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.help_two);
				helpImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.help_three);
				helpImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				curIndex = 0;
			}

			break;

		case GAME_MORE:
			// Asks IAHttp for the game list; the code reads the list only once IAHttp.isFinish is
			// true.
			IAHttp.send();

			game_more_arrow = -1;

			game_more_page = 0;

			// The tile indices 0 to 9 used by renderGameMore follow this order: background, back,
			// left up and down, right up and down, row frame, free, hot and new badges.
			if (moreImage == null) {
				moreImage = new HLTileGroup();

				Bitmap tempImage = HLUtil.creatImage(R.drawable.game_more_bg);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_bu_back);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_bu_left1);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_bu_left2);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_bu_right1);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_bu_right2);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_bg1);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_free);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_hot);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				tempImage = HLUtil.creatImage(R.drawable.game_more_new);
				moreImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
						tempImage.getHeight(), tempImage.getWidth(), tempImage
								.getHeight());

				// Hit rectangles are computed after the tiles are added, because they come from
				// tile sizes.
				getGameMoreButtonXY();
			}
			break;

		case END_GAME:
			// Font size for the game-over text drawn in render.
			HLUtil.setFont(32);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a level in an order that matters. The map constructor fills
	 * HLCreatWorldMap.sceneSprGroup, a new world receives the sprites made from it, and the list
	 * is then dropped. The camera is centred on curPlayer, so the map must hold a "player" entry.
	 * The first stage opens the teaching pages before play, and any other stage starts at once.
	 */
	private final void initGameState() {
		GameScreen.openWhereverStartLoading();
		worldMain = new HLCreatWorldMap(curStageNum, SPRITE_ALL_IMAGES,
				SpriteNameMacro.SP_DATA_NAME, MapResDefine.MAP_DATA_NAME,
				MapResDefine.MAP_IMAGE_NAME);

		// curPlayer is cleared here so that it refers only to the player this level's map creates.
		world = new HLWorld();

		curPlayer = null;
		creatScenceSprites();

		initGameUI();

		// The sprite list is used only while building, so it is released once the sprites exist.
		HLCreatWorldMap.sceneSprGroup = null;

		cur_bomb_num = 0;

		GameScreen.loadSave(GameScreen.SAVE_TYPE_GAME);

		// Save slot 3 set to 1 grants blast immunity and the full five bombs; otherwise the limit
		// starts at 1 and gems raise it.
		if (GameScreen.getSaveGameInt(3) == 1) {
			player_iswudi = 1;

			BOMB_MAX = 5;
		} else {
			player_iswudi = 0;

			BOMB_MAX = 1;
		}

		// Centres the camera on the player with a 100-pixel margin at the start; screenLogic later
		// follows with a 25-pixel margin.
		worldMain.setCenterBuffer(curPlayer.x, curPlayer.y, 100, 100);

		for (int i = 0; i < keys.length; i++) {
			keys[i] = 0;
		}

		coinNum = 0;

		if (HLSoundManager.soundOn && !HLSoundManager.isBackgroundMusicPlaying()) {
			HLSoundManager.playBackgroundMusic(soundDir[SOUND_BG], true);
		}

		worldMain.start();

		// 第一关先显示帮助
		if (curStageNum == 0) {
			GameScreen.changeSubScreenState(TEACH_GAME);
		} else {
			GameScreen.changeSubScreenState(RUN_GAME);
		}
	}

	/**
	 * Returns a new array with val null slots inserted at insPos when val is positive, or with
	 * -val entries removed from insPos when it is negative. For length 5, insPos 2, val 1, entries
	 * 2 to 4 move to 3 to 5 and slot 2 is null. For insPos 1, val -2, the result has length 3 and
	 * holds old entries 0, 3 and 4. A val of 0 gives a plain copy.
	 */
	public final HLSprite[] resizeHLSpriteArray(HLSprite[] array, int insPos,
			int val) {
		int len = array.length;
		HLSprite[] tmp = array;
		array = new HLSprite[len + val];
		System.arraycopy(tmp, 0, array, 0, insPos);
		if (val > 0) {
			System.arraycopy(tmp, insPos, array, insPos + val, len - insPos);
		} else {
			System.arraycopy(tmp, insPos - val, array, insPos, len + val
					- insPos);
		}
		return array;
	}

	private final void screenLogic() {
		// The camera follows the player only in RUN_GAME, so it stays put during the dialog and
		// dead states.
		if (curPlayer != null && GameScreen.curState == RUN_GAME) {
			worldMain.setCenterBuffer(curPlayer.x, curPlayer.y, 25, 25);
		}
	}

	// 改变主角状态
	public void changePlayerState(HLSprite player, int dx, int dy) {
		// Moves the player one 32-pixel grid cell at a time: a walk state runs four frames at 8
		// pixels each. stop_tag is computed once, when the walk starts, by testing the next cell
		// for map blocks; when it is set, speed is 0 and the player walks in place. Direction
		// changes are read only after the fourth step, so a cell move always completes.
		switch (player.curAnamite) {
		case PLAYER_STATE_STAND_X:
		case PLAYER_STATE_STAND_S:
		case PLAYER_STATE_STAND_Z:
		case PLAYER_STATE_STAND_Y:
			player.speedX = 0;
			player.speedY = 0;
			// Snaps to the cell centre while standing, so every walk starts from an exact grid
			// position.
			setPoseGride(player); // 定格姿势
			player.nextCycFrame(); // 精灵步进

			if (dx == 1) {
				player.walk_count = 0;
				player.stop_tag = HLCreatWorldMap.isObs(player.x
						+ HLCreatWorldMap.MAP_GIRD_WIDTH, player.y,
						player.colArr);
				player.setCurAnimate(PLAYER_STATE_WALK_Y, 0);
			} else if (dx == -1) {
				player.walk_count = 0;
				player.stop_tag = HLCreatWorldMap.isObs(player.x
						- HLCreatWorldMap.MAP_GIRD_WIDTH, player.y,
						player.colArr);
				player.setCurAnimate(PLAYER_STATE_WALK_Z, 0);
			} else if (dy == 1) {
				player.walk_count = 0;
				player.stop_tag = HLCreatWorldMap.isObs(player.x, player.y
						+ HLCreatWorldMap.MAP_GIRD_HEIGHT, player.colArr);
				player.setCurAnimate(PLAYER_STATE_WALK_X, 0);
			} else if (dy == -1) {
				player.walk_count = 0;
				player.stop_tag = HLCreatWorldMap.isObs(player.x, player.y
						- HLCreatWorldMap.MAP_GIRD_HEIGHT, player.colArr);
				player.setCurAnimate(PLAYER_STATE_WALK_S, 0);
			}
			break;
		// After four steps: no input stops facing down; a different direction starts that walk;
		// input still pointing down (the final else) tests the next cell and takes the first step
		// in the same frame, so a held direction moves without a pause frame.
		case PLAYER_STATE_WALK_X: // 向下移动
			if (player.walk_count < 4) {
				player.speedX = 0;
				player.speedY = player.stop_tag ? 0 : 8;
				player.nextCycFrame(); // 精灵步进
				player.movs();
				player.walk_count++;
			} else {
				if (dy == 0 && dx == 0) {
					player.walk_count = 0;
					player.setCurAnimate(PLAYER_STATE_STAND_X, 0);
				} else {
					if (dy == -1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										- HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player
								.setCurAnimate(PLAYER_STATE_WALK_S, 0);
					} else if (dy == 0 && dx == -1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								- HLCreatWorldMap.MAP_GIRD_WIDTH,
								player.y, player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_Z,
								0);
					} else if (dy == 0 && dx == 1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								+ HLCreatWorldMap.MAP_GIRD_WIDTH,
								player.y, player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_Y,
								0);
					} else {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										+ HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player.speedX = 0;
						player.speedY = player.stop_tag ? 0 : 8;
						player.nextCycFrame(); // 精灵步进
						player.movs();
						player.walk_count++;
					}
				}
			}
			break;
		case PLAYER_STATE_WALK_S: // 向上移动
			if (player.walk_count < 4) {
				player.speedX = 0;
				player.speedY = player.stop_tag ? 0 : -8;
				player.nextCycFrame(); // 精灵步进
				player.movs();
				player.walk_count++;
			} else {
				if (dy == 0 && dx == 0) {
					player.walk_count = 0;
					player.setCurAnimate(PLAYER_STATE_STAND_S, 0);
				} else {
					if (dy == 1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										+ HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_X,
								0);
					} else if (dy == 0 && dx == -1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								- HLCreatWorldMap.MAP_GIRD_WIDTH,
								player.y, player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_Z,
								0);
					} else if (dy == 0 && dx == 1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								+ HLCreatWorldMap.MAP_GIRD_WIDTH,
								player.y, player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_Y,
								0);
					} else {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										- HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player.speedX = 0;
						player.speedY = player.stop_tag ? 0 : -8;
						player.nextCycFrame(); // 精灵步进
						player.movs();
						player.walk_count++;
					}

				}
			}
			break;
		case PLAYER_STATE_WALK_Z: // 向左移动
			if (player.walk_count < 4) {
				player.speedY = 0;
				player.speedX = player.stop_tag ? 0 : -8;
				player.nextCycFrame(); // 精灵步进
				player.movs();
				player.walk_count++;
			} else {
				if (dy == 0 && dx == 0) {
					player.walk_count = 0;
					player.setCurAnimate(PLAYER_STATE_STAND_Z, 0);
				} else {
					if (dx == 1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								+ HLCreatWorldMap.MAP_GIRD_WIDTH,
								player.y, player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_Y,
								0);
					} else if (dx == 0 && dy == -1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										- HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player
								.setCurAnimate(PLAYER_STATE_WALK_S, 0);
					} else if (dx == 0 && dy == 1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										+ HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_X,
								0);
					} else {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								- HLCreatWorldMap.MAP_GIRD_WIDTH, player.y,
								player.colArr);
						player.speedY = 0;
						player.speedX = player.stop_tag ? 0 : -8;
						player.nextCycFrame(); // 精灵步进
						player.movs();
						player.walk_count++;
					}
				}
			}
			break;
		case PLAYER_STATE_WALK_Y: // 向右移动
			if (player.walk_count < 4) {
				player.speedY = 0;
				player.speedX = player.stop_tag ? 0 : 8;
				player.nextCycFrame(); // 精灵步进
				player.movs();
				player.walk_count++;
			} else {
				if (dy == 0 && dx == 0) {
					player.walk_count = 0;
					player.setCurAnimate(PLAYER_STATE_STAND_Y, 0);
				} else {
					if (dx == -1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								- HLCreatWorldMap.MAP_GIRD_WIDTH,
								player.y, player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_Z,
								0);
					} else if (dx == 0 && dy == -1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										- HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player
								.setCurAnimate(PLAYER_STATE_WALK_S, 0);
					} else if (dx == 0 && dy == 1) {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x,
								player.y
										+ HLCreatWorldMap.MAP_GIRD_HEIGHT,
								player.colArr);
						player.setCurAnimate(PLAYER_STATE_WALK_X,
								0);
					} else {
						player.walk_count = 0;
						player.stop_tag = HLCreatWorldMap.isObs(player.x
								+ HLCreatWorldMap.MAP_GIRD_WIDTH, player.y,
								player.colArr);
						player.speedY = 0;
						player.speedX = player.stop_tag ? 0 : 8;
						player.nextCycFrame(); // 精灵步进
						player.movs();
						player.walk_count++;
					}
				}
			}
			break;
		case PLAYER_STATE_DEAD: // 死亡
			player.speedX = 0;
			player.speedY = 0;
			// The death animation plays out before anything else. At its last frame the player is
			// removed, sounds change, the invincibility carried to the next player is reset, and a
			// lose effect is placed at a fixed offset from the camera's top-left.
			if (player.nextFrame()) {
				player_x = curPlayer.x;
				player_y = curPlayer.y;
				world.removeSprite(player);
				if (HLSoundManager.soundOn) {
					HLSoundManager.stopAllEffects();
					HLSoundManager.stopBackgroundMusic();
					HLSoundManager.playEffect(soundDir[SOUND_LOSE], false);
				}
				player_wudi = 0;

				FrameWork.showLargeAd();

				creatEffectSprite(SP_EFFECT_LOSE, HLCreatWorldMap.camera_x_ofMap
						+ 266, HLCreatWorldMap.camera_y_ofMap
						+ 160, HLSprite.SPRT_PRI_HIGHER);
			}
			break;

		case PLAYER_STATE_PASS: // 进入出口
			player.speedX = 0;
			player.speedY = 0;
			// Passing the exit works like death: the player is removed and a win effect appears
			// once the pass animation ends.
			if (player.nextFrame()) {
				world.removeSprite(player);
				if (HLSoundManager.soundOn) {
					HLSoundManager.stopBackgroundMusic();
					HLSoundManager.playEffect(soundDir[SOUND_WIN], false);
				}

				FrameWork.showLargeAd();

				creatEffectSprite(SP_EFFECT_WIN, HLCreatWorldMap.camera_x_ofMap
						+ 266, HLCreatWorldMap.camera_y_ofMap
						+ 160, HLSprite.SPRT_PRI_HIGHER);
			}
			break;

		}
	}

	/**
	 * Spider AI, timed by a counter against EXTRA_SHORT_SPIDER_AI_TIME, which createEnemy sets to
	 * 20. A spider therefore stays in each phase for 21 frames: a stand phase switches to the walk
	 * state with the same facing, since the walk state is taken as the stand state plus 4, and a
	 * walk phase goes back to standing. While walking, it turns around when it passes its src or
	 * des bound.
	 */
	private void changeSpiderState(HLSprite spr) {
		switch (spr.curAnamite) {
		case SPIDER_STATE_STAND_X:
		case SPIDER_STATE_STAND_S:
		case SPIDER_STATE_STAND_Z:
		case SPIDER_STATE_STAND_Y:
			spr.speedX = 0;
			spr.speedY = 0;

			spr.nextCycFrame(); // 精灵步进

			spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER]++;
			if (spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] > spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIME]) {
				spr.setCurAnimate(spr.curAnamite
						+ 4, 0);
				spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] = 0;
			}
			break;

		case SPIDER_STATE_WALK_X:
			spr.nextCycFrame(); // 精灵步进

			spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER]++;
			if (spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] > spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIME]) {
				spr.setCurAnimate(SPIDER_STATE_STAND_X, 0);
				spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] = 0;
			} else {
				spr.speedY = 2;
				// Walking down at 2 pixels a frame; once y passes des_y the spider turns to walk
				// up, and the bound on the way up is src_y.
				if (spr.y > spr.des_y) {// 如果超过目的点，则改变方向
					spr.setCurAnimate(SPIDER_STATE_WALK_S, 0);
				}
			}
			break;

		case SPIDER_STATE_WALK_S:
			spr.nextCycFrame(); // 精灵步进

			spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER]++;
			if (spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] > spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIME]) {
				spr.setCurAnimate(SPIDER_STATE_STAND_S, 0);
				spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] = 0;
			} else {
				spr.speedY = -2;
				if (spr.y < spr.src_y) { // 如果超过目的点，则改变方向
					spr.setCurAnimate(SPIDER_STATE_WALK_X, 0);
				}
			}
			break;
		case SPIDER_STATE_WALK_Z:
			spr.nextCycFrame(); // 精灵步进

			spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER]++;
			if (spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] > spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIME]) {
				spr.setCurAnimate(SPIDER_STATE_STAND_Z, 0);
				spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] = 0;
			} else {
				spr.speedX = -2;
				if (spr.x < spr.src_x) { // 如果超过目的点，则改变方向
					spr.setCurAnimate(SPIDER_STATE_WALK_Y, 0);
				}
			}
			break;
		case SPIDER_STATE_WALK_Y:
			spr.nextCycFrame(); // 精灵步进

			spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER]++;
			if (spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] > spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIME]) {
				spr.setCurAnimate(SPIDER_STATE_STAND_Y, 0);
				spr.extraShort[EXTRA_SHORT_SPIDER_AI_TIMER] = 0;
			} else {
				spr.speedX = 2;
				if (spr.x > spr.des_x) { // 如果超过目的点，则改变方向
					spr.setCurAnimate(SPIDER_STATE_WALK_Z, 0);
				}
			}
			break;
		case SPIDER_STATE_DEAD_X:
		case SPIDER_STATE_DEAD_S:
		case SPIDER_STATE_DEAD_Z:
		case SPIDER_STATE_DEAD_Y:
			spr.speedX = 0;
			spr.speedY = 0;

			// The dead spider is removed only after its death animation finishes, so the animation
			// is seen in full.
			if (spr.nextFrame()) {
				world.removeSprite(spr);
			}
			break;
		}
	}

	/**
	 * the subScreen that has and compute the logic in the GameScreen, logic all
	 * the control on the screen.
	 */
	@Override
	public void logic() {
		// Counts every logic call, whatever the state.
		gameTimer++;
		switch (GameScreen.curState) {

		case RUN_GAME:
		case DEAD_GAME:
		case DAILOG_GAME:
			// The HUD is handled first; its back button frees gameUiImage and switches to the
			// stage picker, and the sprite groups still run for the rest of this frame.
			logicGameUI();
			worldMain.shockCameraLogic();// 地震震屏

			screenLogic(); // 屏幕逻辑

			HLUtil.logicCoruscate(); // 闪烁特效
			allSpriteGroup(); // 更新所有组精灵

			if (DAILOG_GAME == GameScreen.curState) { // 如果是对话框状态则
				logic_Dailog(); // 对话框逻辑
			}
			break;
		case TITLE_GAME:

			try {
				if (GameScreen.isInputDown(GAME_BUTTON_ACTION)) {
					GameScreen.changeSubScreenState(INIT_GAME);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PASS_GAME:

			try {
				if (GameScreen.isInputDown(GAME_BUTTON_ACTION)) {
					GameScreen.startTrans();
					GameScreen.changeSubScreenState(END_GAME);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case END_GAME:
			// Any action press, or holding the pointer anywhere on screen, returns to the cover
			// screen.
			if (GameScreen.isInputDown(GAME_BUTTON_ACTION)
					|| (GameScreen.isInputHold(GAME_POINTER) && GameScreen
							.pointDownInRect(0, 0, GameScreen.SCREEN_WIDTH,
									GameScreen.SCREEN_HEIGHT))) {
				GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
			}
			break;
		case SETTING:
			// The back button is the tile's own size in the bottom-right corner: x = width -
			// tileWidth, y = height - tileHeight. The same pattern is used by every back button in
			// this class.
			if (GameScreen.pointDownInRect(GameScreen.SCREEN_WIDTH
					- settingImage.getWidth(IMG_SETTING_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
					- settingImage.getHeight(IMG_SETTING_BUTTON_BACK), settingImage.getWidth(IMG_SETTING_BUTTON_BACK),
					settingImage.getHeight(IMG_SETTING_BUTTON_BACK))) {
				clear_tag = SETTING;

				GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
			}

			// A tap in the fixed rectangle (100, 100, 333 by 120) flips sound. Turning it on
			// starts the cover track again at once, and turning it off stops it.
			if (GameScreen.pointDownInRect(100, 100, 333, 120)) {
				HLSoundManager.soundOn = !HLSoundManager.soundOn ? true : false;

				if (HLSoundManager.soundOn) {
					HLSoundManager.playBackgroundMusic(soundDir[SOUND_COVER], true);
				} else {
					HLSoundManager.stopBackgroundMusic();
				}
			}

			break;
		case SEL_SCENE:
			if (GameScreen.pointDownInRect(GameScreen.SCREEN_WIDTH
					- selSceneImage.getWidth(IMG_SEL_SCENE_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
					- selSceneImage.getHeight(IMG_SEL_SCENE_BUTTON_BACK), selSceneImage.getWidth(IMG_SEL_SCENE_BUTTON_BACK),
					selSceneImage.getHeight(IMG_SEL_SCENE_BUTTON_BACK))) {
				clear_tag = SEL_SCENE;

				GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
			}

			// Frame i's hit box is at x = gap + (gap + frameWidth) * i, centred vertically;
			// because - binds tighter than >>, the y is (height - frameHeight) >> 1. Only scenes
			// whose lock byte is nonzero respond.
			for (int i = 0; i < 3; i++) {
				if (GameScreen.pointDownInRect(SEL_SCENE_WID_SCALE
						+ (SEL_SCENE_WID_SCALE + selSceneImage.getWidth(IMG_SEL_SCENE_SCENEFRAME))
						* i, GameScreen.SCREEN_HEIGHT
						- selSceneImage.getHeight(IMG_SEL_SCENE_SCENEFRAME) >> 1, selSceneImage
						.getWidth(IMG_SEL_SCENE_SCENEFRAME), selSceneImage.getHeight(IMG_SEL_SCENE_SCENEFRAME))) {
					if (sceneLock[i] > 0) {
						curSceneNum = i;
						clear_tag = SEL_SCENE;
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, SEL_STAGE);
					}
				}
			}

			break;
		case SEL_STAGE:

			// logicStageSEL can free selStageImage when a chosen stage's animation ends, which is
			// why the back-button test below checks it for null.
			logicStageSEL();
			logicStars();
			topbar.nextFrame();

			if (selStageImage != null) {
				if (GameScreen.pointDownInRect(GameScreen.SCREEN_WIDTH
						- selStageImage.getWidth(IMG_SEL_STAGE_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
						- selStageImage.getHeight(IMG_SEL_STAGE_BUTTON_BACK), selStageImage.getWidth(IMG_SEL_STAGE_BUTTON_BACK),
						selStageImage.getHeight(IMG_SEL_STAGE_BUTTON_BACK))) {
					clear_tag = SEL_STAGE;

					GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
				}
			}

			break;
		case GAME_HELP:
			// Each tap anywhere shows the next page; after the third page curIndex reaches 3 and
			// the help images are marked to be freed on the way back to the cover.
			if (GameScreen.pointDownInRect(0, 0, GameScreen.SCREEN_WIDTH,
					GameScreen.SCREEN_HEIGHT)) {
				++curIndex;

				if (curIndex > 2) {
					clear_tag = GAME_HELP;

					GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
				}
			}
			break;
		case TEACH_GAME:
			if (GameScreen.pointDownInRect(0, 0, GameScreen.SCREEN_WIDTH,
					GameScreen.SCREEN_HEIGHT)) {
				// Same paging as help, but after the last page play starts in the already built
				// level instead of returning to the cover.
				++curIndex;

				if (curIndex > 2) {
					clear_tag = TEACH_GAME;

					GameScreen.changeSubScreenState(RUN_GAME);
				}
			}

			break;
		case GAME_ABOUT:
			if (GameScreen.pointDownInRect(GameScreen.SCREEN_WIDTH
					- aboutImage.getWidth(IMG_ABOUT_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
					- aboutImage.getHeight(IMG_ABOUT_BUTTON_BACK),
					aboutImage.getWidth(IMG_ABOUT_BUTTON_BACK), aboutImage
							.getHeight(IMG_ABOUT_BUTTON_BACK))) {
				clear_tag = GAME_ABOUT;

				GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
			}

			break;
		case GAME_MORE:
			// Back works only while no page turn is pending, so a turn in progress is never cut
			// off.
			if (GameScreen.pointDownInRect(game_more_bu_back_x,
					game_more_bu_back_y, game_more_bu_back_w,
					game_more_bu_back_h)
					&& game_more_touch == false) {
				clear_tag = GAME_MORE;
				GameScreen.changeSubScreen(SCREEN_TYPE_COVER);
			}

			// The arrows respond only after the list has loaded and while no other turn is
			// pending; a tap records the direction and resets the delay counter.
			if (GameScreen.pointDownInRect(game_more_bu_back_left_x,
					game_more_bu_back_left_y, game_more_bu_back_left_w,
					game_more_bu_back_left_h)
					&& game_more_touch == false
					&& IAHttp.isFinish) {
				game_more_touch = true;
				game_more_arrow = 0;
				game_more_bu_time = 0;
			}

			if (GameScreen.pointDownInRect(game_more_bu_back_right_x,
					game_more_bu_back_left_y, game_more_bu_back_left_w,
					game_more_bu_back_left_h)
					&& game_more_touch == false
					&& IAHttp.isFinish) {
				game_more_touch = true;
				game_more_arrow = 1;
				game_more_bu_time = 0;
			}

			if (IAHttp.isFinish) {

				// Last page index from the entry count: 8 entries give 1 (two full pages), and 9
				// give 2, the last page holding one entry.
				if (IAHttp.GAME_NUM % 4 == 0) {
					game_more_pagenum = IAHttp.GAME_NUM / 4 - 1;
				} else {
					game_more_pagenum = IAHttp.GAME_NUM / 4;
				}

				// Each frame, every row that has an entry on this page gets its description text
				// in the chosen language; rows past the end keep their old text but render does
				// not draw them.
				if (game_more_page * 4 < IAHttp.GAME_NUM) {
					game_more_des1.setText(FrameWork.isENG ? IAHttp.INFO_ARR[game_more_page * 4 + 0].des_en
							: IAHttp.INFO_ARR[game_more_page * 4 + 0].des_ch);
				}

				if (game_more_page * 4 + 1 < IAHttp.GAME_NUM) {
					game_more_des2.setText(FrameWork.isENG ? IAHttp.INFO_ARR[game_more_page * 4 + 1].des_en
							: IAHttp.INFO_ARR[game_more_page * 4 + 1].des_ch);
				}

				if (game_more_page * 4 + 2 < IAHttp.GAME_NUM) {
					game_more_des3.setText(FrameWork.isENG ? IAHttp.INFO_ARR[game_more_page * 4 + 2].des_en
							: IAHttp.INFO_ARR[game_more_page * 4 + 2].des_ch);
				}

				if (game_more_page * 4 + 3 < IAHttp.GAME_NUM) {
					game_more_des4.setText(FrameWork.isENG ? IAHttp.INFO_ARR[game_more_page * 4 + 3].des_en
							: IAHttp.INFO_ARR[game_more_page * 4 + 3].des_ch);
				}

				// Row i's touch area is the row frame at y = touch_y + (rowHeight + gap) * i; a
				// tap on a row that has an entry opens that entry's link through
				// FrameWork.goToPage.
				for(int i = 0; i < GAME_MORE_ICON_NUM; i++)
				{
					if (game_more_page * 4 + i < IAHttp.GAME_NUM
							&& GameScreen.pointDownInRect(game_more_touch_x,
									game_more_touch_y
											+ (game_more_touch_h + game_more_touch_H)
											* i, game_more_touch_w,
									game_more_touch_h)) {
						FrameWork.goToPage(IAHttp.INFO_ARR[game_more_page * 4 + i].google_add);
					}
				}
			}

			if (game_more_touch) {
				game_more_bu_time++;

				// The page changes on the seventh frame after the tap, giving time for the pressed
				// arrow tile to show. Turning left from page 0 wraps to the last page, and turning
				// right from the last page wraps to page 0.
				if (game_more_bu_time > 6) {
					if (game_more_arrow == 0) {
						if (game_more_page > 0) {
							game_more_page--;
						} else {
							game_more_page = game_more_pagenum;
						}
					} else if (game_more_arrow == 1) {

						if (game_more_page < game_more_pagenum) {
							game_more_page++;
						} else {
							game_more_page = 0;
						}
					}

					game_more_touch = false;
					game_more_arrow = -1;
					game_more_bu_time = 0;

				}
			}
			break;
		}

	}

	// 逻辑所有组精灵
	/**
	 * the method to logic all the sprite group in the GmaeScreen class.
	 */
	private final void allSpriteGroup() {
		// Group order matters. Bombs are handled before the player and enemies, so a blast created
		// by a bomb this frame is seen by their isColBomb test in the same frame; map blocks run
		// before bombs and see that blast a frame later.
		HLUtil.logicCoruscate();
		logic_MapObjectGroup(); // 地图内物件组
		logic_MapSpriteGroup(); // 不可移动的地图块精灵组
		logic_BombGroup();
		logic_PlayerGroup();

		logic_EffectGroup();
		// 逻辑敌人精灵组
		logic_EnemyGroup();
	}

	// 地图物件的逻辑，含钥匙、出口、金币、陷阱和道具
	/**
	 * compute the sprite refer to the scene sprite.
	 * 
	 * @param sprite
	 */
	private final void logic_MapObject(HLSprite sprite) {
		// Only items inside the widened camera rectangle of isInScreen are updated, so items far
		// off screen neither animate nor react.
		if (isInScreen(sprite)) {
			switch (sprite.type) {
			case 5:
				switch (sprite.curAnamite) {
				case 0:
					sprite.nextCycFrame(); // 精灵步进

					// Touch test between the player and the item with a radius of 2 each. Since
					// both sit on cell centres after moves, it fires when the player reaches the
					// item's cell.
					if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
							2, sprite.x, sprite.y,
							2)) {
						if (HLSoundManager.soundOn) {
							HLSoundManager.playEffect(soundDir[SOUND_KEY], false);
						}
						sprite.setCurAnimate(1, 0);
					}
					break;
				case 1:
					// The key flag is set only when the pickup animation ends, so the HUD shows
					// the key after the animation.
					if (sprite.nextFrame()) {
						keys[0] = 1;
						world.removeSprite(sprite);
					}
					break;
				}
				break;
			case 6:
				switch (sprite.curAnamite) {
				case 0:
					sprite.nextCycFrame(); // 精灵步进

					if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
							2, sprite.x, sprite.y,
							2)) {
						if (HLSoundManager.soundOn) {
							HLSoundManager.playEffect(soundDir[SOUND_KEY], false);
						}
						sprite.setCurAnimate(1, 0);
					}
					break;
				case 1:
					if (sprite.nextFrame()) {
						keys[1] = 1;
						world.removeSprite(sprite);
					}
					break;
				}
				break;
			case 7:
				switch (sprite.curAnamite) {
				case 0:
					sprite.nextCycFrame(); // 精灵步进

					if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
							2, sprite.x, sprite.y,
							2)) {
						if (HLSoundManager.soundOn) {
							HLSoundManager.playEffect(soundDir[SOUND_KEY], false);
						}
						sprite.setCurAnimate(1, 0);
					}
					break;
				case 1:
					if (sprite.nextFrame()) {
						keys[2] = 1;
						world.removeSprite(sprite);
					}
					break;
				}
				break;
			case 8:
				sprite.nextCycFrame(); // 精灵步进
				// dead marks an exit already used, so the pass state is started only once even
				// while the player stays on the door.
				if (!sprite.dead) {

					if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
							2, sprite.x, sprite.y,
							2)) {
						// 集齐三把钥匙才能进入出口
						boolean isColAll = true;
						for (int i = 0; i < keys.length; i++) {
							if (keys[i] == 0) {
								isColAll = false;
							}
						}
						if (isColAll) {
							sprite.dead = true;
							curPlayer
									.setCurAnimate(PLAYER_STATE_PASS,
											0);
						}
					}
				}
				break;
			case 9:
				switch (sprite.curAnamite) {
				case 0:
					sprite.nextCycFrame(); // 精灵步进

					if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
							2, sprite.x, sprite.y,
							2)) {
						sprite.setCurAnimate(1, 0);
						if (HLSoundManager.soundOn) {
							HLSoundManager.playEffect(soundDir[SOUND_COIN], false);
						}
						// Counted at the moment of touch; the switch to animation 1 stops the same
						// coin from counting again on later frames.
						coinNum++;
					}
					break;
				case 1:
					if (sprite.nextFrame()) {
						world.removeSprite(sprite);
					}
					break;
				}
				break;
			case 10:
				sprite.nextCycFrame();

				if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
						2, sprite.x, sprite.y,
						2)) {
					// A pit kills only while the player has no invincibility frames left;
					// player_iswudi is not checked here.
					if (curPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] == 0) {
						curPlayer.setCurAnimate(
								PLAYER_STATE_DEAD, 0);
					}
				}

				break;
			case 11:
				sprite.nextCycFrame();

				// Type 11 uses a rectangle test of the player's body block against the item's
				// action block, not the radius test used by the other items.
				if (HLCDGroup.cdRect(curPlayer.x + curPlayer.cdGroupGetX(HLSprite.SPRT_BLOCK_BODY),
						curPlayer.y + curPlayer.cdGroupGetY(HLSprite.SPRT_BLOCK_BODY),
						curPlayer.cdGroupGetWidth(HLSprite.SPRT_BLOCK_BODY),
						curPlayer.cdGroupGetHeight(HLSprite.SPRT_BLOCK_BODY),
						sprite.x + sprite.cdGroupGetX(HLSprite.SPRT_BLOCK_ACTION),
						sprite.y + sprite.cdGroupGetY(HLSprite.SPRT_BLOCK_ACTION),
						sprite.cdGroupGetWidth(HLSprite.SPRT_BLOCK_ACTION),
						sprite.cdGroupGetHeight(HLSprite.SPRT_BLOCK_ACTION))) {
					if (curPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] == 0) {
						curPlayer.setCurAnimate(
								PLAYER_STATE_DEAD, 0);
					}
				}

				break;
			case 12:
				switch (sprite.curAnamite) {
				case 0:
					sprite.nextCycFrame(); // 精灵步进

					if (HLCDGroup.cdRound(curPlayer.x, curPlayer.y,
							2, sprite.x, sprite.y,
							2)) {
						sprite.setCurAnimate(1, 0);

						if (HLSoundManager.soundOn) {
							HLSoundManager.playEffect(soundDir[SOUND_EAT_JWAL], false);
						}

						// Each gem adds one bomb to the limit, with a cap of 5.
						BOMB_MAX++;

						if (BOMB_MAX >= 5) {
							BOMB_MAX = 5;
						}
					}
					break;
				case 1:
					if (sprite.nextFrame()) {
						world.removeSprite(sprite);
					}
					break;
				}
				break;
			}
		}
	}

	private final void createPlayer(int x, int y, byte tmpDirect,
			byte priority) {
		HLSprite tmpPlayer = HLSprite.createSprite(SP_PLAYER, x, y, priority);
		// Extra arrays are sized from the player constants; extraByte[1] is the input delay
		// counter that logic_Player reads.
		tmpPlayer.extraByte = new byte[EXTRA_BYTE_ALL_BY_PLAYER];
		tmpPlayer.extraInt = new int[EXTRA_INT_ALL_BY_PLAYER];
		tmpPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] = player_wudi;
		// The player's collision list names only the map block group; changePlayerState passes it
		// to isObs to find blocked cells.
		tmpPlayer.colArr = new int[1];
		tmpPlayer.colArr[0] = SPRT_GROUP_MAP_THINGS;
		setPoseGride(tmpPlayer);
		curPlayer = tmpPlayer;
		world.addSprite(SPRT_GROUP_PLAYER, tmpPlayer);
	}

	private final void logic_PlayerGroup() {
		// The loop walks from the last index down, the order in which removing the current entry
		// leaves the entries still to visit at their indices; the other group loops use the same
		// order.
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_PLAYER].length - 1; i >= 0; i--) {
			logic_Player(HLWorld.spriteGroups[SPRT_GROUP_PLAYER][i]);// 主角
		}
	}

	private final void createMapSprite(int type, int x, int y, int act) {
		HLSprite tmpMap = HLSprite
				.createSprite(type, x, y, HLSprite.SPRT_PRI_NORMAL);
		tmpMap.setCurAnimate(0, 0);
		// The size is set before the map's animation is chosen, and the sprite is then snapped to
		// its cell centre.
		tmpMap.w = 20;
		tmpMap.h = 16;
		tmpMap.setCurAnimate(act, 0);
		setPoseGride(tmpMap);
		world.addSprite(SPRT_GROUP_MAP_THINGS, tmpMap);
	}

	private final void createBomb(int type, int x, int y) {
		// A bomb is placed while the count is at most BOMB_MAX, so one more than the limit can be
		// down at once: with BOMB_MAX 1, counts 0 and 1 each allow a bomb and count 2 refuses.
		if (cur_bomb_num <= BOMB_MAX) {
			HLSprite tmpBomb = HLSprite.createSprite(type, x, y,
					HLSprite.SPRT_PRI_NORMAL);
			tmpBomb.setCurAnimate(0, 0);
			setPoseGride(tmpBomb);
			world.addSprite(SPRT_GROUP_BOMB, tmpBomb);

			if (HLSoundManager.soundOn) {
				HLSoundManager.playEffect(soundDir[SOUND_PUT_BOMB], false);
			}
			cur_bomb_num++;
		}

	}

	private final void creatItemSprite(int type, int x, int y) {
		HLSprite tmpObject = HLSprite.createSprite(type, x, y,
				HLSprite.SPRT_PRI_NORMAL);
		tmpObject.setCurAnimate(0, 0);
		setPoseGride(tmpObject);
		world.addSprite(SPRT_GROUP_MAP_ITEM, tmpObject);
	}

	private final void creatPitSprite(int type, int x, int y) {
		HLSprite tmpObject = HLSprite.createSprite(type, x, y,
				HLSprite.SPRT_PRI_LOWEST);
		tmpObject.setCurAnimate(0, 0);
		setPoseGride(tmpObject);
		world.addSprite(SPRT_GROUP_MAP_ITEM, tmpObject);
	}

	/**
	 * Sets up a spider's patrol from its starting animation. Vertical facings (stand X and S)
	 * patrol between y + top and y + bottom, and horizontal facings between x + left and x +
	 * right. For example, y 200, top -64 and bottom 64 give bounds 136 and 264. Any other starting
	 * animation leaves the bounds unset.
	 */
	private final void createEnemy(int x, int y, short bottom, short left,
			short right, short top, byte anim) {
		HLSprite enemy = HLSprite
				.createSprite(SP_ENEMY_SPIDER, x, y, HLSprite.SPRT_PRI_NORMAL);
		enemy.extraByte = new byte[2];
		enemy.extraShort = new short[EXTRA_SHORT_SPIDER_LEN];
		enemy.extraShort[EXTRA_SHORT_SPIDER_AI_TIME] = 20;
		enemy.setCurAnimate(anim, 0);
		// 根据初始方向设定巡逻范围
		switch (anim) {

		case SPIDER_STATE_STAND_X:
		case SPIDER_STATE_STAND_S:
			enemy.src_x = x;
			enemy.src_y = y + top;
			enemy.des_x = x;
			enemy.des_y = y + bottom;
			break;

		case SPIDER_STATE_STAND_Z:
		case SPIDER_STATE_STAND_Y:
			enemy.src_x = x + left;
			enemy.src_y = y;
			enemy.des_x = x + right;
			enemy.des_y = y;
			break;

		}
		world.addSprite(SPRT_GROUP_ENEMY, enemy);
	}

	private final void logic_Player(HLSprite sprite) {
		if (isInScreen(sprite)) {
			// Counts invincibility frames down once per frame while the player is on screen; while
			// frames remain the player blinks, hidden on every third timer tick, and at zero the
			// counter is held at 0.
			if (--curPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] > 0) {
				sprite.visible = (HLUtil.timer % 3 != 0);
			} else {
				sprite.visible = true;
				curPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] = 0;
			}

			// extraByte[1] is a delay counter; while it is positive the player ignores input and
			// does not move.
			if (--curPlayer.extraByte[1] <= 0) {
				curPlayer.extraByte[1] = 0;

				// A tap anywhere in the rectangle (50, 50, 433 by 220) drops a bomb on the
				// player's cell.
				if (GameScreen.pointDownInRect(50, 50, 433, 220)) {
					createBomb(SP_BOMB, sprite.x, sprite.y);
				}

				// 根据重力感应决定移动方向
				int dx = 0;
				int dy = 0;
				if (GameScreen.curState == RUN_GAME) {
					// Tilt steering: the axis with the larger reading wins, and it must pass 1.0
					// in magnitude. For example, getX 3.2 and getY -0.5 give dy = 1 (walk down),
					// and 0.8 and 0.3 give no move; only one of dx and dy is ever nonzero.
					float temH = GameScreen.sensor.getY();
					float temV = GameScreen.sensor.getX();

					if (Math.abs(temV) > Math.abs(temH)) {
						if (temV > 1.0f) {
							dy = 1;
						} else if (temV < -1.0f) {
							dy = -1;
						} else {
							dy = 0;
						}
					} else {
						if (temH > 1.0f) {
							dx = 1;
						} else if (temH < -1.0f) {
							dx = -1;
						} else {
							dx = 0;
						}
					}
				}

				if (isColBomb(sprite)) {
					// A blast kills only when no invincibility frames are left and blast immunity
					// from save slot 3 is off.
					if (curPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] == 0 && player_iswudi == 0) {
						curPlayer.setCurAnimate(
								PLAYER_STATE_DEAD, 0);
					}
				}

				changePlayerState(sprite, dx, dy);
			}

		}
	}

	private void logic_Enemy(HLSprite spider) {
		// Same delay counter as the player; while it runs the spider neither reacts nor moves.
		if (--spider.extraByte[1] <= 0) {
			spider.extraByte[1] = 0;

			if (isColBomb(spider)) {
				// The death state keeps the facing: curAnamite % 4 selects the matching entry of
				// the four dead states.
				spider
						.setCurAnimate(SPIDER_STATE_DEAD_X + spider.curAnamite % 4, 0);
			}

			if (HLWorld
					.touchSprite(curPlayer, HLSprite.SPRT_BLOCK_BODY, spider, HLSprite.SPRT_BLOCK_ACTION)){
				if (curPlayer.extraInt[EXTRA_INT_WUDI_BY_PLAYER] == 0) {
					curPlayer.setCurAnimate(PLAYER_STATE_DEAD, 0);
				}

			}

			changeSpiderState(spider);
			// Spider movement is checked against the map block group, so spiders cannot pass walls
			// or obstacles.
			worldMain.tryMove(spider, new int[] { SPRT_GROUP_MAP_THINGS });

		}
	}

	/**
	 * reduce the speed by the friction, a speed that would change its sign
	 * becomes zero.
	 */
	public final int changeSpeedByRub(int speed, int rub) {
		// Reduces speed toward zero by rub, and a result that would cross zero becomes 0. Speed 5
		// with rub 2 gives 3; speed 1 with rub 2 would give -1 and becomes 0; speed -3 with rub 1
		// gives -2; speed 0 stays 0.
		int newSpeed = speed
				+ (speed > 0 ? -1 : 1) * rub;
		if ((speed <= 0 || newSpeed < 0) && (speed >= 0 || newSpeed > 0)) {
			newSpeed = 0;
		}
		return newSpeed;
	}

	private final void logic_MapSprite(HLSprite sprite) {
		// Map blocks are updated whether or not they are on screen. Types 18, 16, 4 and 3 break
		// when a blast touches them; 13, 14, 15 and 17 only animate.
		switch (sprite.type) {
		case 18:
		case 16:
		case 4:
		case 3:
			switch (sprite.curAnamite) {
			case 0:
				sprite.nextCycFrame();

				if (isColBomb(sprite)) {
					sprite.setCurAnimate(1, 0);
				}
				break;
			case 1:
				// When the break animation ends the block may drop loot at its cell: a coin when
				// getRandom(0, 1) returns 0, otherwise a gem only when getRandom(0, 5) returns 2.
				if (sprite.nextFrame()) {
					// 随机掉落金币或炸弹道具
					if (HLUtil.getRandom(0, 1) == 0) {
						creatItemSprite(SP_OBJ_COIN, sprite.x, sprite.y);
					} else {
						if (HLUtil.getRandom(0, 5) == 2) {
							creatItemSprite(SP_OBJ_BAOSHI, sprite.x, sprite.y);
						}
					}

					world.removeSprite(sprite);
				}
				break;
			}
			break;
		case 15:
		case 14:
		case 13:
		case 17:
			sprite.nextCycFrame();
			break;
		}

	}

	private final void logic_BombGroup() {
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_BOMB].length - 1; i >= 0; i--) {
			logic_Bomb(HLWorld.spriteGroups[SPRT_GROUP_BOMB][i]);
		}
	}

	private final void logic_Bomb(HLSprite sprite) {
		// The bomb explodes when its one-shot fuse animation ends: a blast effect is placed at its
		// cell, the bomb is removed and the count is lowered so another can be placed.
		if (sprite.nextFrame()) {
			creatEffectSprite(SP_EFFECT_BOMB, sprite.x, sprite.y,
					HLSprite.SPRT_PRI_HIGHER);

			if (HLSoundManager.soundOn) {
				HLSoundManager.playEffect(soundDir[SOUND_BOMB], false);
			}

			world.removeSprite(sprite);
			cur_bomb_num--;
		}
	}

	public final void creatEffectSprite(int type, int x, int y, byte priority) {

		HLSprite effectSprite = HLSprite.createSprite(type, x, y, priority);
		effectSprite.setCurAnimate(0, 0);

		world.addSprite(SPRT_GROUP_EFFECT, effectSprite);
	}

	private final void logic_EffectGroup() {
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_EFFECT].length - 1; i >= 0; i--) {
			logic_Effect(HLWorld.spriteGroups[SPRT_GROUP_EFFECT][i]);
		}
	}

	private final void logic_Effect(HLSprite sprite) {
		// Effects outside the widened camera rectangle do not advance, so a level-ending effect
		// waits until it is on screen.
		if (isInScreen(sprite)) {
			switch (sprite.type) {
			case 21:
				if (sprite.nextFrame()) {
					world.removeSprite(sprite);
				}
				break;
			case 19:
				// 过关：解锁下一关并存档
				if (sprite.nextFrame()) {
					// The stage win is recorded when the effect ends. The next stage of the scene
					// is unlocked, or after the last of its 12 stages the next scene and its first
					// stage are unlocked. For scene 0, stage 11: next stage 12 > 11, so scene 1
					// and stage [1][0] open; after scene 2's last stage nothing more opens.
					int nextStageNum = curStageNum + 1;
					if (nextStageNum > stageLock[curSceneNum].length - 1) {
						int nextSceneNum = curSceneNum + 1;

						if (nextSceneNum <= (sceneLock.length - 1)) {
							sceneLock[nextSceneNum] = 1;

							stageLock[nextSceneNum][0] = 1;
						}

					} else {
						stageLock[curSceneNum][nextStageNum] = 1;
					}

					// The score is overwritten with this run's coins even when an earlier run
					// scored more.
					stageScore[curSceneNum][curStageNum] = coinNum;

					save_game();

					// clear_tag set to RUN_GAME makes init free the HUD tiles on the way to the
					// stage picker.
					clear_tag = RUN_GAME;

					GameScreen
							.changeSubScreenState(SEL_STAGE);

				}
				break;
			case 20:
				if (sprite.nextFrame()) {
					clear_tag = RUN_GAME;

					GameScreen
							.changeSubScreenState(SEL_STAGE);
				}
				break;
			}
		}
	}

	public final void creatShockH(byte shockOfSize, byte shockTimers) {
		// Screen shake on one axis; the size and timer values are passed through to the map.
		worldMain.setShockCamera(true, false, shockOfSize, shockTimers);
	}

	public final void creatShockV(byte shockOfSize, byte shockTimers) {
		worldMain.setShockCamera(false, true, shockOfSize, shockTimers);
	}

	/**
	 * 判断精灵是否在屏幕之内
	 * 
	 * @param spr
	 *            要判断的精灵
	 * @return 在内则为true
	 */
	public static final boolean isInScreen(HLSprite spr) {
		// The on-screen test uses a widened camera rectangle, 100 pixels past each side and 50
		// above with 100 below, so sprites just off screen keep updating.
		int px = spr.x;
		int py = spr.y;
		int rx = HLCreatWorldMap.camera_x_ofMap - 100;
		int ry = HLCreatWorldMap.camera_y_ofMap - 50;
		int rw = HLCreatWorldMap.camera_width + 200;
		int rh = HLCreatWorldMap.camera_height + 150;
		return HLCDGroup.cdPointRect(px, py, rx, ry, rw, rh);

	}

	/**
	 * Exact camera rectangle, without the margins of isInScreen.
	 */
	public static final boolean isInMinScreen(HLSprite spr) {
		int px = spr.x;
		int py = spr.y;
		int rx = HLCreatWorldMap.camera_x_ofMap;
		int ry = HLCreatWorldMap.camera_y_ofMap;
		int rw = HLCreatWorldMap.camera_width;
		int rh = HLCreatWorldMap.camera_height;
		return HLCDGroup.cdPointRect(px, py, rx, ry, rw, rh);

	}

	// 逻辑敌人精灵组
	private final void logic_EnemyGroup() {
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_ENEMY].length - 1; i >= 0; i--) {
			logic_Enemy(HLWorld.spriteGroups[SPRT_GROUP_ENEMY][i]);// 敌人精灵
		}
	}

	// 地图物件组的逻辑，含道具
	private final void logic_MapObjectGroup() {
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_MAP_ITEM].length - 1; i >= 0; i--) {
			logic_MapObject(HLWorld.spriteGroups[SPRT_GROUP_MAP_ITEM][i]);
		}
	}

	// 地图块精灵逻辑
	private final void logic_MapSpriteGroup() {
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_MAP_THINGS].length - 1; i >= 0; i--) {
			logic_MapSprite(HLWorld.spriteGroups[SPRT_GROUP_MAP_THINGS][i]); // 地图和砖
		}
	}

	/**
	 * the subScreen that has and render the self prict in the GameScreen.
	 * 
	 * @param g
	 *            the Graphics that render the game prict
	 */
	@Override
	public void render(Canvas g) {
		switch (GameScreen.curState) {
		case RUN_GAME:
		case DEAD_GAME:
		case DAILOG_GAME:
			// The shake offset is applied before the world is drawn; the HUD is drawn on top.
			worldMain.shockCameraRender(g);
			worldMain.renderWorld(g);

			renderGameUI(g);

			if (DAILOG_GAME == GameScreen.curState) {
				render_Dailog(g);
			}
			break;

		case SETTING:
			if (settingImage != null) {
				// (screenSize - tileSize) >> 1 centres a tile, because - binds tighter than >>.
				settingImage.draw(g, IMG_SETTING_BG, GameScreen.SCREEN_WIDTH
						- settingImage.getWidth(IMG_SETTING_BG) >> 1,
						GameScreen.SCREEN_HEIGHT - settingImage.getHeight(IMG_SETTING_BG) >> 1);
				settingImage.draw(g, HLSoundManager.soundOn ? IMG_SETTING_SOUND_ON : IMG_SETTING_SOUND_OFF, GameScreen.SCREEN_WIDTH
						- settingImage.getWidth(IMG_SETTING_SOUND_ON) >> 1, GameScreen.SCREEN_HEIGHT
						- settingImage.getHeight(IMG_SETTING_SOUND_ON) >> 1);

				settingImage.draw(g, IMG_SETTING_BUTTON_BACK, GameScreen.SCREEN_WIDTH
						- settingImage.getWidth(IMG_SETTING_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
						- settingImage.getHeight(IMG_SETTING_BUTTON_BACK));
			}

			break;
		case SEL_SCENE:
			if (selSceneImage != null) {

				selSceneImage
						.draw(g, IMG_SEL_SCENE_BG, GameScreen.SCREEN_WIDTH
								- selSceneImage.getWidth(IMG_SEL_SCENE_BG) >> 1, GameScreen.SCREEN_HEIGHT
								- selSceneImage.getHeight(IMG_SEL_SCENE_BG) >> 1);

				selSceneImage.draw(g, IMG_SEL_SCENE_TITLE, GameScreen.SCREEN_WIDTH
						- selSceneImage.getWidth(IMG_SEL_SCENE_TITLE) >> 1, 6);

				for (int i = 0; i < 3; i++) {
					int frame;
					if (sceneLock[i] > 0) {
						frame = curIndex == i ? IMG_SEL_SCENE_SCENEFRAME_T : IMG_SEL_SCENE_SCENEFRAME;
					} else {
						frame = IMG_SEL_SCENE_SCENE_LOCK;
					}

					selSceneImage.draw(g, frame, SEL_SCENE_WID_SCALE
							+ (SEL_SCENE_WID_SCALE + selSceneImage
									.getWidth(frame))
							* i, GameScreen.SCREEN_HEIGHT
							- selSceneImage.getHeight(frame) >> 1);
				}

				selSceneImage.draw(g, IMG_SEL_SCENE_BUTTON_BACK, GameScreen.SCREEN_WIDTH
						- selSceneImage.getWidth(IMG_SEL_SCENE_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
						- selSceneImage.getHeight(IMG_SEL_SCENE_BUTTON_BACK));
			}

			break;
		case SEL_STAGE:

			if (selStageImage != null) {
				selStageImage.draw(g, IMG_SEL_STAGE_BG, GameScreen.SCREEN_WIDTH
						- selStageImage.getWidth(IMG_SEL_STAGE_BG) >> 1, GameScreen.SCREEN_HEIGHT
						- selStageImage.getHeight(IMG_SEL_STAGE_BG) >> 1);

				topbar.renderAllPicAnimPic(g);

				for (int i = 0; i < stage.length; i++) {
					stage[i].renderAllPicAnimPic(g);
					// Only ready (1) and won (2) tiles show stars and a stage number; locked and
					// animating tiles show only the tile. The number is moved left by width / 20,
					// half of the width / 10 that renderGameUI treats as one digit.
					switch (stage[i].curAnamite) {
					case 1:
					case 2:
						stars[i].renderAllPicAnimPic(g);
						HLUtil.drawNum(
								g,
								selStageImage.getTile(IMG_SEL_STAGE_STAGE_NUM),
								SEL_STAGE_WID_SCALE + 30 + i % 4
										* (SEL_STAGE_WID_SCALE + STAGE_FRAME_WID)
										- selStageImage.getWidth(IMG_SEL_STAGE_STAGE_NUM) / 20,
								SEL_STAGE_HEI_SCALE
										+ STAGE_START_Y
										+ 25
										+ i
										/ 4 * (SEL_STAGE_HEI_SCALE + STAGE_FRAME_HEI) - 16,
								i + 1, false);
						break;
					}
				}
				selStageImage.draw(g, IMG_SEL_STAGE_BUTTON_BACK, GameScreen.SCREEN_WIDTH
						- selStageImage.getWidth(IMG_SEL_STAGE_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
						- selStageImage.getHeight(IMG_SEL_STAGE_BUTTON_BACK));
			}
			break;

		case GAME_ABOUT:
			if (aboutImage != null) {

				aboutImage.draw(g, IMG_ABOUT_BG, GameScreen.SCREEN_WIDTH
						- aboutImage.getWidth(IMG_ABOUT_BG) >> 1, GameScreen.SCREEN_HEIGHT
						- aboutImage.getHeight(IMG_ABOUT_BG) >> 1);

				HLUtil.setFont(20);
				if (FrameWork.isENG) {
					for (int i = 0; i < aboutStr.length; i++) {
						HLUtil.drawString(g, aboutStr[i], GameScreen.SCREEN_WIDTH
								- HLUtil.stringWidth(aboutStr[2]) >> 1,
								(HLUtil.stringHeight + 10) * i + 70, 0xFF000000,
								0xFFFFFFFF, 0);
					}
				} else {
					for (int i = 0; i < aboutStr_zh.length; i++) {

						HLUtil.drawString(g, aboutStr_zh[i], GameScreen.SCREEN_WIDTH
								- HLUtil.stringWidth(aboutStr_zh[2]) >> 1,
								(HLUtil.stringHeight + 6) * i + 100, 0xFFFFFFFF,
								0xFFFF0000, 0xFF * 2 / 3);
					}
				}

				aboutImage.draw(g, IMG_ABOUT_BUTTON_BACK, GameScreen.SCREEN_WIDTH
						- aboutImage.getWidth(IMG_ABOUT_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
						- aboutImage.getHeight(IMG_ABOUT_BUTTON_BACK));
			}

			break;
		case GAME_HELP:
		case TEACH_GAME:
			// curIndex 3 means the last page was passed, so nothing is drawn on that frame.
			if (helpImage != null && curIndex < 3) {
				helpImage
						.draw(g, curIndex, GameScreen.SCREEN_WIDTH
								- helpImage.getWidth(curIndex) >> 1, GameScreen.SCREEN_HEIGHT
								- helpImage.getHeight(curIndex) >> 1);
			}
			break;
		case GAME_MORE:
			renderGameMore(g);

			break;
		case END_GAME:
			HLUtil.drawStringAdjustable(g, "游 戏 结 束,点 击 屏 幕 继 续", 0xFFFF0000,
					0xFFFFFFFF, 0, 0, GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT, 0xAA,
					3);
			break;
		}
	}

	// 判断精灵是否碰到炸弹爆炸的效果
	private boolean isColBomb(HLSprite spr) {
		// Scans the effect group from its end and stops at the first effect that is not a bomb
		// blast, so only the run of blasts at the end of the group is tested.
		for (int i = HLWorld.spriteGroups[SPRT_GROUP_EFFECT].length - 1; i >= 0; i--) {
			if (HLWorld.spriteGroups[SPRT_GROUP_EFFECT][i].type != SP_EFFECT_BOMB) {
				break;
			}
			HLSprite bomb = HLWorld.spriteGroups[SPRT_GROUP_EFFECT][i];

			if (HLWorld.touchSprite(spr, HLSprite.SPRT_BLOCK_BODY, bomb,
					HLSprite.SPRT_BLOCK_ACTION)) {
				return true;
			}

		}
		return false;
	}

	private HLTextBox startDailogBox;

	private final void init_Dailog() {
		// Dialog box sized to fit inside the 60-pixel strip drawn by render_Dailog.
		startDailogBox = new HLTextBox(HLTextBox.STYLE_DIALOG, 523, 50, 0xFFFFFFFF,
				0xFFFF0000, 0, 0);
		startDailogBox.setText("");
	}

	private final void logic_Dailog() {

	}

	private final void render_Dailog(Canvas g) {
		if (startDailogBox != null) {
			// Dark translucent strip with four 1-pixel lines from y 260 to 263 along its top edge,
			// then the box text at x 10.
			HLUtil.drawRectAlpha(g, 0, 260, GameScreen.SCREEN_WIDTH, DAILOG_HEIGHT,
					0xAA000000);
			HLUtil.drawLine(g, 0, 260, GameScreen.SCREEN_WIDTH, 260, 0xFF060606);
			HLUtil.drawLine(g, 0, 261, GameScreen.SCREEN_WIDTH, 261, 0xFF808080);
			HLUtil.drawLine(g, 0, 262, GameScreen.SCREEN_WIDTH, 262, 0xFF717171);
			HLUtil.drawLine(g, 0, 263, GameScreen.SCREEN_WIDTH, 263, 0xFF060606);
			startDailogBox.render(g, 10, 260);
		}
	}

	private final void initGameUI() {
		// Tiles are added in the order the IMG_UI_* indices expect; the HUD coin sprite is placed
		// 20 pixels inside the left edge of the centred score frame.
		if (gameUiImage == null) {
			gameUiImage = new HLTileGroup();

			Bitmap tempImage = HLUtil.creatImage(R.drawable.ui_stage_frame);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_split);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_num);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.stage_num);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_key_frame);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_key1);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_key2);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_key3);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.ui_score_frame);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.button_back);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			tempImage = HLUtil.creatImage(R.drawable.button_pause);
			gameUiImage.addTile(tempImage, 0, 0, tempImage.getWidth(),
					tempImage.getHeight(), tempImage.getWidth(), tempImage
							.getHeight());

			ui_coin = HLSprite
					.createSprite(
							SP_OBJ_COIN,
							(GameScreen.SCREEN_WIDTH - gameUiImage.getWidth(IMG_UI_SCORE_FRAME) >> 1) + 20,
							gameUiImage.getHeight(IMG_UI_SCORE_FRAME), HLSprite.SPRT_PRI_NORMAL);
			ui_coin.setCurAnimate(4, 0);
			ui_coin.isSolid = true;
		}
	}

	private final void renderGameUI(Canvas g) {

		if (gameUiImage != null) {
			gameUiImage.draw(g, IMG_UI_STAGE_FRAME, 0, 0);

			gameUiImage.draw(g, IMG_UI_KEY_FRAME, GameScreen.SCREEN_WIDTH
					- gameUiImage.getWidth(IMG_UI_KEY_FRAME), gameUiImage.getHeight(IMG_UI_STAGE_FRAME)
					- gameUiImage.getHeight(IMG_UI_KEY_FRAME));

			// Draws the scene and stage numbers 1-based with a split tile between them, so scene
			// 0, stage 4 shows 1, split, 5. A tenth of the digit strip width is taken as one
			// digit's width when placing the split tile and the stage number.
			HLUtil.drawNum(g, gameUiImage.getTile(IMG_UI_NUM), 35,
					(gameUiImage.getHeight(IMG_UI_STAGE_FRAME) + 4 - gameUiImage.getHeight(IMG_UI_NUM)) >> 1,
					curSceneNum + 1, false);

			gameUiImage.draw(g, IMG_UI_SPLIT, gameUiImage.getWidth(IMG_UI_NUM) / 10 + 35 + 2,
					(gameUiImage.getHeight(IMG_UI_STAGE_FRAME) + 4 - gameUiImage.getHeight(IMG_UI_SPLIT)) >> 1);

			HLUtil.drawNum(g, gameUiImage.getTile(IMG_UI_NUM),
					(gameUiImage.getWidth(IMG_UI_NUM) / 10) + 35 + 4
							+ gameUiImage.getWidth(IMG_UI_SPLIT),
					(gameUiImage.getHeight(IMG_UI_STAGE_FRAME) + 4 - gameUiImage.getHeight(IMG_UI_NUM)) >> 1,
					curStageNum + 1, false);

			// Collected keys are drawn inside the key frame at the right, each one key width plus
			// 10 pixels after the previous.
			for (int keyIdx = 0; keyIdx < keys.length; keyIdx++) {
				if (keys[keyIdx] > 0) {
					gameUiImage.draw(g, IMG_UI_KEY1 + keyIdx, GameScreen.SCREEN_WIDTH
							- gameUiImage.getWidth(IMG_UI_KEY_FRAME) + 10
							+ (gameUiImage.getWidth(IMG_UI_KEY1) + 10) * keyIdx, 4);
				}
			}

			gameUiImage.draw(g, IMG_UI_SCORE_FRAME, GameScreen.SCREEN_WIDTH
					- gameUiImage.getWidth(IMG_UI_SCORE_FRAME) >> 1, gameUiImage.getHeight(IMG_UI_STAGE_FRAME)
					- gameUiImage.getHeight(IMG_UI_SCORE_FRAME));

			HLUtil.drawNum(g, gameUiImage.getTile(IMG_UI_MONEY_NUM), (GameScreen.SCREEN_WIDTH + gameUiImage
					.getWidth(IMG_UI_SCORE_FRAME) >> 1) - 8, gameUiImage.getHeight(IMG_UI_STAGE_FRAME)
					- gameUiImage.getHeight(IMG_UI_MONEY_NUM), coinNum, true);

			ui_coin.renderAllPicAnimPic(g);

			gameUiImage.draw(g, IMG_UI_BUTTON_BACK, GameScreen.SCREEN_WIDTH
					- gameUiImage.getWidth(IMG_UI_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
					- gameUiImage.getHeight(IMG_UI_BUTTON_BACK));
			gameUiImage.draw(g, IMG_UI_BUTTON_PAUSE, 0, GameScreen.SCREEN_HEIGHT
					- gameUiImage.getHeight(IMG_UI_BUTTON_PAUSE));

		}
	}

	public final void logicGameUI() {
		if (gameUiImage != null) {
			if (ui_coin != null) {
				ui_coin.nextCycFrame();
			}

			// The back button stops the music, frees the HUD tiles itself and goes straight to the
			// stage picker, so clear_tag is not needed here.
			if (GameScreen.pointDownInRect(GameScreen.SCREEN_WIDTH
					- gameUiImage.getWidth(IMG_UI_BUTTON_BACK), GameScreen.SCREEN_HEIGHT
					- gameUiImage.getHeight(IMG_UI_BUTTON_BACK), gameUiImage.getWidth(IMG_UI_BUTTON_BACK),
					gameUiImage.getHeight(IMG_UI_BUTTON_BACK))) {

				if (HLSoundManager.soundOn) {
					HLSoundManager.stopBackgroundMusic();
				}

				gameUiImage.clear();
				gameUiImage = null;
				GameScreen.changeSubScreenState(SEL_STAGE);
			} else if (GameScreen.pointDownInRect(0, GameScreen.SCREEN_HEIGHT
					- gameUiImage.getHeight(IMG_UI_BUTTON_PAUSE), gameUiImage.getWidth(IMG_UI_BUTTON_PAUSE),
					gameUiImage.getHeight(IMG_UI_BUTTON_PAUSE))) {
				GameScreen.setPause(true);
			}
		}
	}

	// 存档
	private final void init_record() {
		// Writes the default record: scene 0 and stage [0][0] unlocked, everything else locked,
		// all scores zero. The layout is 3 scene bytes, then 36 stage lock bytes and 36 score
		// bytes in row order, 75 bytes in all, which load_game reads in the same order.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			for (int i = 0; i < sceneLock.length; i++) {
				if (i == 0) {
					dos.writeByte(1);
				} else {
					dos.writeByte(0);
				}
			}
			for (int i = 0; i < stageLock.length; i++) {
				for (int j = 0; j < stageLock[i].length; j++) {
					if (i == 0 && j == 0) {
						dos.writeByte(1);
					} else {
						dos.writeByte(0);
					}
				}
			}

			for (int i = 0; i < stageScore.length; i++) {
				for (int j = 0; j < stageScore[i].length; j++) {
					dos.writeByte(0);
				}
			}
			dos.close();
			byte[] tmpData = bos.toByteArray();
			bos.close();
			GameScreen.writeRecord(tmpData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final void save_game() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Same layout as init_record; the first scene and first stage are always written as
			// unlocked whatever the arrays hold.
			for (int i = 0; i < sceneLock.length; i++) {
				if (i == 0) {
					dos.writeByte(1);
				} else {
					dos.writeByte(sceneLock[i]);
				}
			}
			for (int i = 0; i < stageLock.length; i++) {
				for (int j = 0; j < stageLock[i].length; j++) {
					if (i == 0 && j == 0) {
						dos.writeByte(1);
					} else {
						dos.writeByte(stageLock[i][j]);
					}
				}
			}
			for (int i = 0; i < stageScore.length; i++) {
				for (int j = 0; j < stageScore[i].length; j++) {
					dos.writeByte(stageScore[i][j]);
				}
			}
			dos.close();
			byte[] tmpData = bos.toByteArray();
			bos.close();
			GameScreen.writeRecord(tmpData);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads progress into the static arrays and returns true only if the whole record was read.
	 * With no record, the default record is written and the first scene and stage are unlocked in
	 * memory. If a read fails partway, for example on a shorter record, the entries not yet read
	 * keep their previous values and false is returned.
	 */
	private final boolean load_game() {
		boolean loaded = false;

		byte[] tempData = GameScreen.getRecord();

		if (tempData == null) {
			init_record();
			sceneLock[0] = 1;
			stageLock[0][0] = 1;

			HLUtil.debugPrintln("no data exist.");

		} else {
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(tempData));
			try {
				for (int i = 0; i < sceneLock.length; i++) {
					sceneLock[i] = dis.readByte();
				}
				// Forced after reading, so a record holding 0 here still leaves the first scene
				// and the first stage open.
				sceneLock[0] = 1;
				for (int i = 0; i < stageLock.length; i++) {
					for (int j = 0; j < stageLock[i].length; j++) {
						stageLock[i][j] = dis.readByte();
					}
				}
				stageLock[0][0] = 1;
				for (int i = 0; i < stageScore.length; i++) {
					for (int j = 0; j < stageScore[i].length; j++) {
						stageScore[i][j] = dis.readByte();
					}
				}
				dis.close();
				loaded = true;

			} catch (IOException e) {
			}
		}
		return loaded;
	}

	// 选择关卡

	private void logicStars() {
		for (int i = 0; i < stars.length; i++) {
			stars[i].nextCycFrame();
		}
	}

	private void resetStageSEL() {

		// Turns any won or selecting tile back to ready, so after a new tap only one tile is in
		// the select animation.
		if (stage != null) {
			for (int i = 0; i < stage.length; i++) {
				switch (stage[i].curAnamite) {
				case 2:
				case 3:
					stage[i].setCurAnimate(1, 0);
					break;
				}
			}
		}
	}

	/**
	 * Stage tile states: 0 intro goes to 1 ready; a tap on 1 or 2 selects the tile (3) and sets
	 * curStageNum; when 3 ends the level starts. Locked tiles go 4 intro, 5 ready, and a tap shows
	 * 7 before returning to 5. Each touch area is 60 by 50 pixels centred 30 and 25 pixels from
	 * the sprite position.
	 */
	private void logicStageSEL() {
		if (stage != null) {
			for (int i = 0; i < stage.length; i++) {
				switch (stage[i].curAnamite) {
				case 0:
					if (stage[i].nextFrame()) {
						stage[i].setCurAnimate(1, 0);
					}
					break;

				case 1:// ready

					stage[i].nextCycFrame();
					if (GameScreen.pointDownInRect(stage[i].x - 30,
							stage[i].y - 25, STAGE_FRAME_WID, STAGE_FRAME_HEI)) {
						resetStageSEL();
						stage[i].setCurAnimate(3, 0);
						curStageNum = i;
					}

					break;

				case 2:// win

					stage[i].nextCycFrame();
					if (GameScreen.pointDownInRect(stage[i].x - 30,
							stage[i].y - 25, STAGE_FRAME_WID, STAGE_FRAME_HEI)) {
						resetStageSEL();
						stage[i].setCurAnimate(3, 0);
						curStageNum = i;
					}

					break;

				case 3:// select

					if (stage[i].nextFrame()) {
						// The picker's images are freed here before the switch, because clear_tag
						// is not set on this path.
						selStageImage.clear();
						selStageImage = null;
						if (HLSoundManager.soundOn) {
							HLSoundManager.stopBackgroundMusic();
						}

						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, INIT_GAME);
					}

					break;
				case 4:// lock

					if (stage[i].nextFrame()) {
						stage[i].setCurAnimate(5, 0);
					}

					break;

				case 5:// lock ready
					stage[i].nextCycFrame();
					if (GameScreen.pointDownInRect(stage[i].x - 30,
							stage[i].y - 25, STAGE_FRAME_WID, STAGE_FRAME_HEI)) {
						resetStageSEL();
						stage[i].setCurAnimate(7, 0);
					}

					break;

				case 7:// lock touched

					if (stage[i].nextFrame()) {
						stage[i].setCurAnimate(5, 0);
					}

					break;
				}
			}
		}
	}

	// 游戏更多

	private void getGameMoreButtonXY() {
		// The back button sits in the bottom-right corner. The left arrow ends 20 pixels before x
		// 266 and the right arrow starts at x 286, leaving a 40-pixel gap; with a 50-pixel arrow,
		// the left one starts at x 196.
		game_more_bu_back_w = moreImage.getWidth(1);
		game_more_bu_back_h = moreImage.getHeight(1);

		game_more_bu_back_x = GameScreen.SCREEN_WIDTH - moreImage.getWidth(1);
		game_more_bu_back_y = GameScreen.SCREEN_HEIGHT - moreImage.getHeight(1);

		game_more_bu_back_left_w = moreImage.getWidth(2);
		game_more_bu_back_left_h = moreImage.getHeight(2);

		game_more_bu_back_left_x = 266
				- moreImage.getWidth(2) - 20;
		game_more_bu_back_left_y = GameScreen.SCREEN_HEIGHT - moreImage.getHeight(2);

		game_more_bu_back_right_x = 286;

		// Rows are centred by the row frame tile's width, and their touch width is the screen
		// width less both side margins.
		game_more_touch_x = GameScreen.SCREEN_WIDTH - moreImage.getWidth(6) >> 1;
		game_more_touch_y = 1;
		game_more_touch_H = 0;
		game_more_touch_w = GameScreen.SCREEN_WIDTH - (game_more_touch_x << 1);
		game_more_touch_h = moreImage.getHeight(6);

		initGameMoreDes();
	}

	private void initGameMoreDes() {
		HLUtil.setFont(12);

		// Four empty boxes, one per row, filled with descriptions in logic once the list has
		// loaded.
		game_more_des1 = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 360, 60, 0xFFFFFFFF, 0xFFFF0000, 0, 0);
		game_more_des1.setText("");

		game_more_des2 = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 360, 60, 0xFFFFFFFF, 0xFFFF0000, 0, 0);
		game_more_des2.setText("");

		game_more_des3 = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 360, 60, 0xFFFFFFFF, 0xFFFF0000, 0, 0);
		game_more_des3.setText("");

		game_more_des4 = new HLTextBox(HLTextBox.STYLE_TEXTWIN, 360, 60, 0xFFFFFFFF, 0xFFFF0000, 0, 0);
		game_more_des4.setText("");
	}

	private void renderGameMore(Canvas g) {
		if (moreImage != null) {
			moreImage.draw(g,
					0,
					GameScreen.SCREEN_WIDTH
							- moreImage.getWidth(0) >> 1,
					GameScreen.SCREEN_HEIGHT
							- moreImage.getHeight(0) >> 1);

			moreImage.draw(g, 1, game_more_bu_back_x, game_more_bu_back_y);

			if (game_more_arrow == 0) {
				moreImage.draw(g, 3, game_more_bu_back_left_x,
						game_more_bu_back_left_y);
			} else {
				moreImage.draw(g, 2, game_more_bu_back_left_x,
						game_more_bu_back_left_y);
			}

			if (game_more_arrow == 1) {
				moreImage.draw(g, 5, game_more_bu_back_right_x,
						game_more_bu_back_left_y);
			} else {
				moreImage.draw(g, 4, game_more_bu_back_right_x,
						game_more_bu_back_left_y);
			}

			if (IAHttp.isFinish) {

				HLUtil.setFont(12);

				// Rows are drawn from the top until the first index past the list end. Each row
				// has the frame, the entry's picture at half scale offset (5, 7), its name at x 90
				// and any free, hot or new badges; the pitch between rows is the frame height plus
				// the gap.
				for (int i = 0; i < GAME_MORE_ICON_NUM; i++) {
					if (game_more_page * 4 + i < IAHttp.GAME_NUM) {

						moreImage.draw(g, 6, game_more_touch_x,
								game_more_touch_H
										+ (game_more_touch_h + game_more_touch_H)
										* i);

						Bitmap pic = IAHttp.INFO_ARR[game_more_page * 4 + i].pic;
						int picX = game_more_touch_x + 5;
						int picY = game_more_touch_H + 7;

						HLUtil.scaleDraw(
								g,
								pic,
								picX,
								picY
										+ (game_more_touch_h + game_more_touch_H)
										* i, 0.5f, 0.5f);

						HLUtil.drawString(
								g,
								FrameWork.isENG ? IAHttp.INFO_ARR[game_more_page * 4 + i].name_en
										: IAHttp.INFO_ARR[game_more_page * 4 + i].name_ch,
								90,
								22
										+ (game_more_touch_h + game_more_touch_H)
										* i, 0xFFFFFFFF, 0xFFFFFFFF, 0);

						if (IAHttp.INFO_ARR[game_more_page * 4 + i].is_free) {
							moreImage
									.draw(g, 7, game_more_touch_x
											+ game_more_touch_w - 48,
											game_more_touch_H + 2
													+ (game_more_touch_h + game_more_touch_H)
													* i);
						}

						if (IAHttp.INFO_ARR[game_more_page * 4 + i].is_hot) {
							moreImage.draw(g, 8, game_more_touch_x,
									game_more_touch_H + 5
											+ (game_more_touch_h + game_more_touch_H)
											* i);
						}

						if (IAHttp.INFO_ARR[game_more_page * 4 + i].is_new) {
							moreImage.draw(g, 9, game_more_touch_x,
									game_more_touch_H + 5
											+ (game_more_touch_h + game_more_touch_H)
											* i);
						}
					} else {
						break;
					}

				}

				// Description boxes are drawn 25 pixels below the top of each row that has an
				// entry, at the same x as the names.
				if (game_more_page * 4 < IAHttp.GAME_NUM) {
					game_more_des1.render(g, 90, 25);
				}

				if (game_more_page * 4 + 1 < IAHttp.GAME_NUM) {
					game_more_des2.render(g, 90, game_more_touch_h
							+ game_more_touch_H + 25);
				}

				if (game_more_page * 4 + 2 < IAHttp.GAME_NUM) {
					game_more_des3.render(g, 90, (game_more_touch_h
							+ game_more_touch_H) * 2 + 25);
				}

				if (game_more_page * 4 + 3 < IAHttp.GAME_NUM) {
					game_more_des4.render(g, 90, (game_more_touch_h
							+ game_more_touch_H) * 3 + 25);
				}

			}

		}
	}

	/**
	 * Snaps a sprite to the centre of its cell: (x >> 5) << 5 rounds down to a multiple of 32, and
	 * half the grid size is added. x 75 becomes 64 + MAP_GIRD_WIDTH / 2; a negative x such as -5
	 * rounds down to -32, because the shift keeps the sign.
	 */
	public void setPoseGride(HLSprite spr) {
		spr.setPos(((spr.x >> 5) << 5) + HLCreatWorldMap.MAP_GIRD_WIDTH / 2,
				((spr.y >> 5) << 5) + HLCreatWorldMap.MAP_GIRD_HEIGHT / 2);
	}
}

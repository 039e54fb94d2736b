/*
 * Runs an Android game on a SurfaceView. logic() loops one frame at a time: it latches key input,
 * applies any pending screen or state change, runs the current sub-screen's logic and then paints
 * it, scaled from a fixed 533x320 logical screen to the real surface. Screen changes are requested
 * through static fields and applied on a later frame, after a fade-out transition has finished, so
 * the new sub-screen is built while the screen is covered. A second thread, started by
 * startLoadingProgress, paints a loading animation while onLoading holds, and both threads paint
 * under a lock on the shared SurfaceHolder. The class also keeps static save data for a system
 * type and a game type, read from and written to a private app file field by field, plus a list of
 * touch buttons and a list of short-lived line and wave effects.
 */
package com.FrameWork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.IA.MinerGP.FrameWork;
import com.IA.MinerGP.R;
import com.SyvoNex.Font9;
import com.SyvoNex.HLButton;
import com.SyvoNex.HLSensor;
import com.SyvoNex.HLSoundManager;
import com.SyvoNex.HLSprite;
import com.SyvoNex.HLSubScreen;
import com.SyvoNex.HLUtil;

import define.GameDefine;
import define.MainDefine;
import define.SaveDataDefine;
import define.SpriteNameMacro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class GameScreen extends SurfaceView implements HLSubScreen, MainDefine, SaveDataDefine, SurfaceHolder.Callback, Runnable, GameDefine, SpriteNameMacro {
	public static boolean isInitWH=false;
	/**
	 * Effects are int arrays whose EFFECT_FIELD_TYPE slot holds one of these two type values;
	 * renderEffects reads the other slots according to it.
	 */
	public static final int EFFECT_TYPE_LINE = 0;

	public static final int EFFECT_TYPE_WAVE = 1;

	public static final int EFFECT_FIELD_TYPE = 0;

	public static final int EFFECT_FIELD_TIMER = 1;

	public static final int EFFECT_FIELD_WAVE_X0 = 2;

	public static final int EFFECT_FIELD_WAVE_Y0 = 3;

	public static final int EFFECT_FIELD_WAVE_X1 = 4;

	public static final int EFFECT_FIELD_WAVE_Y1 = 5;

	public static final int EFFECT_FIELD_WAVE_COLOR = 6;

	/**
	 * Line effects use the same slots 2 to 6 as wave effects, so either kind is built as a
	 * seven-entry array: type, timer, x0, y0, x1, y1, color.
	 */
	public static final int EFFECT_FIELD_LINE_X0 = 2;

	public static final int EFFECT_FIELD_LINE_Y0 = 3;

	public static final int EFFECT_FIELD_LINE_X1 = 4;

	public static final int EFFECT_FIELD_LINE_Y1 = 5;

	public static final int EFFECT_FIELD_LINE_COLOR = 6;

	public static boolean firstSetSoundVolume;
	public static boolean isOnPause;

	/**
	 * Set in the constructor and used both as the drawing surface and as the lock that keeps the
	 * frame loop and the loading thread from painting at the same time.
	 */
	public static SurfaceHolder mSurfaceHolder = null;
	/**
	 * Once true, logic() leaves its loop after the current frame.
	 */
	public static boolean		Exit			= false;
	/**
	 * While true, sub-screen logic is skipped and paint draws the tap-to-continue overlay.
	 */
	public static boolean		Pause			= false;

	public static GameScreen			curGameScreen;
	/**
	 * Shared by every read and write method below; each of those methods assigns a new stream here
	 * before using it.
	 */
	public static DataInputStream		dinputs;
	public static DataOutputStream		doutputs;

	// -------------------------------------------------------------------------------------------
	// Save
	// -------------------------------------------------------------------------------------------
	public static final int		SAVE_TYPE_SYSTEM	= 0;
	public static final int		SAVE_TYPE_GAME		= 1;

	public static final int		SAVE_NONE			= -1;

	/**
	 * Each table has one entry per save type, indexed by SAVE_TYPE_SYSTEM or SAVE_TYPE_GAME, and
	 * sizes the matching row of the four value groups below. A save type's record is therefore
	 * always that many ints, then shorts, then bytes, then strings.
	 */
	public static final byte	SAVE_INT_COUNT[]	= { SAVE_SYSTEM_INT_COUNT, SAVE_GAME_INT_COUNT };
	public static final byte	SAVE_SHORT_COUNT[]	= { SAVE_SYSTEM_SHORT_COUNT, SAVE_GAME_SHORT_COUNT };
	public static final byte	SAVE_BYTE_COUNT[]	= { SAVE_SYSTEM_BYTE_COUNT, SAVE_GAME_BYTE_COUNT };
	public static final byte	SAVE_STRING_COUNT[]	= { SAVE_SYSTEM_STRING_COUNT, SAVE_GAME_STRING_COUNT };

	/** double dimension */
	private static int			saveIntGroups[][]	= {
			new int[SAVE_INT_COUNT[SAVE_TYPE_SYSTEM]], new int[SAVE_INT_COUNT[SAVE_TYPE_GAME]] };
	public static short			saveShortGroups[][]	= {
			new short[SAVE_SHORT_COUNT[SAVE_TYPE_SYSTEM]],
			new short[SAVE_SHORT_COUNT[SAVE_TYPE_GAME]] };
	private static byte			saveByteGroups[][]	= {
			new byte[SAVE_BYTE_COUNT[SAVE_TYPE_SYSTEM]], new byte[SAVE_BYTE_COUNT[SAVE_TYPE_GAME]] };
	public static String		saveStringGroups[][]= {
			new String[SAVE_STRING_COUNT[SAVE_TYPE_SYSTEM]],
			new String[SAVE_STRING_COUNT[SAVE_TYPE_GAME]]	};

	/**
	 * Resets one save type in memory only: every number becomes zero and every string empty, and
	 * nothing reaches the file until saveSave is called.
	 */
	public static void initSave(int saveType) {
		HLUtil.debugPrintln("recover information"+saveType);
		int i;
		for (i = 0; i < SAVE_INT_COUNT[saveType]; i++)
			saveIntGroups[saveType][i] = 0;
		for (i = 0; i < SAVE_SHORT_COUNT[saveType]; i++)
			saveShortGroups[saveType][i] = 0;
		for (i = 0; i < SAVE_BYTE_COUNT[saveType]; i++)
			saveByteGroups[saveType][i] = 0;
		for (i = 0; i < SAVE_STRING_COUNT[saveType]; i++)
			saveStringGroups[saveType][i] = "";
		// The system type then gets three fixed starting bytes, with slots 0, 1 and 3 set to 0, 1
		// and 1; a game-type reset keeps all zeros.
		switch (saveType) {
			case SAVE_TYPE_SYSTEM:
				setSaveSystemByte(0, 0);
				setSaveSystemByte(1, 1);
				setSaveByte(SAVE_TYPE_SYSTEM,3,1);
				HLUtil.debugPrintln("creat system information");
				break;
		}
		HLUtil.debugPrintln("recover information complete");
	}

	/**
	 * 存档读取
	 * 
	 * @param saveType
	 *            存档类型
	 * @return 读取是否成功
	 */
	public static boolean loadSave(int saveType) {
		// Returns false when the file is missing or any read fails, for example on reaching the
		// end of a record shorter than the counts expect; values read before the failure stay in
		// the arrays.
		boolean ret = false;
		
		HLUtil.debugPrintln("reading save data!!!"+saveType);
		// 存档是否存在？
		try {
			// This probe only checks that the file exists. Its stream is closed at once; the read
			// below reopens the file.
			FileInputStream probe = HLUtil.curActivity.openFileInput("NMinerTEL");
			if (null != probe) {
				probe.close();
				HLUtil.debugPrintln("get save data sucess:  NMinerTEL");
			}
		} catch (Exception e1) {
			HLUtil.debugPrintln("not found save data!!! in loadSave()");
			return ret;
		}

		// Fields are read in the same order saveSave writes them (ints, shorts, bytes, then
		// strings with readUTF), and only as many as the counts for this saveType, so the file
		// must have been written with the same counts.
		try {
			dinputs = new DataInputStream(HLUtil.curActivity.openFileInput("NMinerTEL"));
			int i;
			HLUtil.debugPrintln("copy int part");
			for (i = 0; i < SAVE_INT_COUNT[saveType]; i++)
				saveIntGroups[saveType][i] = dinputs.readInt();
			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("copy short part");
			for (i = 0; i < SAVE_SHORT_COUNT[saveType]; i++)
				saveShortGroups[saveType][i] = dinputs.readShort();
			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("copy byte part");
			for (i = 0; i < SAVE_BYTE_COUNT[saveType]; i++)
				saveByteGroups[saveType][i] = dinputs.readByte();
			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("copy string part");
			for (i = 0; i < SAVE_STRING_COUNT[saveType]; i++)
				saveStringGroups[saveType][i] = dinputs.readUTF();

			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("copy save information sucess");

			dinputs.close();
			ret = true;
		} catch (Exception e) {
			System.err.println("read data faild in loadSave()");
			ret = false;
		}finally {
			try {
				if (dinputs != null){
					dinputs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (ret)
			HLUtil.debugPrintln("read data sucess");

		return ret;
	}

	/**
	 * 存档保存
	 * 
	 * @param saveType
	 *            存档类型
	 */
	public static void saveSave(int saveType) {
		/* save sava */

		HLUtil.debugPrintln("start save data ");
        // The file name does not depend on saveType, so the file holds whichever type was saved
        // last, and loadSave reads it back with the counts of whatever type it is given.
        try {

			// Mode 0 opens the file privately and replaces its old content rather than appending
			// to it.
			doutputs = new DataOutputStream(HLUtil.curActivity.openFileOutput("NMinerTEL",0));
			int i;
			HLUtil.debugPrintln("write int part");
			for (i = 0; i < SAVE_INT_COUNT[saveType]; i++)
				doutputs.writeInt(saveIntGroups[saveType][i]);
			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("write short part");
			for (i = 0; i < SAVE_SHORT_COUNT[saveType]; i++)
				doutputs.writeShort(saveShortGroups[saveType][i]);
			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("write byte part");
			for (i = 0; i < SAVE_BYTE_COUNT[saveType]; i++)
				doutputs.writeByte(saveByteGroups[saveType][i]);
			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("write string part");
			for (i = 0; i < SAVE_STRING_COUNT[saveType]; i++)
				doutputs.writeUTF(saveStringGroups[saveType][i]);

			HLUtil.debugPrintln("sucess");
			HLUtil.debugPrintln("write sava information sucess");

			doutputs.close();

		} catch (Exception e) {
			System.err.println("error : save data faild in saveSave()");
			e.printStackTrace();
		}finally {
			try {
				if (doutputs != null){
					doutputs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 写记录
	 * 
	 * @param inBuf
	 *            记录内容
	 */
	public static final void writeRecord(byte inBuf[]) {

		// The record goes to its own file, separate from the save data, as a four-byte length
		// followed by the raw bytes; getRecord uses that length to size its buffer.
		try {
			doutputs = new DataOutputStream(HLUtil.curActivity.openFileOutput("NMinerTEL_RD",0));
			// For a 12-byte buffer, the file holds 16 bytes: the int 12, then the 12 bytes.
			doutputs.writeInt(inBuf.length);
			doutputs.write(inBuf);
			doutputs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (doutputs != null){
					doutputs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *获取记录
	 * 
	 * @return 返回得到的记录
	 */
	public static final byte[] getRecord() {
		// Stays null when the file cannot be opened or its length cannot be read, because the
		// empty catch swallows the exception.
		byte[] ret = null;

		try {
			dinputs = new DataInputStream(HLUtil.curActivity.openFileInput("NMinerTEL_RD"));

			// The length prefix written by writeRecord sizes the returned array.
			ret = new byte[dinputs.readInt()];
			dinputs.read(ret);
		} catch (Exception e) {
		}finally {
			try {
				if (dinputs != null){
					dinputs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 获取某种存档的int值
	 * 
	 * @param saveType
	 *            存档类型
	 * @param index
	 *            int总id
	 */
	public static int getSaveInt(int saveType, int index) {
		// The index must be below SAVE_INT_COUNT[saveType], or the array access throws.
		return saveIntGroups[saveType][index];
	}

	/**
	 * 设置某种存档的int值
	 * 
	 * @param saveType
	 *            存档类型
	 * @param i
	 *            int总id
	 * @param value
	 *            值
	 */
	public static void setSaveInt(int saveType, int i, int value) {
		saveIntGroups[saveType][i] = value;
	}

	/**
	 * 获取某种存档的short值
	 * 
	 * @param saveType
	 *            存档类型
	 * @param i
	 *            short总id
	 */
	public static short getSaveShort(int saveType, int i) {
		return saveShortGroups[saveType][i];
	}

	/**
	 * 设置某种存档的short值
	 * 
	 * @param saveType
	 *            存档类型
	 * @param i
	 *            short总id
	 * @param value
	 *            值
	 */
	public static void setSaveShort(int saveType, int i, int value) {
		// The cast keeps only the low 16 bits, so a value of 70000 is stored as 4464.
		saveShortGroups[saveType][i] = (short) value;
	}

	/** 获取某种存档的byte值 */
	public static byte getSaveByte(int saveType, int i) {
		return saveByteGroups[saveType][i];
	}

	/**
	 * 设置某种存档的byte值
	 * 
	 * @param saveType
	 *            存档类型
	 * @param i
	 *            byte总id
	 * @param value
	 *            值
	 */
	public static void setSaveByte(int saveType, int i, int value) {
		// The cast keeps only the low 8 bits, so 200 is stored as -56 and comes back negative from
		// getSaveByte.
		saveByteGroups[saveType][i] = (byte) value;
	}

	/**
	 * 获取某种存档的字符串
	 * 
	 * @param saveType
	 *            存档类型
	 * @param i
	 *            字符串总id
	 */
	public static String getSaveString(int saveType, int i) {
		return saveStringGroups[saveType][i];
	}

	/**
	 * 设置某种存档的字符串
	 * 
	 * @param saveType
	 *            存档类型
	 * @param i
	 *            字符串总id
	 * @param value
	 *            值
	 */
	public static void setSaveString(int saveType, int i, String value) {
		saveStringGroups[saveType][i] = value;
	}

	/********************************************************************************************************/

	/**
	 * 获得系统存档中的int值
	 * 
	 * @param i
	 *            int总id
	 */
	public static int getSaveSystemInt(int i) {
		return saveIntGroups[SAVE_TYPE_SYSTEM][i];
	}

	/**
	 * 设置系统存档中的int值
	 * 
	 * @param i
	 *            int总id
	 * @param value
	 *            值
	 */
	public static void setSaveSystemInt(int i, int value) {
		// Shorthand for setSaveInt with SAVE_TYPE_SYSTEM; the system and game helpers that follow
		// differ only in the fixed row they touch.
		saveIntGroups[SAVE_TYPE_SYSTEM][i] = value;
	}

	/**
	 * 获得系统存档中的short值
	 * 
	 * @param i
	 *            short总id
	 */
	public static short getSaveSystemShort(int i) {
		return saveShortGroups[SAVE_TYPE_SYSTEM][i];
	}

	/**
	 * 设置系统存档中的short值
	 * 
	 * @param i
	 *            short总id
	 * @param value
	 *            值
	 */
	public static void setSaveSystemShort(int i, int value) {
		saveShortGroups[SAVE_TYPE_SYSTEM][i] = (short) value;
	}

	/**
	 * 获得系统存档中的byte值
	 * 
	 * @param i
	 *            byte总id
	 */
	public static byte getSaveSystemByte(int i) {
		return saveByteGroups[SAVE_TYPE_SYSTEM][i];
	}

	/**
	 * 设置系统存档中的byte值
	 * 
	 * @param i
	 *            byte总id
	 * @param value
	 *            值
	 */
	public static void setSaveSystemByte(int i, int value) {
		saveByteGroups[SAVE_TYPE_SYSTEM][i] = (byte) value;
	}

	/**
	 * 获得系统存档中的字符串
	 * 
	 * @param i
	 *            字符串总id
	 */
	public static String getSaveSystemString(int i) {
		return saveStringGroups[SAVE_TYPE_SYSTEM][i];
	}

	/**
	 * 设置系统存档中的字符串
	 * 
	 * @param i
	 *            字符串总id
	 * @param value
	 *            值
	 */
	public static void setSaveSystemString(int i, String value) {
		saveStringGroups[SAVE_TYPE_SYSTEM][i] = value;
	}

	/********************************************************************************************************/

	/** 获得游戏存档中的int值 */
	public static int getSaveGameInt(int i) {
		return saveIntGroups[SAVE_TYPE_GAME][i];
	}

	/** 设置游戏存档中的int值 */
	public static void setSaveGameInt(int i, int value) {
		saveIntGroups[SAVE_TYPE_GAME][i] = value;
	}

	/** 获得游戏存档中的short值 */
	public static short getSaveGameShort(int i) {
		return saveShortGroups[SAVE_TYPE_GAME][i];
	}

	/** 设置游戏存档中的short值 */
	public static void setSaveGameShort(int i, int value) {
		saveShortGroups[SAVE_TYPE_GAME][i] = (short) value;
	}

	/** 获得游戏存档中的byte值 */
	public static byte getSaveGameByte(int i) {
		return saveByteGroups[SAVE_TYPE_GAME][i];
	}

	/** 设置游戏存档中的byte值 */
	public static void setSaveGameByte(int i, int value) {
		saveByteGroups[SAVE_TYPE_GAME][i] = (byte) value;
	}

	/** 获得游戏存档中的字符串 */
	public static String getSaveGameString(int i) {
		return saveStringGroups[SAVE_TYPE_GAME][i];
	}

	/** 设置游戏存档中的字符串 */
	public static void setSaveGameString(int i, String value) {
		saveStringGroups[SAVE_TYPE_GAME][i] = value;
	}

	/**
	 * Registers this view for surface callbacks, so surfaceCreated starts the loading thread and
	 * surfaceChanged sets the drawing scale. It also publishes itself in curGameScreen, which
	 * startLoadingProgress later runs as a thread.
	 */
	public GameScreen(Context context) {
		super(context);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);

		dm = new DisplayMetrics();
		// dm is filled with the display metrics here; the drawing scale itself comes from
		// surfaceChanged.
		HLUtil.curActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		HLUtil.curPaint.setAntiAlias(true);
		HLUtil.cancelTextANTI();

		mbLoop = true;
		curGameScreen = this;

		setKeepScreenOn(true);

		// Focus in touch mode lets onKeyDown and onKeyUp keep receiving key events after the
		// screen has been touched.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Logical size used by all game drawing and touch rects; paint scales it to the real surface,
	 * and pointDownInRect scales rects the same way.
	 */
	public static final int		SCREEN_WIDTH        = 533;
	public static final int SCREEN_HEIGHT       = 320;

	public static final int		LOGIC_SCREEN_OFFSET_X	= 0;
	public static final int		LOGIC_SCREEN_OFFSET_Y	= 0;

	/**
	 * Target frame length; logic() and run() sleep for whatever part of it the frame did not use.
	 */
	public static final int		TIMER_PRE_FRAME		= TIMER_PRE_FRAME_DEFAULT;								/*
																							 * 每帧间隔时间(ms)
																							 */
	/* image pool */
	public static Bitmap spriteImage[][];

	/* flag */
	boolean	mbLoop	= false;

	/**
	 * Holds the frame start time first, and the elapsed time in milliseconds once the frame is
	 * done.
	 */
	static long				UsedTime; /* 每帧耗费的时间 */

	public static int	gameTimer;

	/**
	 * curState is -1 after a screen switch until the pending state is applied, and oldState keeps
	 * the state that was replaced.
	 */
	static int			curState, oldState, tempNum;
	/**
	 * Pending state, or -1 when there is none. It starts at 0, so the very first frame applies
	 * state 0 and calls init on the first sub-screen.
	 */
	private static int	nextState;
	/**
	 * Raw touch position in surface pixels; -1 when no finger is down or after a hit has consumed
	 * it.
	 */
	public static int		inputX1 = -1, inputY1 = -1;
	public static int inputX2, inputY2;

	/**
	 * Bit masks built from getKeyValue results. inputState holds the keys currently held, and
	 * inputDownState and inputUpState collect presses and releases since the last frame. The cur
	 * fields are the copies the sub-screens read during one frame.
	 */
	private static int	inputState = 0, inputDownState = 0, inputUpState = 0, curKeyState = 0, curKeyUpState = 0;
	public static int	curKeyDownState = 0;
	private static boolean curPointerDragState=false;

	/* object */
	public static HLSprite	loadingSpr;
	public static HLSensor sensor;
	// 临时使用
	Paint				p	= new Paint();

	private DisplayMetrics	dm;
	/**
	 * Surface pixels per logical pixel, set in surfaceChanged; for a 1066x640 surface both are
	 * 2.0.
	 */
	public static  float scale_x = 1.0f;
	public static float scale_y = 1.0f;

	/**
	 * The sub-screen that receives logic and render calls; it is null only between a switch and
	 * the creation of the new screen.
	 */
	public static HLSubScreen	curSubScreen	= null;
	private static int			curScreenType;
	// starts on the cover screen
	private static int			nextScreenType	= SCREEN_TYPE_COVER;
	/**
	 * Stays true until the first non-logo screen has been created, so firstInit does its loading
	 * work only once.
	 */
	public static boolean		first			= true;

	/**
	 * Frames elapsed in the current transition phase, counted up to transitionTime by paint.
	 */
	private static byte					curTransitionTimer;

	/** transition */
	private static final byte[]	TRANSITION_TIME_DEFAULT	= { 8, 10, 10, 8, 8, 16, 16 };

	/**
	 * Direction of the running transition: OUT covers the screen, IN uncovers it, and NONE draws
	 * nothing. When OUT ends, paint switches to IN, and logic() applies pending screen changes
	 * only while the direction is not OUT.
	 */
	public static final int		TRANSITION_DIRECT_NONE	= 0;
	public static final int		TRANSITION_DIRECT_IN	= 1;
	public static final int		TRANSITION_DIRECT_OUT	= 2;

	public static int			transitionDirect		= TRANSITION_DIRECT_NONE;
	public static int			transitionType			= TRANSITION_TYPE_ALPHA;
	// type -2 picks a random transition each time
	private static boolean		isTransitionTypeRandom		= transitionType == TRANSITION_TYPE_RANDOM;
	/**
	 * Length in frames of the current phase, taken from TRANSITION_TIME_DEFAULT for the chosen
	 * type; paint divides by it, so each entry of that table must be non-zero.
	 */
	private static byte					transitionTime;
	int transFlag;

	// 跳帧修正
	public static byte	transitionSkipTime = 1;

	// color
	public static int transitionColor = 0xff000000;

	// Loading
	public static boolean		onLoading			= false;
	/**
	 * Displayed progress, which eases toward HLUtil.loadProgress in run(); loading ends once it
	 * reaches 100.
	 */
	private static int			curLoadProgress		= 0;

	// Effect
	private static int			effectOffsetX = 0;

	/**
	 * Both offsets are added to every effect coordinate at draw time, so effects can be stored
	 * relative to a moving view.
	 */
	private static int			effectOffsetY = 0;

	/**
	 * Active effects, each an int array laid out by the EFFECT_FIELD constants; renderEffects
	 * removes an entry once its timer runs out.
	 */
	private static int[][]		effects				= {};

	// button
	public static HLButton[] buttonGroup = {};
	/**
	 * When true, paint draws every button in buttonGroup after the sub-screen has rendered, so the
	 * buttons appear on top of it.
	 */
	public static boolean autoRenderButtonGroup = true;

	/**
	 * Debug overlay that prints the current raw touch coordinates in two black boxes at the top
	 * left.
	 */
	public void renderTest(Canvas g) {
		// set back ground color and fill screen
		// ------------------------------------------------------------------------
		HLUtil.drawRectAlpha(g, 0, 0, 80, 40, 0xff000000);
		HLUtil.setFont(20);
		HLUtil.drawStringAdjustable(g, "X:" + inputX1, -2697514, -9893791, 0, 10, 80, HLUtil.stringHeight, 170, 3);
		HLUtil.drawRectAlpha(g, 0, 50, 80, 40, 0xff000000);
		HLUtil.setFont(20);
		HLUtil.drawStringAdjustable(g, "Y:" + inputY1, -2697514, -9893791, 0, 60, 80, HLUtil.stringHeight, 170, 3);

	}

	/**
	 * Splits a packed color into red, green and blue and drops the alpha byte; 0xff336699 gives
	 * {0x33, 0x66, 0x99}.
	 */
	public static int[] retrieveRGBComponent(int color) {
		int[] rgb = { (color & 0x00FF0000) >> 16, (color & 0x0000FF00) >> 8, (color & 0x000000FF) };

		return rgb;
	}

	/**
	 * build a gradient of colors from color1 to color2
	 * 
	 * @param color1
	 *            start color
	 * @param color2
	 *            end color
	 * @param steps
	 *            number of colors, at least 3
	 * @return the colors, or null if steps is less than 3
	 */
	public static int[] generateTransitionalColor(int color1, int color2, int steps) {
		// The two end entries are the inputs unchanged, alpha included. The steps - 2 middle
		// entries are interpolated per channel with integer division and carry no alpha byte.
		int[] color1RGB = retrieveRGBComponent(color1);
		int[] color2RGB = retrieveRGBComponent(color2);
		if (steps < 3 || color1RGB == null || color2RGB == null)
			return null;

		int[] colors = new int[steps];
		colors[0] = color1;
		colors[colors.length - 1] = color2;
		int midSteps = steps - 2;
		int redDiff = color2RGB[0] - color1RGB[0];
		int greenDiff = color2RGB[1] - color1RGB[1];
		int blueDiff = color2RGB[2] - color1RGB[2];
		// For black to white with steps 4, midSteps is 2: entry 1 gets 255*1/2 = 127 per channel
		// (0x7f7f7f), and entry 2 gets 255 (0xffffff).
		for (int i = 1; i < colors.length - 1; i++) {
			colors[i] = generateFromRGBComponent(new int[] { color1RGB[0] + redDiff * i / midSteps,
					color1RGB[1] + greenDiff * i / midSteps, color1RGB[2] + blueDiff * i / midSteps });
		}
		return colors;
	}

	/**
	 * generate RGB color component to RGB color integer
	 * 
	 * @param rgb
	 *            RGB color component
	 * @return RGB color integer
	 */
	public static int generateFromRGBComponent(int[] rgb) {
		// Packs three 0..255 components into a color with a zero alpha byte; a null, wrong-length
		// or out-of-range input returns the fixed value 0x000FFFFF instead.
		return rgb != null && rgb.length == 3 && rgb[0] >= 0 && rgb[0] <= 255 && rgb[1] >= 0 && rgb[1] <= 255 && rgb[2] >= 0 && rgb[2] <= 255 ? rgb[0] << 16
				| rgb[1] << 8 | rgb[2]
				: 0x000FFFFF;
	}

	/**
	 * <ul>
	 * <li>Render the selected control's background.</li>
	 * <ul>
	 * 
	 * @param g
	 *            graphic object
	 * @param x
	 *            x
	 * @param y
	 *            y
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @param isMax_H
	 *            width wether bigger than height
	 */
	public static void drawSelectedBackground(Canvas g, int x, int y, int width, int height, boolean isMax_H) {
	}

	/**
	 * Grows the array by one and puts the button last; touch checks start from the last entry, so
	 * a newly added button is tested first.
	 */
	public static final void buttonGroup_Add(HLButton button) {
		int oldLength = buttonGroup.length;
		buttonGroup = HLButton.resizeArray(buttonGroup, oldLength, 1);
		buttonGroup[oldLength] = button;
	}

	/**
	 * Sizes the button and places it within the given rect using posStyle before adding it.
	 */
	public static final void buttonGroup_Add(HLButton button, int width, int height, int rectX,
                                              int rectY, int rectWidth, int rectHeight, int posStyle) {

		button.setSize(width, height);
		button.adjustPos(rectX, rectY, rectWidth, rectHeight, posStyle);
		buttonGroup_Add(button);
	}

	public static final void buttonGroup_Clear() {

		buttonGroup = new HLButton[0];
	}

	/**
	 * Keeps the first min(length, old length) buttons and grows or shrinks by the difference;
	 * going from 5 buttons to 3 passes position 3 and change -2.
	 */
	public static final void buttonGroup_SetLength(int length) {
		buttonGroup = HLButton.resizeArray(buttonGroup, Math.min(length, buttonGroup.length), length - buttonGroup.length);
	}

	/**
	 * Removes the entry at index, shifting later buttons down by one.
	 */
	public static final void buttonGroup_Kill(int index) {
		buttonGroup = HLButton.resizeArray(buttonGroup, index, -1);
	}

	/**
	 * Returns the removed index, or -1 when no button has the type.
	 */
	public static final int buttonGroup_KillByType(int type) {
		int index = buttonGroup_GetIndexByType(type);
		if (index >= 0)
			buttonGroup_Kill(index);
		return index;
	}

	/**
	 * Compares by identity, searching from the end, and returns the index removed or -1.
	 */
	public static final int buttonGroup_Kill(HLButton button) {
		for (int i = buttonGroup.length - 1; i >= 0; i--) {
			if (buttonGroup[i] == button) {
				buttonGroup_Kill(i);
				return i;
			}
		}
		return -1;
	}

	public static final HLButton buttonGroup_GetByType(int type) {
		int index = buttonGroup_GetIndexByType(type);
		return index < 0 ? null : buttonGroup[index];
	}

	/**
	 * Returns the last index holding the type, or -1.
	 */
	public static final int buttonGroup_GetIndexByType(int type) {
		for (int i = buttonGroup.length - 1; i >= 0; i--) {
			HLButton button = buttonGroup[i];
			if (button.type == type)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the index of the hit button, or -1. Because a hit consumes the touch position, at
	 * most one button reports a hit per touch.
	 */
	public static final int buttonGroup_Touch() {
		for (int i = buttonGroup.length - 1; i >= 0; i--) {
			if (buttonGroup_Touch(i)) {
				return i;
			}
		}
		return -1;
	}

	public static final boolean buttonGroup_Touch(int index) {
		return buttonGroup_Touch(buttonGroup[index]);
	}

	/**
	 * The button's x, y, width and height are logical coordinates; pointDownInRect scales them to
	 * surface pixels.
	 */
	public static final boolean buttonGroup_Touch(HLButton button) {
		return pointDownInRect(button.x, button.y, button.width, button.height);
	}

	/**
	 * Checks every button of the type from the end; the first hit consumes the touch and ends the
	 * search.
	 */
	public static final boolean buttonGroup_TouchByType(int type) {
		for (int i = buttonGroup.length - 1; i >= 0; i--) {
			HLButton button = buttonGroup[i];
			if (button.type == type && buttonGroup_Touch(i))
				return true;
		}
		return false;
	}

	/**
	 * Draws from the last entry to the first, so earlier buttons are drawn over later ones.
	 */
	private static final void buttonGroup_Render(Canvas g) {
		for (int i = buttonGroup.length - 1; i >= 0; i--)
			buttonGroup[i].render(g);
	}

	/**
	 * Check whether the current touch point lies in the given logical rect.
	 * A hit consumes the touch and vibrates.
	 */
	public static final boolean pointDownInRect(int rectX, int rectY, int rectWidth, int rectHeight) {
		// logical coordinates to screen coordinates
		float s_x = rectX * scale_x;
		float s_y = rectY * scale_y;
		// With scale 2.0, the logical rect (10, 10, 50, 20) is tested as (20, 20, 100, 40) in
		// surface pixels against the raw touch point.
		boolean ret = HLUtil.isPointInRect(inputX1, inputY1, (int) s_x, (int) s_y, (int) (rectWidth * scale_x), (int) (rectHeight * scale_y));
		if (ret) {
			inputX1 = -1;
			inputY1 = -1;
			HLUtil.vib();
		}
		return ret;
	}

	/* Input */

	/**
	 *<ul>
	 * <li>Get the key's value.</li>
	 *</ul>
	 * 
	 * @param keyCode
	 *            key's id
	 */

    public static final int getKeyValue(int keyCode) {
        // A key code not listed maps to GAME_KEY_UNKOWN. The result is ORed into the key state
        // masks, so each GAME_KEY value acts as a bit.
        int keyBit = GAME_KEY_UNKOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyBit = GAME_KEY_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyBit = GAME_KEY_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                keyBit = GAME_KEY_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyBit = GAME_KEY_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                keyBit = GAME_KEY_OK;
                break;
            case KeyEvent.KEYCODE_A:
                keyBit = GAME_KEY_A;
                break;

            case KeyEvent.KEYCODE_B:
                keyBit = GAME_KEY_B;
                break;
            case KeyEvent.KEYCODE_0:
                keyBit = GAME_KEY_0;
                break;
            case KeyEvent.KEYCODE_1:
                keyBit = GAME_KEY_1;
                break;
            case KeyEvent.KEYCODE_2:
                keyBit = GAME_KEY_2;
                break;
            case KeyEvent.KEYCODE_3:
                keyBit = GAME_KEY_3;
                break;
            case KeyEvent.KEYCODE_4:
                keyBit = GAME_KEY_4;
                break;
            case KeyEvent.KEYCODE_5:
                keyBit = GAME_KEY_5;
                break;
            case KeyEvent.KEYCODE_6:
                keyBit = GAME_KEY_6;
                break;
            case KeyEvent.KEYCODE_7:
                keyBit = GAME_KEY_7;
                break;
            case KeyEvent.KEYCODE_8:
                keyBit = GAME_KEY_8;
                break;
            case KeyEvent.KEYCODE_9:
                keyBit = GAME_KEY_9;
                break;
            case KeyEvent.KEYCODE_STAR:
                keyBit = GAME_KEY_STAR;
                break;
            case KeyEvent.KEYCODE_POUND:
                keyBit = GAME_KEY_SHARP;
                break;
        }
        return keyBit;
    }

    /**
     * <ul>
     *     <li>handle the event when keyboard down.</li>
     *</ul>
     * @param keyCode
     *            key's id
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Key repeats have a later event time than their down time, so only the first press of a
        // held key sets the down bit; the hold bit then stays until onKeyUp.
        if (msg.getDownTime() == msg.getEventTime()) {
            int          Code        = getKeyValue(keyCode);
            synchronized (GameScreen.class) {
                inputDownState   |= Code;
                inputState   |= Code;
            }
         }
        return true;
    }

    /**
     * <ul>
     * <li>handle the event when keyboard up.       </li>
     *</ul>
     * @param keyCode
     *            key's id
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // A release sets the up bit for the next frame and clears the hold bit at once; returning
        // true consumes the event.
        int Code = getKeyValue(keyCode);
        synchronized (GameScreen.class) {
            inputUpState |= Code;
            inputState &= ~Code;
        }
        return true;
    }

	/**
	 * Input is latched once per frame. Edge bits (down and up) are cleared after copying so they
	 * last exactly one frame, while the hold state persists until onKeyUp. The key handlers on the
	 * input thread take the same lock, so no edge set between the copy and the clear is lost.
	 */
	private static synchronized final void getCurInput() {
		curKeyDownState = inputDownState;
		curKeyState = inputState;
		curKeyUpState = inputUpState;

		inputDownState = 0;
		inputUpState = 0;
	}

	/**
	 * Wipes both the pending and the latched key state and the drag flag, so nothing pressed
	 * during a transition, loading or pause is reported afterwards.
	 */
	private static final void clearCurInput() {
		inputDownState = inputState = inputUpState = 0;
		curKeyDownState = curKeyState = curKeyUpState = 0;
		curPointerDragState=false;
	}

	public static final boolean isInputDown(int theInput) {
		return (curKeyDownState & theInput) != 0;
	}

	public static final boolean isInputUp(int theInput) {
		return (curKeyUpState & theInput) != 0;
	}

	public static final boolean isInputHold(int theInput) {
		return (curKeyState & theInput) != 0;
	}

	/**
	 * True on the press frame and on every later frame while the key is held.
	 */
	public static final boolean isInputDownOrHold(int theInput) {
		return ((curKeyDownState | curKeyState) & theInput) != 0;
	}

	public static final boolean isPointerDrag(){
		return curPointerDragState;
	}

	/**
	 * Only press and release are handled: a press records the point, a release clears it to -1,
	 * and moves keep the press point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent pointer) {
		switch (pointer.getAction()) {
			case MotionEvent.ACTION_DOWN:
				inputX1 = (int) pointer.getX();
				inputY1 = (int) pointer.getY();
				break;

			case MotionEvent.ACTION_UP:
				inputX1 = -1;
				inputY1 = -1;

				break;
		}

		return true;
	}

	/**
	 * Scale from the 533x320 logical screen to the surface; a 1066x480 surface gives scale_x 2.0
	 * and scale_y 1.5.
	 */
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		scale_x = (float) width / SCREEN_WIDTH;
		scale_y = (float) height / SCREEN_HEIGHT;
	}

	/**
	 * Starts a thread running run(), which paints the loading screen while onLoading is true and
	 * returns at once otherwise.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		new Thread(this).start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		mbLoop = false;
	}

	/********************************************************************************************************/

	/**
	 * set the pause mode
	 * 
	 * @param value
	 *            if pause game,value is ture
	 */
	public static final void setPause(boolean value) {
		// Acts only on a real change, so repeated calls with the same value do not pause or resume
		// sound twice.
		if (Pause != value) {
			if (value) {
				HLSoundManager.pauseAllEffects();
				HLSoundManager.pauseBackgroundMusic();
			} else {
				HLSoundManager.resumeAllEffects();
				HLSoundManager.resumeBackgroundMusic();
			}
			// After resuming, input is cleared and every key is marked as released, so the frame
			// after resuming reports an up event for all keys, with no press or hold.
			if (!value) {
				clearCurInput();
				inputUpState = GAME_KEY_ANY;
			}
			Pause = value;
		}
	}

	/**
	 * <ul>
	 * <li>Use whole color to fill background of screen</li>
	 * <ul>
	 * 
	 * @param g
	 *            Graphic object
	 * @param color
	 *            fill color
	 */
	public static final void clearScreen(Canvas g, int color) {

		HLUtil.fillSARGB(g, color);
	}

	/**
	 * <ul>
	 * <li>Interface function</li>
	 * <ul>
	 */
	public final void init() {
	}

	/**
	 * <ul>
	 * <li>First initialize the GameScreen object.</li>
	 * <li>Initialize the before progress and basic data.</li>
	 * <ul>
	 */

	public static void firstInit() {
		// The sensor, sprite bitmaps, loading animation, fonts, buttons and sounds are created
		// only while first is true; logic() clears first after building the first screen other
		// than the logo.
		if (first) {
			sensor=new HLSensor(HLUtil.curActivity);
			// load image
			spriteImage = new Bitmap[SPRITE_ALL_IMAGES][];

			// Each sprite slot gets a one-bitmap array loaded from the matching SP_IMAGE_NAME
			// entry.
			for (int i = 0; i < SPRITE_ALL_IMAGES; i++) {
				spriteImage[i] = new Bitmap[1];
				spriteImage[i][0] = HLUtil.creatImage(SP_IMAGE_NAME[i]);

			}

			// The loading animation data comes from a raw resource; a read failure is ignored, and
			// createSprite still runs.
			dinputs = new DataInputStream(HLUtil.curActivity.getResources().openRawResource(
					R.raw.effect_loading));

			try {
				HLSprite.initAnimData(dinputs, SP_EFFECT_LOADING);
				dinputs.close();
			} catch (Exception e) {
			}

			loadingSpr = HLSprite.createSprite(SP_EFFECT_LOADING, 266, 160, HLSprite.SPRT_PRI_NORMAL);
			loadingSpr.isSolid = true;

			// Starts the loading thread now, so the loading animation plays while the sounds below
			// are preloaded.
			startLoadingProgress();

			// The increments below move the loading target forward; run() also adds 5 per tick, so
			// the bar keeps rising even without them.
			HLUtil.loadProgress += 2;

			HLUtil.debugPrintln("open system database");

			HLUtil.debugPrintln("open game database");

			if (HLUtil.IS_USE_FONT9) {
				Font9.init();
			}

			// initialize button groups

			buttonGroup_Clear();

			HLUtil.loadProgress += 2;

			HLUtil.loadProgress += 5;

			// load sounds
			
			HLUtil.loadProgress += 20;
			
			HLSoundManager.preloadEffect(soundDir[SOUND_COIN]);
			
			HLSoundManager.preloadEffect(soundDir[SOUND_KEY]);
			HLSoundManager.preloadEffect(soundDir[SOUND_LOSE]);
			HLSoundManager.preloadEffect(soundDir[SOUND_WIN]);
			HLSoundManager.preloadEffect(soundDir[SOUND_PUT_BOMB]);
			HLSoundManager.preloadEffect(soundDir[SOUND_EAT_JWAL]);
			HLSoundManager.preloadEffect(soundDir[SOUND_BOMB]);

		}
	}

	/**
	 * The main interface
	 */
	public final void logic() {
		// Each pass is one frame: latch input, apply pending screen and state changes, run logic
		// or the pause check, paint, then sleep for the rest of the frame. Any exception ends the
		// loop and is only printed.
		try {

		while (!Exit) {

					UsedTime = System.currentTimeMillis();

					// During a transition or while loading, input is discarded rather than
					// latched, so presses made then are never delivered.
					if (transitionDirect != TRANSITION_DIRECT_NONE || onLoading) {
						// lock the state of input unit, avoid from
						// transiting when touch the control keys.
						clearCurInput();
					} else {
						getCurInput();
					}



					// Screen and state changes wait until a fade-out has finished and loading is
					// over; when paint turns OUT into IN, the new screen is built behind the
					// covering transition.
					if (transitionDirect != TRANSITION_DIRECT_OUT&& !onLoading) {

						if (nextScreenType >= 0) {
							curScreenType = nextScreenType;

							curSubScreen = null;

							// The logo screen is created without calling firstInit; any other
							// screen type calls it, and it does its work only the first time.
							if (nextScreenType != SCREEN_TYPE_LOGO) {
								GameScreen.firstInit();
							}

							// Resetting to -1 marks that the new screen has no state yet; the
							// nextState recorded with the screen switch is applied just below, in
							// the same frame.
							curState = -1;

							// create new screen
							switch (nextScreenType) {
								case SCREEN_TYPE_LOGO:
									curSubScreen = new ScreenLogo();
									break;
								case SCREEN_TYPE_COVER:
									curSubScreen = new ScreenCover();
									break;
								case SCREEN_TYPE_MAIN:
									curSubScreen = new Screen_Main();
									break;
								// Any other screen type ends the game: the activity is finished
								// and the process exits without returning to the loop.
								default:
									Exit = true;
									setTransitionDirect(TRANSITION_DIRECT_OUT);
									if (HLUtil.curActivity != null) {
										HLUtil.curActivity.finish();
									}
									System.exit(0);
									return;
							}

							if (nextScreenType != SCREEN_TYPE_LOGO)
								first = false;

							nextScreenType = -1;
						}

						// Applying a state calls init on the current sub-screen, so both
						// changeSubScreen and changeSubScreenState reach init on the next eligible
						// frame.
						if (nextState >= 0) {
							oldState = curState;
							curState = nextState;
							nextState = -1;
							curSubScreen.init();
						}


						// While paused, the sub-screen's logic is skipped; any new key press or a
						// tap anywhere on the logical screen resumes the game, and the tap is
						// consumed.
						if (Pause) {
							// Game Pause
							if(isInputDown(GAME_KEY_ANY) || pointDownInRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT) ){
								setPause(false);
							}

						} else {
							// Game Running
							curSubScreen.logic();
						}

					}
					
					// The loading thread takes the same lock, so only one thread locks and posts
					// the canvas at a time.
					synchronized (mSurfaceHolder){
						paint(HLUtil.cur_g);
					}




					HLUtil.timer++;

					// For a frame length of 50 ms and 30 ms used, the loop sleeps 20 ms; a frame
					// that overran only yields.
					UsedTime = System.currentTimeMillis() - UsedTime;
					if (UsedTime < TIMER_PRE_FRAME)
						Thread.sleep(TIMER_PRE_FRAME - UsedTime);
					else
						Thread.yield();

			}

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Set the transition effect
	 * 
	 * @param newTransitionType
	 */
	public static final void setTransitionType(int newTransitionType) {
		// The random flag is kept apart from transitionType because setTransitionDirect overwrites
		// transitionType with the picked type each time.
		isTransitionTypeRandom = newTransitionType == TRANSITION_TYPE_RANDOM;
		transitionType = newTransitionType;
	}
	
	public static final void startTrans (){
		setTransitionDirect(TRANSITION_DIRECT_OUT);
	}

	/**
	 * Set the transiton direction
	 * 
	 * @param NewTransitionDirect
	 *            direction of transitons
	 */
	public static final void setTransitionDirect(int NewTransitionDirect) {
		// type -1 means no transition
		if (transitionType == TRANSITION_TYPE_NONE)
			transitionDirect = TRANSITION_DIRECT_NONE;
		else {
			// Every call restarts the phase from frame 0, so calling it again partway through a
			// transition restarts the effect.
			transitionDirect = NewTransitionDirect;
			curTransitionTimer = 0;
			// The picked value indexes the seven-entry TRANSITION_TIME_DEFAULT table on the next
			// line, so it has to stay within 0 to 6.
			if (isTransitionTypeRandom)
				transitionType = HLUtil.getRandom(0, 6);
			HLUtil.debugPrintln("transitionType:" + transitionType);
			transitionTime = TRANSITION_TIME_DEFAULT[transitionType];
			HLUtil.debugPrintln("transitionTime:" + transitionTime);

		}
	}

	/**
	 * Without a transition, the switch is applied on the next frame that logic() processes.
	 */
	public static final void changeSubScreenWithoutTrans (int newSubScreenType){
		changeSubScreenWithoutTrans(newSubScreenType, 0);
	}
	
	public static final void changeSubScreen(int newSubScreenType) {
		changeSubScreen(newSubScreenType, 0);
	}

	public static final void changeSubScreenWithoutTrans (int newSubScreenType, int newState){
		GameScreen.nextScreenType = newSubScreenType;
		GameScreen.nextState = newState;
	}

	/**
	 * Records the target and starts a fade-out; logic() switches screens only once that fade-out
	 * is complete.
	 */
	public static final void changeSubScreen (int newSubScreenType, int newState){
		changeSubScreenWithoutTrans (newSubScreenType, newState) ;
		startTrans ();
	}
	
	/**
	 * Only the state changes; the sub-screen stays and has init called again on the next frame.
	 */
	public static final void changeSubScreenStateWithoutTrans (int newSubScreenState){
		GameScreen.nextState = newSubScreenState;
	}
	
	/**
	 * Same as changeSubScreenStateWithoutTrans, except the state change waits for the fade-out to
	 * finish.
	 */
	public static final void changeSubScreenState (int newSubScreenState){
		GameScreen.nextState = newSubScreenState;
		startTrans ();
	}

	/**
	 * Start loading progress
	 */
	public static void startLoadingProgress() {
		// Resets both the target and the displayed progress to zero before the thread starts, so
		// the bar begins empty.
		HLUtil.loadProgress = 0;
		curLoadProgress = 0;
		onLoading = true;
		// Starts a new thread on each call; it paints the loading screen until paint sees progress
		// reach 100 and clears onLoading.
		new Thread(curGameScreen).start();
	}

	/**
	 * Open loading dialog
	 */
	public static void openWhereverStartLoading() {
		// The extra 10 starts the target ahead of the displayed value, so the bar moves from the
		// first tick.
		startLoadingProgress();
		HLUtil.loadProgress += 10;
	}

	/**
	 * render the loading dialog
	 * 
	 * @param g
	 *            graphic object
	 */
	private void renderLoadingProgress(Canvas g) {
		// The sprite is placed at the centre of the logical screen and advanced one animation
		// frame per painted frame.
		if (loadingSpr != null) {
			// draw loading
			// -------------------------------------------------------------------------------

			loadingSpr.setPos( 266, 160);
			loadingSpr.renderAllPicAnimPic(g);
			loadingSpr.nextCycFrame();

		}
	}

	/**
	 * loading dialog thread
	 */
	public void run() {
		long UsedTime = System.currentTimeMillis();
		while (onLoading) {

			// Moves a quarter of the gap per tick, at least 1, without passing the target: at 0
			// with a target of 40 it moves 10; at 38 with a target of 40 it moves 1.
			curLoadProgress += Math.max(1, (HLUtil.loadProgress - curLoadProgress) >> 2);
			if (curLoadProgress > HLUtil.loadProgress)
				curLoadProgress = HLUtil.loadProgress;

			// The target rises by 5 on each tick regardless of other work, so the displayed value
			// keeps rising even when no other code adds progress.
			HLUtil.loadProgress += 5;
			synchronized (mSurfaceHolder) {
				paint(HLUtil.cur_g);
			}


			try {
				// Sleeps for the rest of the frame, but for at least 1 ms.
				UsedTime = System.currentTimeMillis() - UsedTime;
				Thread.sleep(Math.max(1, TIMER_PRE_FRAME - UsedTime));
			} catch (InterruptedException e) {
			}
			UsedTime = System.currentTimeMillis();
		}
	}

	/**
	 * Ignores g and draws on a canvas locked from mSurfaceHolder, scaled so all drawing uses
	 * 533x320 logical coordinates. It clears to black, then draws either the loading animation or
	 * the sub-screen, buttons, transition cover and pause overlay, then posts the canvas.
	 */
	public void paint(Canvas g) {
		try {
			
			Canvas c = mSurfaceHolder.lockCanvas();
			if (null != mSurfaceHolder && null != c) {
				c.scale(scale_x,scale_y);
				c.save();

				clearScreen(c, 0xff000000);

				if (onLoading) {
					renderLoadingProgress(c);
					// Loading is ended here, on the painting side, once the displayed progress
					// reaches 100; this stops run() and lets logic() apply changes again.
					if (curLoadProgress >= 100)
						onLoading = false;

					mSurfaceHolder.unlockCanvasAndPost(c);

				} else {
					// Core code
					// ----------------------------------------------------------------------------------
					if (curSubScreen != null) {
						curSubScreen.render(c);
					}
	
					if (autoRenderButtonGroup)
						buttonGroup_Render(c);

					// Each cover below grows with curTransitionTimer during OUT and shrinks during
					// IN, where transitionTime - timer is used instead.
					if (transitionDirect != TRANSITION_DIRECT_NONE) {

						int tempBlockWidth;

						switch (transitionType) {

							case TRANSITION_TYPE_BLOCK:
								// The block width runs from 0 to 16 per cell; with transitionTime
								// 8 and timer 4 during OUT it is 4*16/8 = 8, an 8-pixel square
								// centred in each 16-pixel cell.
								tempBlockWidth = (transitionDirect == TRANSITION_DIRECT_OUT ? curTransitionTimer : transitionTime - curTransitionTimer) * 16 / transitionTime;

								// 34 columns by 21 rows of 16-pixel cells span 544x336, enough to
								// cover the 533x320 screen.
								for (int j = 20; j >= 0; j--)
									for (int i = 33; i >= 0; i--) {
										HLUtil.drawRectAlpha(c, LOGIC_SCREEN_OFFSET_X + i * 16 + (16 - tempBlockWidth) / 2, LOGIC_SCREEN_OFFSET_Y + j * 16 + (16 - tempBlockWidth) / 2, tempBlockWidth, tempBlockWidth, transitionColor);
									}
								break;

							case TRANSITION_TYPE_ALPHA:
								// With transitionTime 10 and timer 2, OUT gives alpha 2*255/10 =
								// 51 and IN gives 8*255/10 = 204, applied over the transition
								// color's RGB.
								int alpha = (transitionDirect == TRANSITION_DIRECT_OUT ? curTransitionTimer : transitionTime - curTransitionTimer) * 255 / transitionTime;
								HLUtil.fillSARGB(c, (alpha << 24) | (transitionColor & 0x00ffffff));
								break;

							case TRANSITION_TYPE_CURTAIN_H:
								// Two bars grow from the left and right edges; at the end each is
								// 534/2 = 267 wide, together just covering the 533-pixel width.
								int tempWidth = (transitionDirect == TRANSITION_DIRECT_OUT ? curTransitionTimer : transitionTime - curTransitionTimer) * 534 / (transitionTime << 1);
								HLUtil.drawRectAlpha(c, 0, 0, tempWidth, SCREEN_HEIGHT, transitionColor);
								HLUtil.drawRectAlpha(c, SCREEN_WIDTH - tempWidth, 0, tempWidth, SCREEN_HEIGHT, transitionColor);
								break;

							// Nothing is drawn, but the timer still advances, so screen switches
							// still wait transitionTime frames.
							case TRANSITION_TYPE_CIRCULARITY1:
								// do nothing
								break;

							// Ten 32-pixel horizontal slats, plus one more index, fill or empty in
							// turn. Slat i1 lags i1 frames behind slat 0, and its size grows with
							// the timer by w divided by (transitionTime - count) per frame.
							case TRANSITION_TYPE_FENSE_H: {
								int count = 10;
								int w = SCREEN_HEIGHT / count;
								for (int i1 = 0; i1 <= count; i1++) {
									int tempHeight = ((curTransitionTimer - i1) * w) / (transitionTime - count);

									if (transitionDirect == TRANSITION_DIRECT_IN)
										HLUtil.drawRectAlpha(c, 0, 0 + i1 * w + tempHeight, SCREEN_WIDTH, w - tempHeight, transitionColor);
									else
										HLUtil.drawRectAlpha(c, 0, 0 + i1 * w, SCREEN_WIDTH, tempHeight, transitionColor);
								}
							}
								break;

							// Works like the horizontal curtain but with bars from the top and
							// bottom edges; at the end each bar is 321/2 = 160 high.
							case TRANSITION_TYPE_CURTAIN_V:
								int tempHeight = (transitionDirect == TRANSITION_DIRECT_OUT ? curTransitionTimer : transitionTime - curTransitionTimer) * 321 / (transitionTime << 1);
								HLUtil.drawRectAlpha(c, 0, 0, SCREEN_WIDTH, tempHeight, transitionColor);
								HLUtil.drawRectAlpha(c, 0, SCREEN_HEIGHT - tempHeight, SCREEN_WIDTH, tempHeight, transitionColor);

								break;

							// Vertical variant of the fence with 53-pixel slats. count is raised
							// to 11 after the width is computed, so twelve slats are drawn and the
							// lag divisor uses 11.
							case TRANSITION_TYPE_FENSE_V: {
								int count = 10;
								int w = SCREEN_WIDTH / count;
								count++;
								for (int i1 = 0; i1 <= count; i1++) {
									int tempWidth1 = ((curTransitionTimer - i1) * w) / (transitionTime - count);

									if (transitionDirect == TRANSITION_DIRECT_IN)
										HLUtil.drawRectAlpha(c, 0 + i1 * w + tempWidth1, 0, w - tempWidth1, SCREEN_HEIGHT, transitionColor);
									else
										HLUtil.drawRectAlpha(c, 0 + i1 * w, 0, tempWidth1, SCREEN_HEIGHT, transitionColor);
								}
							}
								break;

							// An unrecognised type ends the transition on this frame.
							default:
								transitionDirect = TRANSITION_DIRECT_NONE;
								break;

						}


						// When the phase is done, OUT turns into IN through setTransitionDirect,
						// which resets the timer and may pick a new random type; when IN ends, no
						// transition remains.
						if (curTransitionTimer >= transitionTime) {
							if (transitionDirect == TRANSITION_DIRECT_OUT)
								setTransitionDirect(TRANSITION_DIRECT_IN);
							else {
								transitionDirect = TRANSITION_DIRECT_NONE;
							}

						} else {
							// Advances by transitionSkipTime and clamps, so the last frame of a
							// phase is drawn at exactly transitionTime before the phase ends.
							curTransitionTimer += transitionSkipTime;
							if (curTransitionTimer > transitionTime)
								curTransitionTimer = transitionTime;
						}

					}
	
	
					// The pause overlay darkens the whole screen and draws a pulsing band with the
					// tap-to-continue text, in English or Chinese depending on FrameWork.isENG.
					if (Pause) {
						HLUtil.fillSARGB(c, 0xa0000000);
	
						int tmpColor = HLUtil.getBreathColor(232, 134, 14, 15, 249, 241, 10);
						HLUtil.drawRectAlpha(c, 0, SCREEN_HEIGHT / 2 - (HLUtil.stringHeight >> 1), SCREEN_WIDTH, HLUtil.stringHeight << 1, tmpColor);
	
						// draw text
						HLUtil.setFont(20);
						if (FrameWork.isENG){
							HLUtil.drawStringAdjustable(c, "Tap To Continue", -2697514, -9893791, LOGIC_SCREEN_OFFSET_X, LOGIC_SCREEN_OFFSET_Y + HLUtil.stringHeight * 1 + (HLUtil.stringHeight >> 1), SCREEN_WIDTH, SCREEN_HEIGHT, 170, 3);
						}else{
							HLUtil.drawStringAdjustable(c, "点 击 屏 幕 继 续", -2697514, -9893791, LOGIC_SCREEN_OFFSET_X, LOGIC_SCREEN_OFFSET_Y + HLUtil.stringHeight * 1 + (HLUtil.stringHeight >> 1), SCREEN_WIDTH, SCREEN_HEIGHT, 170, 3);
						}
					}
					c.restore();
	
					mSurfaceHolder.unlockCanvasAndPost(c);

				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public final void render(Canvas g) {
	}

	// Effect

	public static void setEffectOffset(int offsetX, int offsetY) {
		// The offsets apply to all effects at draw time, including effects already queued.
		effectOffsetX = offsetX;
		effectOffsetY = offsetY;
	}

	/**
	 * Drops every effect at once.
	 */
	public static void clearEffect() {
		effects = new int[0][];
	}

	/**
	 * The array is stored as given, and renderEffects counts its timer slot down in place.
	 */
	public static void addEffect(int[] effect) {
		int len = effects.length;
		effects = HLUtil.resizeArray(effects, len, 1);
		effects[len] = effect;
	}

	/**
	 * Draws each live effect once per call and counts its timer down; an effect added with timer 3
	 * is drawn on three calls and removed on the fourth.
	 */
	public static void renderEffects(Canvas g) {
		// render effect
		for (int i = effects.length - 1; i >= 0; i--) {
			int[] cur = effects[i];
			// Walking from the end means that removing index i leaves the entries still to be
			// visited in their places.
			if (cur[EFFECT_FIELD_TIMER] <= 0) {
				effects = HLUtil.resizeArray(effects, i, -1);
			} else {
				int curEffectType = cur[EFFECT_FIELD_TYPE];
				switch (curEffectType) {
					case EFFECT_TYPE_LINE:
						HLUtil.drawLine(g, effectOffsetX + cur[EFFECT_FIELD_LINE_X0], effectOffsetY + cur[EFFECT_FIELD_LINE_Y0], effectOffsetX + cur[EFFECT_FIELD_LINE_X1], effectOffsetY + cur[EFFECT_FIELD_LINE_Y1], cur[EFFECT_FIELD_LINE_COLOR]);

						break;

					case EFFECT_TYPE_WAVE:
						HLUtil.drawWave(g, effectOffsetX + cur[EFFECT_FIELD_WAVE_X0], effectOffsetY + cur[EFFECT_FIELD_WAVE_Y0], effectOffsetX + cur[EFFECT_FIELD_WAVE_X1], effectOffsetY + cur[EFFECT_FIELD_WAVE_Y1], 2, 4, 10, cur[EFFECT_FIELD_WAVE_COLOR]);
						break;
				}

				// The timer falls only on frames where the effect is drawn, so its start value is
				// its lifetime in render calls.
				cur[EFFECT_FIELD_TIMER]--;
			}
		}
	}


}

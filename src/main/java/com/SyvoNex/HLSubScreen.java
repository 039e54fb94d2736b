/*
 * Contract for a game screen with init, render and logic methods, plus shared constants: key bit
 * masks, screen type ids and transition type ids. Each GAME_KEY_* uses its own bit, so several
 * keys fit in one int, and each GAME_BUTTON_* mask merges a direction key with a keypad digit.
 */
package com.SyvoNex;

import android.graphics.Canvas;

public interface HLSubScreen {
	public static final int	GAME_KEY_0						=0x00001;
	public static final int	GAME_KEY_1						=0x00002;
	public static final int	GAME_KEY_2						=0x00004;
	public static final int	GAME_KEY_3						=0x00008;
	public static final int	GAME_KEY_4						=0x00010;
	public static final int	GAME_KEY_5						=0x00020;
	public static final int	GAME_KEY_6						=0x00040;
	public static final int	GAME_KEY_7						=0x00080;
	public static final int	GAME_KEY_8						=0x00100;
	public static final int	GAME_KEY_9						=0x00200;
	public static final int	GAME_KEY_STAR					=0x00800;
	public static final int	GAME_KEY_SHARP					=0x00400;
	public static final int	GAME_KEY_UP						=0x01000;
	public static final int	GAME_KEY_DOWN					=0x02000;
	public static final int	GAME_KEY_LEFT					=0x04000;
	public static final int	GAME_KEY_RIGHT					=0x08000;
	public static final int	GAME_KEY_OK						=0x40000;
	public static final int	GAME_KEY_A						=0x10000;
	public static final int	GAME_KEY_B						=0x20000;
	public static final int	GAME_KEY_RETURN					=0x100000;
	public static final int	GAME_KEY_SEND					=0x80000;
	public static final int	GAME_KEY_CLEAR					=0x200000;
	public static final int	GAME_KEY_MENU					=0x800000;
	public static final int	GAME_KEY_MAIL					=0x1000000;
	public static final int	GAME_KEY_SIDE_UP				=0x2000000;
	public static final int	GAME_KEY_SIDE_DOWN				=0x4000000;
	public static final int	GAME_KEY_PEN					=0x400000;
	/**
	 * This is the sign bit, so the constant is negative as an int; GAME_KEY_ANY has all 32 bits
	 * set and equals -1.
	 */
	public static final int	GAME_KEY_UNKOWN					=0x80000000;
	public static final int	GAME_KEY_ANY					=0xFFFFFFFF;
	public static final int	GAME_BUTTON_ACTION				=0x40020;		//OK|5
	/**
	 * GAME_KEY_UP | GAME_KEY_2 gives 0x01000 | 0x00004. Down pairs with 8, left with 4 and right
	 * with 6, so testing a key state against these masks with & matches either key.
	 */
	public static final int	GAME_BUTTON_UP					=0x01004;
	public static final int	GAME_BUTTON_DOWN				=0x02100;
	public static final int	GAME_BUTTON_LEFT				=0x04010;
	public static final int	GAME_BUTTON_RIGHT				=0x08040;
	public static final int	GAME_POINTER					=0x08000000;
	
	public static final int SCREEN_TYPE_NONE				=0;
	public static final int SCREEN_TYPE_LOGO				=1;
	public static final int SCREEN_TYPE_COVER				=2;
	public static final int SCREEN_TYPE_MAIN				=3;

	
	public static final int TRANSITION_TYPE_NONE			=-1;
	/**
	 * RANDOM and DEFAULT share -2, so a value of -2 cannot tell them apart; COUNT equals the seven
	 * non-negative types 0 to 6.
	 */
	public static final int TRANSITION_TYPE_RANDOM			=-2;
	public static final int TRANSITION_TYPE_DEFAULT			=-2;
	public static final int TRANSITION_TYPE_BLOCK			=0;
	public static final int TRANSITION_TYPE_CURTAIN_V		=1;
	public static final int TRANSITION_TYPE_CURTAIN_H		=2;
	public static final int TRANSITION_TYPE_ALPHA			=3;
	public static final int TRANSITION_TYPE_CIRCULARITY1		=4;
	public static final int TRANSITION_TYPE_FENSE_H			=5;
	public static final int TRANSITION_TYPE_FENSE_V			=6;
	public static final int TRANSITION_TYPE_COUNT			=7;
	
	public void init();
	public void render(Canvas g);
	public void logic();
}

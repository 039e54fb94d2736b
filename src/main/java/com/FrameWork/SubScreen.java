/*
 * Shared constants and the three-method contract for screens: screen type ids, transition ids and
 * key bit masks, with init to set up, logic to advance state and render to draw onto a Canvas.
 */
package com.FrameWork;

import android.graphics.Canvas;

/*
 * 此接口文件作为所有场景的默认接口 , 所有的设计对象都继承与此
 * */
public interface SubScreen {
	int SCREEN_TYPE_NONE = 0;
	int SCREEN_TYPE_LOGO = 1;
	int SCREEN_TYPE_COVER = 2;
	int SCREEN_TYPE_HELP = 3;
	int SCREEN_TYPE_HIGHSCORE = 4;
	int SCREEN_TYPE_ABOUT = 5;
	int SCREEN_TYPE_MAIN = 6;
	int SCREEN_TYPE_OVER = 7;
	int SCREEN_TYPE_OPTION = 8;
	int SCREEN_TYPE_TITLE = 9;
	int SCREEN_TYPE_SELECT = 10;
	int SCREEN_TYPE_DEMO = 11;

	int TRANSITION_TYPE_NONE = -1;
	/**
	 * DEFAULT equals RANDOM; negative values lie outside the 0 to TRANSITION_TYPE_COUNT - 1 range
	 * of concrete transitions.
	 */
	int TRANSITION_TYPE_RANDOM = -2;
	int TRANSITION_TYPE_DEFAULT = -2;
	int TRANSITION_TYPE_BLOCK = 0;
	int TRANSITION_TYPE_CURTAIN_V = 1;
	int TRANSITION_TYPE_CURTAIN_H = 2;
	int TRANSITION_TYPE_ALPHA = 3;
	int TRANSITION_TYPE_CIRCULARITY1 = 4;
	int TRANSITION_TYPE_FENSE_H = 5;
	int TRANSITION_TYPE_FENSE_V = 6;
	int TRANSITION_TYPE_COUNT = 7;

	/**
	 * Each key is one bit, so several keys can be combined or tested in one int; GAME_KEY_UNKOWN
	 * sets the sign bit.
	 */
	int GAME_POINTER = 1 << 27;
	int GAME_KEY_SIDE_UP = 1 << 25;
	int GAME_KEY_SIDE_DOWN = 1 << 26;
	int GAME_KEY_UNKOWN = 1 << 31;
	int GAME_KEY_0 = 0x01;
	int GAME_KEY_1 = 0x02;
	int GAME_KEY_2 = 0x04;
	int GAME_KEY_3 = 0x08;
	int GAME_KEY_4 = 0x10;
	int GAME_KEY_5 = 0x20;
	int GAME_KEY_6 = 0x40;
	int GAME_KEY_7 = 0x80;
	int GAME_KEY_8 = 0x100;
	int GAME_KEY_9 = 0x200;
	/**
	 * STAR is 0x800 and SHARP 0x400, just above GAME_KEY_9 at 0x200, so no bits collide.
	 */
	int GAME_KEY_STAR = 32768 >> 4;
	int GAME_KEY_SHARP = 32768 >> 5;

	int GAME_KEY_UP = 32768 >> 3;
	int GAME_KEY_DOWN = 32768 >> 2;
	int GAME_KEY_LEFT = 32768 >> 1;
	int GAME_KEY_RIGHT = 32768 >> 0;

	/**
	 * Each button mask joins an arrow bit with its digit key, e.g. UP is 0x1000 | 0x04, so a test
	 * with & matches either key.
	 */
	int GAME_BUTTON_UP = (32768 >> 3) | GAME_KEY_2;
	int GAME_BUTTON_DOWN = (32768 >> 2) | GAME_KEY_8;
	int GAME_BUTTON_LEFT = (32768 >> 1) | GAME_KEY_4;
	int GAME_BUTTON_RIGHT = (32768 >> 0) | GAME_KEY_6;

	int GAME_KEY_A = 65536;
	int GAME_KEY_B = 65536 << 1;

	int GAME_KEY_OK = 65536 << 2;
	int GAME_BUTTON_ACTION = (65536 << 2) | GAME_KEY_5;
	int GAME_KEY_RETURN = 65536 << 4;
	int GAME_KEY_SEND = 65536 << 3;
	int GAME_KEY_CLEAR = 65536 << 5;
	int GAME_KEY_MENU = 1 << 23;
	int GAME_KEY_MAIL = 1 << 24;
	int GAME_KEY_PEN = 1 << 22;
	/**
	 * All bits set, so any pressed key matches.
	 */
	int GAME_KEY_ANY = 0xffffffff;

	void init();

	void logic();

	void render(Canvas g);
}

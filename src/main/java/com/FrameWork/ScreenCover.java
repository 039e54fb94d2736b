/*
 * Runs the title menu: the constructor loads the cover bitmap, the menu sprite animations and four
 * corner-button tiles, and init prepares music and the game save. logic and render are then called
 * repeatedly. Each menu item is a sprite whose animation number encodes both the item and its
 * phase, so logicMenuSpr can step the sprites through open, stand and select and switch screens
 * when a select animation ends. Two corner buttons use separate static touch state, where a touch
 * arms a short delay before acting.
 */
package com.FrameWork;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.IA.MinerGP.FrameWork;
import com.IA.MinerGP.R;
import com.SyvoNex.HLSoundManager;
import com.SyvoNex.HLSprite;
import com.SyvoNex.HLSubScreen;
import com.SyvoNex.HLTileGroup;
import com.SyvoNex.HLUtil;

import define.GameDefine;
import define.SpriteNameMacro;

import java.io.DataInputStream;

public class ScreenCover implements HLSubScreen, GameDefine, SpriteNameMacro {
	/**
	 * Top row of the first menu item; rows are MENU_ITEM_HEI + MENU_SCALE_Y = 36 pixels apart.
	 */
	private static final int MENU_START_Y = 150;
	private static final int MENU_SCALE_Y = 2;
	private HLSprite logo;
	private Bitmap coverImage;
	
	/**
	 * Width and height of each item's touch rectangle, centered on the sprite position.
	 */
	private static final int MENU_ITEM_WID = 150;
	private static final int MENU_ITEM_HEI = 34;
    /**
     * Shared by all instances; set by a corner-button touch and cleared after touchmenu_timer
     * reaches 10, so another corner touch is ignored while one is pending.
     */
    private static boolean touchmenu = false;
    private static int touchmenu_timer = 0;
    /**
     * Pending corner button, reusing MENU_ACTION_OPEN for the more button and MENU_ACTION_STAND
     * for the rating button, or -1 for none; render reads it to draw the pressed tile.
     */
    private static int menu_index;
    
    /**
     * Each item owns four consecutive animations, item * 4 + phase, so curAnamite % 4 recovers the
     * phase.
     */
    public static final int MENU_ACTION_OPEN = 0;
    public static final int MENU_ACTION_STAND = 1;
    public static final int MENU_ACTION_SEL = 2;
    public static final int MENU_ACTION_DISP = 3;

	/**
	 * Indexes into menu; slot MENU_GENGDUO gets no sprite and every loop skips it.
	 */
	public  static final int MENU_START = 0;
	public  static final int MENU_OPTION = 1;
	public  static final int MENU_HELP = 2;
	public  static final int MENU_ABOUT = 3;
	public  static final int MENU_GENGDUO = 4;
	public  static final int MENU_EXIT = 5;
    public  static final int MENU_LEN = 6;
	private HLSprite[] menu;
	private HLTileGroup menuImage;
	private int start_W;
	private int start_H;
	/**
	 * Corner-button layout, computed once by getMenuxy from tile sizes.
	 */
	private int menu_geng_w;
	private int menu_geng_x;
	private int menu_geng_y;
	private int menu_pingjia_x;
	private int menu_pingjia_y;
	
	public ScreenCover() {
		try{
		/*Open Ad*/
			FrameWork.showLargeAd();
		/*Load File*/
		coverImage = HLUtil.creatImage(R.drawable.cover);
		// Animation data must be read before createSprite is called for SP_UI_COVERMENU; the
		// shared GameScreen.dinputs stream is closed right after.
		GameScreen.dinputs = new DataInputStream(HLUtil.curActivity.getResources().openRawResource(R.raw.cover_menu));
		// A failure while reading animations is swallowed here, so sprite creation still runs.
		try {
			 HLSprite.initAnimData(GameScreen.dinputs, SP_UI_COVERMENU);
			 GameScreen.dinputs.close();
			 } catch(Exception e) {
			 }
		menu = new HLSprite[MENU_LEN];
	    for(int i = 0 ; i < MENU_LEN ; i++){
	    	if(i == MENU_GENGDUO){}else {
	    		if(i == MENU_EXIT)
		    		{
		    			// Exit takes row i - 1, the row left free by the skipped slot: items sit
		    			// at 150, 186, 222 and 258, and exit at 150 + 4 * 36 = 294.
		    			menu[i] = HLSprite.createSprite(SP_UI_COVERMENU, 266, MENU_START_Y + (i - 1) * (MENU_ITEM_HEI + MENU_SCALE_Y), HLSprite.SPRT_PRI_NORMAL);
		    			menu[i].isSolid = true;
		    		}else {
		    			menu[i] = HLSprite.createSprite(SP_UI_COVERMENU, 266, MENU_START_Y + i * (MENU_ITEM_HEI + MENU_SCALE_Y), HLSprite.SPRT_PRI_NORMAL);
		    			menu[i].isSolid = true;
		    		}
	    	}
	    }
	    // Tiles 0 and 1 are the idle and pressed images of the more button, tiles 2 and 3 those of
	    // the rating button.
	    menuImage = new HLTileGroup();
	    Bitmap tempImage;
	    tempImage = HLUtil.creatImage(R.drawable.menu_8);
		menuImage.addTile(tempImage, 0, 0, tempImage.getWidth(), tempImage.getHeight(),tempImage.getWidth(),tempImage.getHeight());
		tempImage = HLUtil.creatImage(R.drawable.menu_9);
		menuImage.addTile(tempImage, 0, 0, tempImage.getWidth(), tempImage.getHeight(),tempImage.getWidth(),tempImage.getHeight());
		tempImage = HLUtil.creatImage(R.drawable.menu_10);
		menuImage.addTile(tempImage, 0, 0, tempImage.getWidth(), tempImage.getHeight(),tempImage.getWidth(),tempImage.getHeight());
		tempImage = HLUtil.creatImage(R.drawable.menu_11);
		menuImage.addTile(tempImage, 0, 0, tempImage.getWidth(), tempImage.getHeight(),tempImage.getWidth(),tempImage.getHeight());
		getMenuxy();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void init() {
		if (HLSoundManager.soundOn == true) {
			if (HLSoundManager.isBackgroundMusicPlaying() == false) {
				HLSoundManager.playBackgroundMusic(GameDefine.soundDir[SOUND_COVER], true);
			}
		}
			GameScreen.loadSave(GameScreen.SAVE_TYPE_GAME);
		/*Select demo level*/
		System.out.println("sssssssss00 ::::  " + GameScreen.getSaveGameInt(0));
		// Slot 0 acts as a first-run flag: only when it is not 1 are slots 1 to 3 zeroed and the
		// save written, so later visits keep stored progress.
		if(GameScreen.getSaveGameInt(0) != 1){
		GameScreen.setSaveGameInt(0, 1);
		/*reset game score*/
		GameScreen.setSaveGameInt(1, 0);
		/*reset game time*/
		GameScreen.setSaveGameInt(2, 0);
		/*reset Dynamite 0*/
		GameScreen.setSaveGameInt(3, 0);
		GameScreen.saveSave(GameScreen.SAVE_TYPE_GAME);
		}
		GameScreen.isOnPause = true;
	}

	public void logic() {
		logicLogoSpr();
		logicMenuSpr();        
	}

	public void render(Canvas g) {
		try{
		// Centering gives a negative offset when the bitmap is larger than the screen, cropping
		// evenly on both sides.
		if(coverImage != null)
		HLUtil.drawImage(g, coverImage,
				(GameScreen.SCREEN_WIDTH - coverImage.getWidth()) / 2, (GameScreen.SCREEN_HEIGHT - coverImage.getHeight()) / 2);
		if(menu != null){
	    for(int i = 0 ; i < MENU_LEN ; i++){
	    		if(i == MENU_GENGDUO){}else
	    		menu[i].renderAllPicAnimPic(g);
	    }
		}
		// The pressed tile shows only while that button's delay is running.
		if(menu_index == MENU_ACTION_OPEN)
		menuImage.draw(g, 1, menu_geng_x, menu_geng_y); 
		else
		menuImage.draw(g, 0, menu_geng_x, menu_geng_y);
		if(menu_index == MENU_ACTION_STAND)
		menuImage.draw(g, 3, menu_pingjia_x, menu_pingjia_y);
		else
		menuImage.draw(g, 2, menu_pingjia_x, menu_pingjia_y);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
	/**
	 * Dropping the references lets the bitmaps and sprites be collected after the screen change;
	 * logicMenuSpr and render check menu for null.
	 */
	private void clearmenu(){
		menuImage = null;
		coverImage = null;;
		menu = null;
	}
	
	public void logicLogoSpr() {
		return;
	}
	
    /**
     * Buttons stack upward from the bottom-left corner with a 5 px side margin and 10 px gaps: on
     * a 480 px screen with tile 0 60 px high, geng_y = 480 - 60 - 10 = 410 and pingjia_y = 410 -
     * 60 - 10 = 340. Also resets static touch state left by an earlier instance.
     */
    private  void getMenuxy(){
    	start_W = 5;
    	start_H = 10;
    	menu_geng_w = menuImage.getWidth(0);
    	menu_geng_x = start_W;
    	menu_geng_y = GameScreen.SCREEN_HEIGHT - menuImage.getHeight(0) - start_H;
    	menu_pingjia_x = start_W;
    	menu_pingjia_y = menu_geng_y - menuImage.getHeight(0) - start_H;
    	touchmenu = false;
    	menu_index = -1;
    }

	public void logicMenuSpr() {
		if(menu != null){
		for(int i = 0 ; i < MENU_LEN ; i++){
			if(i == MENU_GENGDUO){}else {
			switch (menu[i].curAnamite % 4) {
			case MENU_ACTION_OPEN:
				// nextFrame reports the end of the open animation, after which the item loops its
				// stand animation.
				if (menu[i].nextFrame()) {
					menu[i].setCurAnimate(i * 4 + MENU_ACTION_STAND, 0);
				}
				break;
			case MENU_ACTION_STAND:
				menu[i].nextCycFrame();
				// A sprite at (266, 186) gives a hit rectangle from (191, 169), 150 by 34.
				if (GameScreen.pointDownInRect(menu[i].x - MENU_ITEM_WID / 2,
						menu[i].y - MENU_ITEM_HEI / 2, MENU_ITEM_WID, MENU_ITEM_HEI)) {
					// Every item returns to standing so only the touched one plays its select
					// animation.
					for(int j = 0 ; j < MENU_LEN ; j++){
						if(j == MENU_GENGDUO){}else
						menu[j].setCurAnimate(j * 4 + MENU_ACTION_STAND, 0);
					}
					menu[i].setCurAnimate(i * 4 + MENU_ACTION_SEL, 0);
				}
				break;
			case MENU_ACTION_SEL:

				// The screen switch waits for the select animation's last frame.
				if (menu[i].nextFrame()) {
					switch (i) {
					case MENU_START:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, SEL_STAGE);
						break;
					case MENU_OPTION:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, SETTING);
						break;
					case MENU_HELP:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, GAME_HELP);
						break;
					case MENU_ABOUT:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, GAME_ABOUT);
						break;
					case MENU_GENGDUO:
						break;
					case MENU_EXIT:							
						// Exit goes back to standing after the quit prompt so it can be touched
						// again.
						FrameWork.onQuitAsk(FrameWork.isENG ? 1 : 0);
						menu[i].setCurAnimate(i *4 + MENU_ACTION_STAND , 0);
						break;

					}
				}
				break;
			case MENU_ACTION_DISP:
				// Same switches as the select phase, but clearmenu also releases the cover
				// resources.
				if (menu[i].nextFrame()) {
					switch (i) {
					case MENU_START:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, SEL_STAGE);
						clearmenu();
						break;
					case MENU_OPTION:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, SETTING);
						clearmenu();
						break;
					case MENU_HELP:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, GAME_HELP);
						clearmenu();
						break;
					case MENU_ABOUT:
						GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, GAME_ABOUT);
						clearmenu();
						break;
					case MENU_GENGDUO:
						break;
					case MENU_EXIT:
						System.out.println("2222222222222222222222222222");
						break;
					}
				}
				break;
			default:
				break;

			}
			}
		}
		}
        
		// Both hit areas are squares with side equal to tile 0's width; !touchmenu blocks
		// re-arming while a touch is pending.
		if(GameScreen.pointDownInRect(menu_geng_x, menu_geng_y, menu_geng_w, menu_geng_w) && !touchmenu){
        	touchmenu = true;
        	menu_index = MENU_ACTION_OPEN;
        	touchmenu_timer = 0;
        }
        if(GameScreen.pointDownInRect(menu_pingjia_x, menu_pingjia_y, menu_geng_w, menu_geng_w) && !touchmenu){
        	touchmenu = true;
        	menu_index = MENU_ACTION_STAND;
        	touchmenu_timer = 0;
        }
        // The action fires on the tenth logic call after the touch, giving the pressed tile time
        // to show.
        if(touchmenu){
        	touchmenu_timer ++;
        	if(touchmenu_timer == 10){
        		switch(menu_index){
            	case MENU_ACTION_OPEN:
            		GameScreen.changeSubScreen(SCREEN_TYPE_MAIN, GAME_MORE);
            		clearmenu();
            	break;
            	case MENU_ACTION_STAND:
            		FrameWork.onQuickRate(FrameWork.isENG ? 1 : 0, "com.IA.MinerGP");
            	break;

            	}
        		// Touch state resets whichever button fired.
        		touchmenu = false;
            	menu_index = -1;
            	touchmenu_timer = 0;
        	}
        }
	}

}

/*
 * Shows the logo images full screen on a solid background and then hands over to the cover screen;
 * init builds the tile group, logic counts calls and advances the index, and render draws the
 * current logo.
 */
package com.FrameWork;

import android.graphics.Canvas;

import com.IA.MinerGP.R;
import com.SyvoNex.HLSubScreen;
import com.SyvoNex.HLTileGroup;
import com.SyvoNex.HLUtil;

public class ScreenLogo implements HLSubScreen {
	public final int[] LOGO_IMAGE_ID = { 
			R.drawable.logo1
	}; //  Logo图片ID列表
	private int logoIndex, timer;
	HLTileGroup logoImage; //  Logo容器

	/**
	   * 清除logo
	 */
	public void clearLogo() { //  清除Logo方法
		if (logoImage != null) { //  如果Logo存在
			logoImage.clear(); //  清除图片
			logoImage = null; //  回收引用
		}
	}
	
	public void init() {
		logoIndex = 0;
		timer = 1;
		logoImage = new HLTileGroup(); //  创建Logo容器
		for (int i = 0; i < LOGO_IMAGE_ID.length; i++) { //  循环Logo图片ID列表
			logoImage.addTile(HLUtil.creatImage(LOGO_IMAGE_ID[i])); //  添加图片
			HLUtil.debugPrintln("add logo Image number is :  " + i); //  调试打印
		}
	}
	
	public void logic() {
			//  如果变量累加后大于常量值
			if (++timer > 40) {
				if (++logoIndex >= LOGO_IMAGE_ID.length) { //  索引累加,并判断索引是否大于Logo个数
					// Clamping keeps a valid tile index for any render before the switch.
					logoIndex = LOGO_IMAGE_ID.length - 1; //  设置索引等于最后一个图片
					GameScreen.changeSubScreen(SCREEN_TYPE_COVER);//  改变画面
					clearLogo(); //  清除logo
				}
			}
	}
	
	public void render(Canvas g) {
		int color = 0xffffffff; //  定义颜色
		// The first logo is drawn on white, later ones on black.
		if (logoIndex == 0) { //  如果logoIndex等于0
			color = 0xffffffff; //  设置颜色
		} else { //  否则
			color = 0xff000000; //  设置黑色
		}
		HLUtil.fillSARGB(g, color); //  填充颜色
		//  如果logo存在
		if ( logoImage != null) {
			logoImage.drawAdjustable(g, logoIndex,
					0, 0, GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT,
					0 ,
					3); //  绘制logo图片
		}

	}
}

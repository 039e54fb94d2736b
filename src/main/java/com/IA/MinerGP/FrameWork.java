package com.IA.MinerGP;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.FrameWork.GameScreen;
import com.SyvoNex.HLSubScreen;
import com.SyvoNex.HLUtil;

import define.GameDefine;
import stub.AdStandIn;

/** 程序入口 / the start: makes the GameScreen and runs the game loop */
public class FrameWork extends Activity {
	/** 系统语言不是中文时为true / true unless the device language is Chinese */
	public static boolean isENG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else. HLUtil, HLSoundManager and the dialogs below reach the
		// activity only through this field.
		HLUtil.curActivity = this;
		// Only the first preferred locale counts. Any Chinese variant, simplified or traditional,
		// makes this false.
		isENG = !"zh".equals(getResources().getConfiguration().getLocales().get(0).getLanguage());
		setContentView(new GameScreen(this));
		// 游戏主循环 / the game loop: GameScreen.logic() runs until GameScreen.Exit
		new Thread(() -> GameScreen.curGameScreen.logic(), "GameLoop").start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 封面设置isOnPause之后才暂停 / pause once the cover has set isOnPause
		if (GameScreen.isOnPause) {
			GameScreen.setPause(true);
		}
	}

	/** 横幅广告 / banner ad */
	public static void showAd() {
		AdStandIn.request("showAd");
	}

	public static void hideAd() {
		AdStandIn.request("hideAd");
	}

	/** 全屏广告 / full-screen ad */
	public static void showLargeAd() {
		AdStandIn.request("showLargeAd");
	}

	/** 退出询问, lang: 1 English, 0 中文. Ok: 更多游戏 / more games; Quit: GameScreen's exit path */
	public static void onQuitAsk(final int lang) {
		final Activity a = HLUtil.curActivity;
		// These dialogs may be asked for from off the UI thread, so building and showing them is
		// posted to the UI thread.
		a.runOnUiThread(() -> new AlertDialog.Builder(a)
				.setTitle(lang == 1 ? Constants.QUIT_TIT_EN : Constants.QUIT_TIT_CH)
				.setMessage(lang == 1 ? Constants.QUIT_CON_EN : Constants.QUIT_CON_CH)
				.setPositiveButton(lang == 1 ? Constants.QUIT_LEFT_BTN_EN : Constants.QUIT_LEFT_BTN_CH,
						(d, w) -> GameScreen.changeSubScreen(HLSubScreen.SCREEN_TYPE_MAIN, GameDefine.GAME_MORE))
				// 屏幕类型NONE不是1-3: 游戏结束 / screen type NONE ends the program
				.setNegativeButton(lang == 1 ? Constants.QUIT_RIGHT_BTN_EN : Constants.QUIT_RIGHT_BTN_CH,
						(d, w) -> GameScreen.changeSubScreen(HLSubScreen.SCREEN_TYPE_NONE))
				.show());
	}

	/** 快速评价 / quick rating: Ok opens the store page of pkg, No closes */
	public static void onQuickRate(final int lang, final String pkg) {
		final Activity a = HLUtil.curActivity;
		// A null listener on the negative button just dismisses the dialog.
		a.runOnUiThread(() -> new AlertDialog.Builder(a)
				.setTitle(lang == 1 ? Constants.RATE_TIT_EN : Constants.RATE_TIT_CH)
				.setMessage(lang == 1 ? Constants.RATE_CON_EN : Constants.RATE_CON_CH)
				.setPositiveButton(lang == 1 ? Constants.RATE_LEFT_BTN_EN : Constants.RATE_LEFT_BTN_CH,
						(d, w) -> goToPage("market://details?id=" + pkg))
				.setNegativeButton(lang == 1 ? Constants.RATE_RIGHT_BTN_EN : Constants.RATE_RIGHT_BTN_CH, null)
				.show());
	}

	/** 打开网页或商店 / opens the url with an ACTION_VIEW intent */
	public static void goToPage(final String url) {
		final Activity a = HLUtil.curActivity;
		a.runOnUiThread(() -> {
			try {
				// If no app handles the scheme (such as market: on a device with no store),
				// startActivity throws. The exception is caught so the game keeps running.
				a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				HLUtil.debugPrintln("no activity for " + url);
			}
		});
	}
}

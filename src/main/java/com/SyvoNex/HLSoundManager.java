/*
 * Plays effects through one lazily built SoundPool and music through one MediaPlayer, both read
 * from assets opened via HLUtil.curActivity. Effects are loaded once and cached by path. Each play
 * records its stream id so stopAllEffects can stop them together. Starting new music releases any
 * earlier player first.
 */
package com.SyvoNex;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * <b>HLSoundManager 声音管理</b><br>
 * 音效用 SoundPool, 背景音乐用一个 MediaPlayer, 都读 assets 中的文件。<br>
 * soundOn 由调用者自己判断。
 */
public class HLSoundManager {

	// 声音开关
	public static boolean soundOn = true;

	/**
	 * Built by the first preloadEffect or playEffect call; the pause and resume methods do nothing
	 * before that.
	 */
	private static SoundPool pool;
	// 路径 -> SoundPool 中的音效 id
	private static final HashMap<String, Integer> effects = new HashMap<String, Integer>();
	// 正在播放的音效流
	private static final ArrayList<Integer> streams = new ArrayList<Integer>();
	private static MediaPlayer music;

	// 预读音效
	public static void preloadEffect(String path) {
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(8).build();
		}
		// A path whose load failed stays out of the map, so later calls try it again.
		if (!effects.containsKey(path)) {
			try {
				AssetFileDescriptor fd = HLUtil.curActivity.getAssets().openFd(path);
				effects.put(path, pool.load(fd, 1));
				fd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void playEffect(String path, boolean loop) {
		preloadEffect(path);
		if (effects.containsKey(path)) {
			// Loop -1 repeats until stopped, and 0 plays once.
			streams.add(pool.play(effects.get(path), 1, 1, 1, loop ? -1 : 0, 1));
		}
	}

	public static void stopAllEffects() {
		for (int id : streams) {
			pool.stop(id);
		}
		streams.clear();
	}

	public static void pauseAllEffects() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	public static void resumeAllEffects() {
		if (pool != null) {
			pool.autoResume();
		}
	}

	// 播放背景音乐, 先停掉之前的
	public static void playBackgroundMusic(String path, boolean loop) {
		stopBackgroundMusic();
		try {
			AssetFileDescriptor fd = HLUtil.curActivity.getAssets().openFd(path);
			music = new MediaPlayer();
			music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			music.setLooping(loop);
			music.prepare();
			music.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the player is released and left null, so isBackgroundMusicPlaying reports
			// false.
			stopBackgroundMusic();
		}
	}

	public static void stopBackgroundMusic() {
		if (music != null) {
			music.release();
			// A released player cannot be reused, so resume does nothing until music is started
			// again.
			music = null;
		}
	}

	public static void pauseBackgroundMusic() {
		if (isBackgroundMusicPlaying()) {
			music.pause();
		}
	}

	public static void resumeBackgroundMusic() {
		if (music != null && !music.isPlaying()) {
			music.start();
		}
	}

	public static boolean isBackgroundMusicPlaying() {
		return music != null && music.isPlaying();
	}
}

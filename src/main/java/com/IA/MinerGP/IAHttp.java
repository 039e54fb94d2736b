/*
 * Fetches the more-games list on a background thread and publishes it through static fields that
 * other code polls. send checks connectivity first and shows a toast when the device is offline.
 * Otherwise its thread reads the list URL from an asset, downloads and parses the JSON, and
 * fetches each icon through get. INFO_ARR and GAME_NUM change only after every entry succeeds, and
 * isFinish is set last.
 */
package com.IA.MinerGP;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.SyvoNex.HLUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更多游戏列表 / the more-games list (Screen_Main state 14). The list URL is the one line of the
 * asset Constants.CONFIG_FILENAME; the server answers a JSON array of objects keyed by the
 * GameInfo field names, "pic" holding the icon's URL.
 */
public class IAHttp {
	public static class GameInfo {
		public String name_ch, name_en, des_ch, des_en, google_add;
		public Bitmap pic;
		public boolean is_free, is_hot, is_new;
	}

	/** 列表下载完成 / set once INFO_ARR and GAME_NUM are filled */
	public static volatile boolean isFinish;
	public static int GAME_NUM;
	public static GameInfo[] INFO_ARR = new GameInfo[0];

	public static void send() {
		// Cleared first so that code polling the flag does not take an earlier result as the
		// answer to this request; the old array stays until it is replaced.
		isFinish = false;
		final Activity a = HLUtil.curActivity;
		NetworkInfo net = ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (net == null || !net.isConnected()) {
			a.runOnUiThread(() -> Toast.makeText(a, Constants.NON_INTERNET_TIP, Toast.LENGTH_LONG).show());
			return;
		}
		new Thread(() -> {
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(a.getAssets().open(Constants.CONFIG_FILENAME), "UTF-8"));
				String url = r.readLine().trim();
				r.close();
				JSONArray arr = new JSONArray(new String(get(url), "UTF-8"));
				// Entries are filled into a local array, so a failure part way through leaves the
				// published list as it was.
				GameInfo[] info = new GameInfo[arr.length()];
				for (int i = 0; i < info.length; i++) {
					JSONObject o = arr.getJSONObject(i);
					GameInfo g = info[i] = new GameInfo();
					g.name_ch = o.getString("name_ch");
					g.name_en = o.getString("name_en");
					g.des_ch = o.getString("des_ch");
					g.des_en = o.getString("des_en");
					g.google_add = o.getString("google_add");
					g.is_free = o.getBoolean("is_free");
					g.is_hot = o.getBoolean("is_hot");
					g.is_new = o.getBoolean("is_new");
					byte[] b = get(o.getString("pic"));
					g.pic = BitmapFactory.decodeByteArray(b, 0, b.length);
					// decodeByteArray returns null for data it cannot decode; throwing here drops
					// the whole list instead of publishing an entry without an icon.
					if (g.pic == null) {
						throw new IOException("not an image: " + o.getString("pic"));
					}
				}
				// Written before the volatile flag, so a thread that reads isFinish as true also
				// sees these two values.
				INFO_ARR = info;
				GAME_NUM = info.length;
				isFinish = true;
			} catch (Exception e) {
				// 失败时isFinish保持false / a failure leaves isFinish false
				HLUtil.debugPrintln("more games list failed: " + e);
			}
		}, "IAHttp").start();
	}

	/**
	 * Reads the whole response body. Connect and read each time out after 5 seconds, and the
	 * connection is disconnected on success or failure.
	 */
	private static byte[] get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(5000);
		c.setReadTimeout(5000);
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			c.disconnect();
		}
	}
}

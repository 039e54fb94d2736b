/*
 * Stand-in for the ad service (not rebuilt): FrameWork.showAd/hideAd/showLargeAd call it.
 * 广告服务的替身：不显示任何广告，只记录并打印请求。It shows no ad; it records each request
 * in CALLS ("showAd", "hideAd", "showLargeAd", in order) and prints it, so tests and the
 * launcher can see what the game asked for.
 */
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdStandIn {
	/** 请求记录 / requests so far, in order */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void request(String what) {
		CALLS.add(what);
		System.out.println("[ad stand-in] " + what);
	}
}

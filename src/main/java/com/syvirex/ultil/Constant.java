/*
 * Holds values shared across the app: font fields, tab label arrays, service URLs, the JSON key
 * names read by the request tasks, and a shared list of tab descriptors. Three helpers turn random
 * draws into download-range and size strings, and format byte counts with binary units.
 */
package com.syvirex.ultil;

import android.graphics.Typeface;

import com.syvirex.enity.TabInfor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class Constant {


	/**
	 * Not final and null until something assigns them; nothing here loads a typeface.
	 */
	public static Typeface fonts_bold, fonts;
	public static final String item_title[] = { "Top Hot", "Top Free", "Top New Free" };
	public static final String item_top[] = { "Top Việt Nam", "Top Âu Mỹ", "Đánh giá ứng dụng" };

	// Linkwebservice
	public static String linkSearch = "https://42matters.com/api/1/apps/search.json?q=music&limit=15&access_token=YOUR_ACCESS_TOKEN";

	// Key JSON
	public static String KEY_TITLE = "title";
	public static String KEY_ICON = "icon";
	public static String KEY_DES = "description";
	public static String KEY_PACKNAME = "package_name";
	public static String KEY_VERSION = "version";
	public static String KEY_DEV = "developer";
	public static String KEY_MARKET = "market_url";
	public static String KEY_LIST = "appList";
	public static String KEY_DOWN = "downloads";
	public static String KEY_SIZE = "size";
	public static String KEY_SCREENSHOT = "screenshots";
	public static String TAB_TITLE = "title";
	public static String TAB_URL = "service";
	public static String TAB_CATE = "tab";

	// Data response

	public static String mLinkVnNewFree = "http://app-api.example/service/app/store/top.php?list_name=topgrossing&access_token=YOUR_ACCESS_TOKEN&country=VN&from=0&to=9";
	public static String mLinkVnFree = "http://app-api.example/service/app/store/chart.php?list_name=topselling_free&access_token=YOUR_ACCESS_TOKEN&country=VN&from=0&to=9";
	public static String mLinkVnHotFree = "http://app-api.example/service/app/store/chart.php?list_name=topselling_new_free&access_token=YOUR_ACCESS_TOKEN&country=VN&from=0&to=9";

	public static String mLinkUsNewFree = "http://app-api.example/service/app/store/top.php?list_name=topgrossing&access_token=YOUR_ACCESS_TOKEN&country=US&from=0&to=9";
	public static String mLinkUsFree = "http://app-api.example/service/app/store/chart.php?list_name=topselling_free&access_token=YOUR_ACCESS_TOKEN&country=US&from=0&to=9";
	public static String mLinkUsHotFree = "http://app-api.example/service/app/store/chart.php?list_name=topselling_new_free&access_token=YOUR_ACCESS_TOKEN&country=US&from=0&to=9";

	/**
	 * A single process-wide list that starts empty; ArrayList is not synchronized, so use from
	 * several threads needs outside locking.
	 */
	public static ArrayList<TabInfor> tabInfor = new ArrayList<TabInfor>();

	public static String randomNumber(int limit) {
		Random random = new Random();
		String res = null;
		// position runs from 0 to limit-1, and limit must be positive or nextInt throws. With
		// limit 10000 the buckets hold 10, 90, 400, 500, 4000 and 5000 values, so the last label
		// comes back half the time. A position of 742 gives "10,000 - 50,000".
		int position = random.nextInt(limit);
		if (position < 10) {
			res = "500 - 1000";
		} else if (position < 100) {
			res = "1000 -5000";
		} else if (position < 500) {
			res = "5000 - 10,000";
		} else if (position < 1000) {
			res = "10,000 - 50,000";
		} else if (position < 5000) {
			res = "50,000 - 100,000";
		} else {
			res = "100,000-500,0000";
		}
		return res;
	}

	public static String randomSize(int limit) {
		Random random = new Random();
		int size = 0;
		int position = 0;
		// Draws again until the value is at most 1,000,000, so the result always lies in
		// 0..1,000,000. With limit 100,000,000 only about one draw in a hundred is accepted.
		do {
			position = random.nextInt(limit);
			if (position <= 1000000) {
				size = position;
			}
		} while (position > 1000000);
		return "" + size;
	}

	public static String getFileSize(long size) {

		// Zero and negative sizes return "0" before log10 is taken, since log10 would give
		// -Infinity or NaN.
		if (size <= 0) {
			return "0";
		}
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// digitGroups is the largest power of 1024 not above size. For 1536,
		// log10(1536)/log10(1024) is about 1.06, truncated to 1, so the result is "1.5 KB"; 1023
		// gives 0 and "1,023 B".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

}

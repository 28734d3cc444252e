/*
 * Checks the main screen end to end. It covers the splash's delay and the three VN tabs with their
 * first rows; the offline splash notice and its retry on tap; switching the country from the menu
 * and keeping that choice for the next StoreMain; and the rate-this-app entry with its saved flag.
 */
package com.syvirex.mobileappstore;

import static com.syvirex.mobileappstore.StoreFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvirex.fragtop.StoreTopFree;
import com.syvirex.fragtop.StoreTopHot;
import com.syvirex.fragtop.StoreTopNewFree;
import com.syvirex.ultil.SaveShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(StoreTestRunner.class)
public class StoreMainTest {

	@Test
	public void startOpensTheThreeChartTabsOfVietNam() throws Exception {
		long start = System.currentTimeMillis();
		StoreMain main = openMain();
		// openMain waits for the splash to move on, and at least 2000 ms must have passed by then.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals("Top Hot", main.vPager.getAdapter().getPageTitle(0));
		assertEquals("Top New Free", main.vPager.getAdapter().getPageTitle(2));
		ListView hot = tab(main, StoreTopHot.class);
		assertEquals(10, hot.getAdapter().getCount());
		assertEquals("Nhạc Việt", rowText(hot, 0, R.id.tvItemTitle));
		assertEquals("Đèn Pin", rowText(tab(main, StoreTopFree.class), 3, R.id.tvItemTitle));
		// Paging to the third tab makes the pager create StoreTopNewFree, which the tab wait then
		// finds.
		main.vPager.setCurrentItem(2);
		assertEquals("Lịch Vạn Niên", rowText(tab(main, StoreTopNewFree.class), 0, R.id.tvItemTitle));
	}

	@Test
	public void offlineSplashShowsTheNoticeUntilATapFindsTheNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes IsConnecting report that the device is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		StoreSplash splash = Robolectric.buildActivity(StoreSplash.class).setup().get();
		TextView notice = (TextView) splash.findViewById(R.id.tvNotify);
		assertEquals(splash.getString(R.string.error_network), notice.getText().toString());
		// A tap while still offline leaves the notice shown and starts nothing.
		notice.performClick();
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals(null, started());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Once online, the same tap closes the splash and starts StoreMain.
		notice.performClick();
		assertTrue(splash.isFinishing());
		next(StoreMain.class);
	}

	@Test
	public void choosingTopAuMyReloadsTheTabsWithUsAppsAndIsKept() throws Exception {
		StoreMain main = openMain();
		tab(main, StoreTopHot.class);
		// Menu item 1 saves "US", refills the tab links and rebuilds the pages.
		shadowOf(main).clickMenuItem(1);
		assertEquals("US", SaveShare.getCountry(main));
		assertEquals("Music Player Pro", rowText(tab(main, StoreTopHot.class), 0, R.id.tvItemTitle));

		// A StoreMain built directly, without the splash, reads the saved country in onCreate, so
		// its tabs load the US charts too.
		StoreMain again = Robolectric.buildActivity(StoreMain.class).setup().get();
		assertEquals("Chess Master", rowText(tab(again, StoreTopFree.class), 1, R.id.tvItemTitle));
	}

	@Test
	public void rateThisAppOpensItsOwnStorePageAndIsRecorded() throws Exception {
		StoreMain main = openMain();
		assertFalse(SaveShare.getRateApp(main));
		// Item 2 starts the market: URI for this package, and the flag is read back as saved.
		shadowOf(main).clickMenuItem(2);
		assertEquals("market://details?id=com.syvirex.mobileappstore", started().getDataString());
		assertTrue(SaveShare.getRateApp(main));
	}
}

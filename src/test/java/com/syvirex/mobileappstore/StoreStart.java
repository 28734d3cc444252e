/*
 * Runs the app's start as a test so it can be launched from the build. It opens the main screen
 * through StoreFlow and prints every tab title, then each hot-tab row's title, download and size
 * text separated by bars. It asserts nothing beyond what openMain and tab wait for.
 */
package com.syvirex.mobileappstore;

import static com.syvirex.mobileappstore.StoreFlow.*;

import android.widget.ListView;

import com.syvirex.fragtop.StoreTopHot;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's start on this machine, not a test: StoreSplash in Robolectric with the stand-in
 * services up, followed to the main screen, whose tab titles and first tab's rows it prints.
 * Run it with the README's start command.
 */
@RunWith(StoreTestRunner.class)
public class StoreStart {

	@Test
	public void start() throws Exception {
		StoreMain main = openMain();
		System.out.println("== StoreMain");
		for (int i = 0; i < main.vPager.getAdapter().getCount(); i++) {
			System.out.println("tab: " + main.vPager.getAdapter().getPageTitle(i));
		}
		ListView list = tab(main, StoreTopHot.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + rowText(list, i, R.id.tvItemTitle) + " | "
					+ rowText(list, i, R.id.tvItemDown) + " | " + rowText(list, i, R.id.tvItemSize));
		}
	}
}

/*
 * Drives the chart tabs through StoreFlow against StoreServer. A test can swap the server's
 * catalogue with serve, and hotRanges filters the server's logged queries down to the VN hot
 * chart. The tests check row binding by install state, the empty-chart notice, paging by ten on
 * scrolling to the end (including a retry of an empty page), the stop at 100 rows, a tab rebuilt
 * after paging away, pull to refresh, and row and button clicks. The @After step restores the
 * default catalogue and clears the query log, so every test starts from the same server state.
 */
package com.syvirex.mobileappstore;

import static com.syvirex.mobileappstore.StoreFlow.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.syvirex.fragtop.StoreTopHot;
import com.syvirex.service.StoreServer;
import com.costum.android.widget.LoadMoreListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(StoreTestRunner.class)
public class StoreChartTest {

	@After
	public void serveTheCatalogueAgain() throws Exception {
		StoreServer.load(new File("stubs/catalogue.json"));
		StoreServer.requests.clear();
	}

	// Makes the stand-in service answer from these apps
	private static void serve(JSONArray apps) throws Exception {
		// Each call writes a new temporary file, so a test can serve twice, as the pull-to-refresh
		// test does, without overwriting the catalogue it served first.
		File file = File.createTempFile("catalogue", ".json");
		Files.write(file.toPath(), apps.toString().getBytes(UTF_8));
		StoreServer.load(file);
	}

	// The ranges the VN "Top Hot" chart was asked for, newest first
	private static List<String> hotRanges() {
		List<String> ranges = new ArrayList<String>();
		// The log is locked while it is read, since the server may add to it from another thread
		// while this loop runs.
		synchronized (StoreServer.requests) {
			for (String query : StoreServer.requests) {
				// Queries are matched by the chart name their link carries. The 120-app test tags
				// its apps with the same name so that they land in the hot tab.
				if (query.contains("topselling_new_free") && query.contains("country=VN")) {
					// Inserting at 0 reverses the log, so get(0) is the latest range. The
					// substring keeps everything from "from=" onward, which the assertions compare
					// whole, as in "from=10&to=19".
					ranges.add(0, query.substring(query.indexOf("from=")));
				}
			}
		}
		return ranges;
	}

	private static StoreTopHot hot(StoreMain main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof StoreTopHot) {
				return (StoreTopHot) f;
			}
		}
		return null;
	}

	// Brings the last row into view, as a scroll does
	private static void showLastRow(ListView list) {
		// The call reports the last row as the one visible row. For example, 10 rows give
		// onScroll(list, 9, 1, 10).
		int count = list.getAdapter().getCount();
		((LoadMoreListView) list).onScroll(list, count - 1, 1, count);
	}

	// Scrolls to the end and waits until the list has that many rows
	private static void scrollToEnd(ListView list, int rows) throws Exception {
		showLastRow(list);
		// The count must be reached exactly; if a load passes beyond it, the equality never holds
		// and the wait times out.
		waitFor(() -> list.getAdapter().getCount() == rows);
	}

	@Test
	public void rowsShowTheAppsValuesAndTheButtonByInstallState() throws Exception {
		// The test expects the row of this installed package, at position 1, to show store_mo,
		// while row 0 keeps store_caidat.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "vn.tudien";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		ListView hot = tab(openMain(), StoreTopHot.class);
		assertEquals("Lượt tải: 1,000,000+", rowText(hot, 0, R.id.tvItemDown));
		assertEquals("Dung lượng: 5 MB", rowText(hot, 0, R.id.tvItemSize));
		assertEquals(R.drawable.store_caidat, background(hot, 0));
		assertEquals(R.drawable.store_mo, background(hot, 1));
	}

	private static int background(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// getCreatedFromResId gives the drawable resource the background was loaded from, so the
		// check compares resource ids rather than pixels.
		return shadowOf(row.findViewById(R.id.btnItem).getBackground()).getCreatedFromResId();
	}

	@Test
	public void anEmptyChartShowsTheNotice() throws Exception {
		// Serving an empty array before openMain means the first page comes back with no apps.
		serve(new JSONArray());
		StoreMain main = openMain();
		waitFor(() -> hot(main) != null && hot(main).getView() != null
				&& hot(main).getView().findViewById(R.id.tvNotify).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theListsEndLoadsTheNextTenAndAnEmptyPageIsAskedForAgain() throws Exception {
		ListView hot = tab(openMain(), StoreTopHot.class);
		// Reaching 12 rows after the first 10 shows that the second range was fetched and
		// appended.
		scrollToEnd(hot, 12);
		assertEquals("from=10&to=19", hotRanges().get(0));
		assertEquals("Đọc Truyện", rowText(hot, 10, R.id.tvItemTitle));

		// A further scroll asks for 20 to 29. With no rows there, later scrolls ask for that same
		// range again rather than moving on.
		showLastRow(hot);
		waitFor(() -> hotRanges().get(0).equals("from=20&to=29"));
		int asked = hotRanges().size();
		// Scrolling inside the wait repeats until a new request is logged, so the test does not
		// depend on when the empty answer arrives.
		waitFor(() -> {
			showLastRow(hot);
			return hotRanges().size() > asked;
		});
		assertEquals("from=20&to=29", hotRanges().get(0));
		// The empty answers add no rows, so the count stays at 12.
		assertEquals(12, hot.getAdapter().getCount());
	}

	@Test
	public void loadingMoreStopsAt99Rows() throws Exception {
		JSONArray apps = new JSONArray();
		// 120 apps are more than the 100-row limit, so stopping at 100 comes from the app and not
		// from running out of data.
		for (int i = 0; i < 120; i++) {
			apps.put(new JSONObject().put("title", "App " + i).put("icon", "").put("description", "")
					.put("developer", "").put("screenshots", new JSONArray()).put("package_name", "p" + i)
					.put("market_url", "").put("country", "VN").put("charts", new JSONArray().put("topselling_new_free")));
		}
		serve(apps);
		ListView hot = tab(openMain(), StoreTopHot.class);
		// Each step scrolls to the end and waits for ten more rows: 20 up to 100, nine pages after
		// the first.
		for (int rows = 20; rows <= 100; rows += 10) {
			scrollToEnd(hot, rows);
		}
		int asked = hotRanges().size();
		showLastRow(hot);
		// A fixed pause is used instead of waitFor because the check is that nothing arrives; 300
		// ms gives a request time to appear in the log.
		Thread.sleep(300);
		assertEquals(asked, hotRanges().size());
		// The last range asked for is 90 to 99, so rows 0 to 99 make 100.
		assertEquals("from=90&to=99", hotRanges().get(0));
		assertEquals(100, hot.getAdapter().getCount());
	}

	// Pages the main screen's pager to this tab and lays it out, as the screen's next frame does
	private static void page(StoreMain main, int tab) {
		main.vPager.setCurrentItem(tab, false);
		View screen = main.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
	}

	@Test
	public void aTabShownAgainAfterPagingAwayLoadsMoreFromItsSecondPage() throws Exception {
		StoreMain main = openMain();
		scrollToEnd(tab(main, StoreTopHot.class), 12);
		StoreTopHot fragment = hot(main);
		// Page 2 is two pages away from the hot tab, outside the pager's default range of one
		// neighbour, so the hot tab's view is destroyed.
		page(main, 2);
		// FragmentPagerAdapter detaches the fragment rather than removing it, so the same instance
		// comes back later with a new view.
		waitFor(() -> fragment.getView() == null);
		page(main, 0);
		ListView hot = tab(main, StoreTopHot.class);
		// The rebuilt list starts again at the first 10 rows, yet the next load must still ask for
		// 10 to 19, not for the range after the 12 rows shown before.
		assertEquals(10, hot.getAdapter().getCount());
		int asked = hotRanges().size();
		showLastRow(hot);
		waitFor(() -> hotRanges().size() > asked);
		assertEquals("from=10&to=19", hotRanges().get(0));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPageAndAnEmptyOneKeepsTheList() throws Exception {
		StoreMain main = openMain();
		ListView hot = tab(main, StoreTopHot.class);
		scrollToEnd(hot, 12);
		// onRefresh is called directly, in place of the pull gesture.
		hot(main).onRefresh();
		// A refresh replaces the list with the first page, so the 12 rows drop back to 10.
		waitFor(() -> hot.getAdapter().getCount() == 10);
		assertEquals("from=0&to=9", hotRanges().get(0));
		scrollToEnd(hot, 12);
		assertEquals("from=10&to=19", hotRanges().get(0));

		// With an empty catalogue the refresh gets no rows. The notice shows, but the 12 rows
		// already listed stay.
		serve(new JSONArray());
		hot(main).onRefresh();
		waitFor(() -> hot(main).getView().findViewById(R.id.tvNotify).getVisibility() == View.VISIBLE);
		assertEquals(12, hot.getAdapter().getCount());
	}

	@Test
	public void aRowOpensItsDetailsAndItsButtonTheStorePage() throws Exception {
		ListView hot = tab(openMain(), StoreTopHot.class);
		// Row 4 of the default catalogue is expected to be vn.baomoi.
		View row = hot.getAdapter().getView(4, null, hot);
		row.performClick();
		StoreDetailsActivity details = next(StoreDetailsActivity.class);
		assertEquals("vn.baomoi", details.getIntent().getStringExtra("namepack"));
		assertEquals("Báo Mới", details.tvTitle.getText().toString());
		// Until onlyBrowser is called, no start ever fails here, so the market: link is the one
		// recorded.
		row.findViewById(R.id.btnItem).performClick();
		assertEquals("market://details?id=vn.baomoi", started().getDataString());
	}
}

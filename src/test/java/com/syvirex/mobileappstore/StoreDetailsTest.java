/*
 * Opens the details of the first hot-tab row through StoreFlow and checks what the details screen
 * shows and what each control starts. That covers the shortened description; the size, download,
 * developer and version lines; the install button's store link; the full-description screen; the
 * screenshot strip and its pager; the share intent; the browser fallbacks when only web links
 * resolve; and the back-key slide on every screen.
 */
package com.syvirex.mobileappstore;

import static com.syvirex.mobileappstore.StoreFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StoreTestRunner.class)
public class StoreDetailsTest {

	@Test
	public void detailsShowTheAppAndItsButtonOpensTheStorePage() throws Exception {
		StoreDetailsActivity details = openDetails();
		String des = details.getIntent().getStringExtra("description");
		// The description must be longer than 200 characters for the cut to show. The screen then
		// shows the first 200 characters followed by "...".
		assertTrue(des.length() > 200);
		assertEquals("Nhạc Việt", details.tvTitle.getText().toString());
		assertEquals(des.substring(0, 200) + "...", details.tvDes.getText().toString());
		assertEquals("Dung lượng: 5 MB", details.tvSize.getText().toString());
		// tvSize and tvSize1 are both expected to carry the same size text.
		assertEquals("Dung lượng: 5 MB", details.tvSize1.getText().toString());
		assertEquals("Lượt tải: 1,000,000+", details.tvDown.getText().toString());
		assertEquals("Nhà phát triển: Âm Nhạc Số", details.tvDev.getText().toString());
		assertEquals("Phiên bản: 2.3.1", details.tvVer.getText().toString());
		assertEquals(R.drawable.store_caidat_details,
				shadowOf(details.btnInstall.getBackground()).getCreatedFromResId());
		details.btnInstall.performClick();
		assertEquals("market://details?id=vn.nhacviet", started().getDataString());
	}

	@Test
	public void chiTietShowsTheWholeDescription() throws Exception {
		StoreDetailsActivity details = openDetails();
		// The description screen receives the same description extra that the details screen got,
		// and shows it uncut.
		details.llBtnChitiet.performClick();
		StoreDetailDesActivity des = next(StoreDetailDesActivity.class);
		assertEquals("Nhạc Việt", des.tvTitle.getText().toString());
		assertEquals(details.getIntent().getStringExtra("description"), des.tvDes.getText().toString());
	}

	@Test
	public void theStripShowsTheScreenshotsAndATapOpensThePagerThere() throws Exception {
		StoreDetailsActivity details = openDetails();
		// The first app of the catalogue has three screenshots, one strip item each.
		assertEquals(3, details.hrzLisView.getCount());
		View second = details.hrzLisView.getAdapter().getView(1, null, details.hrzLisView);
		// Clicking position 1 must open the pager on page 1, so the tapped position has to travel
		// to StoreDetailImageActivity.
		details.hrzLisView.performItemClick(second, 1, 1);
		StoreDetailImageActivity pager = next(StoreDetailImageActivity.class);
		assertEquals(3, pager.vPager.getAdapter().getCount());
		assertEquals(1, pager.vPager.getCurrentItem());
	}

	@Test
	public void shareGoesToTheFacebookApp() throws Exception {
		openDetails().btnShare.performClick();
		Intent share = started();
		// The share intent names its target package explicitly and puts the https store link in
		// EXTRA_TEXT.
		assertEquals("com.facebook.katana", share.getComponent().getPackageName());
		assertEquals("https://play.google.com/store/apps/details?id=vn.nhacviet",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutTheStoreAndFacebookAppsTheLinksOpenInTheBrowser() throws Exception {
		StoreDetailsActivity details = openDetails();
		// onlyBrowser comes after openDetails because, from that point on, a start with no
		// resolving activity fails and the screen falls back to its web link.
		onlyBrowser();
		details.btnInstall.performClick();
		// The install fallback uses http, while the store link inside the share fallback uses
		// https.
		assertEquals("http://play.google.com/store/apps/details?id=vn.nhacviet", started().getDataString());
		details.btnShare.performClick();
		assertEquals("https://www.facebook.com/sharer/sharer.php?u="
				+ "https://play.google.com/store/apps/details?id=vn.nhacviet", started().getDataString());
	}

	@Test
	public void theBackKeyClosesDetailsScreenshotsAndDescriptionWithTheSlide() throws Exception {
		StoreDetailsActivity details = openDetails();
		details.llBtnChitiet.performClick();
		Activity des = next(StoreDetailDesActivity.class);
		// The strip is clicked with a null view at position 0; this relies on the listener not
		// needing the view.
		details.hrzLisView.performItemClick(null, 0, 0);
		Activity pager = next(StoreDetailImageActivity.class);
		// Screens are closed from the top down, last opened first. Each must be finishing and must
		// set move_right_out_activity as its exit animation.
		for (Activity screen : new Activity[] { pager, des, details }) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(screen.isFinishing());
			assertEquals(R.anim.move_right_out_activity,
					shadowOf(screen).getPendingTransitionExitAnimationResourceId());
		}
	}
}

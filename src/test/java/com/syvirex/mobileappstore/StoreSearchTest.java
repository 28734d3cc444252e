/*
 * Runs a search from the main screen's field and button and checks StoreSearchActivity. A two-word
 * query lists the matching apps in the expected order. An empty query shows the no-results notice
 * and sets no adapter. Both the back button and the back key close the screen with the slide.
 */
package com.syvirex.mobileappstore;

import static com.syvirex.mobileappstore.StoreFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StoreTestRunner.class)
public class StoreSearchTest {

	private static StoreSearchActivity search(String query) throws Exception {
		StoreMain main = openMain();
		main.edtSearch.setText(query);
		main.btnSearch.performClick();
		// The main screen sets the right-in slide when it starts the search; this is checked
		// before the search screen is built.
		assertEquals(R.anim.move_right_in_activity, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		return next(StoreSearchActivity.class);
	}

	@Test
	public void aTwoWordSearchListsTheMatchingAppsAndBackCloses() throws Exception {
		StoreSearchActivity search = search("music player");
		// The test waits until the list gets an adapter, which marks the answer as arrived.
		waitFor(() -> search.lvApp.getAdapter() != null);
		assertEquals(2, search.lvApp.getAdapter().getCount());
		assertEquals("Simple Music Player", rowText(search.lvApp, 0, R.id.tvItemTitle));
		assertEquals("Music Player Pro", rowText(search.lvApp, 1, R.id.tvItemTitle));
		search.btnBack.performClick();
		assertTrue(search.isFinishing());
		assertEquals(R.anim.move_right_out_activity, shadowOf(search).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void anEmptySearchShowsTheNoResultsNoticeAndTheBackKeyCloses() throws Exception {
		StoreSearchActivity search = search("");
		waitFor(() -> search.tvNetwork.getVisibility() == View.VISIBLE);
		// For an empty query the list never gets an adapter.
		assertEquals(null, search.lvApp.getAdapter());
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(search.isFinishing());
		assertEquals(R.anim.move_right_out_activity, shadowOf(search).getPendingTransitionExitAnimationResourceId());
	}
}

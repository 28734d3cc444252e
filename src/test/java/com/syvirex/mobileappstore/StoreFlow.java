/*
 * Test helpers that run the app's screens in Robolectric the way a user moves through them.
 * openMain starts StoreSplash and follows it to StoreMain; tab finds a tab's list once its
 * fragment has a view and an adapter; next builds the activity named by the last started intent,
 * which started reads. waitFor is the shared wait: it idles the main looper in a loop, because
 * work on other threads posts its results there. onlyBrowser changes what the package manager
 * resolves for the rest of a test.
 */
package com.syvirex.mobileappstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvirex.fragtop.StoreTopHot;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Steps through the app as a user does, from StoreSplash on.
 */
public final class StoreFlow {

	/** Runs the main looper until done holds, while background requests finish. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The wait is bounded at 15 seconds from now; past that the loop fails with "timed out"
		// instead of hanging the run.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs every task already posted to the main looper, so results posted by
			// background loads are delivered before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// A short sleep lets background threads make progress between checks.
			Thread.sleep(20);
		}
	}

	/** Opens the activity that the app started last, which must be of the given type. */
	public static <T extends Activity> T next(Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started intent is handed
		// out only once.
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible, so the returned
		// activity has its views ready.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app online and follows the splash, when it slides away, to the main screen. */
	public static StoreMain openMain() throws InterruptedException {
		ActivityController<StoreSplash> splash = Robolectric.buildActivity(StoreSplash.class).setup();
		// The splash counts as done once it sets move_right_in_activity as its enter transition.
		// StoreMainTest expects at least two seconds to pass before then.
		waitFor(() -> shadowOf(splash.get())
				.getPendingTransitionEnterAnimationResourceId() == R.anim.move_right_in_activity);
		return next(StoreMain.class);
	}

	/** Starts the app and opens the details of the first row of the first tab. */
	public static StoreDetailsActivity openDetails() throws InterruptedException {
		ListView hot = tab(openMain(), StoreTopHot.class);
		// Row 0 is built with no convertView and clicked, which opens the details with that row's
		// app.
		hot.getAdapter().getView(0, null, hot).performClick();
		return next(StoreDetailsActivity.class);
	}

	/** From now on the device resolves only web links, to a browser: no store or Facebook app. */
	public static void onlyBrowser() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The browser component exists only in the shadow package manager, with a filter for VIEW
		// on http and https.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		pm.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, filter);
		// From here on, startActivity throws ActivityNotFoundException for intents that nothing
		// resolves, and that is what sends the app to its fallbacks.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** The intent the app started last. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The list of the main screen's tab fragment of this type, once it shows rows. */
	public static ListView tab(StoreMain main, Class<? extends Fragment> type) throws InterruptedException {
		// A one-element array lets the lambda set the result, since a captured local must be
		// effectively final.
		ListView[] list = new ListView[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// A later matching fragment overwrites an earlier one, so the last fragment of the
				// type that has a view wins.
				if (type.isInstance(f) && f.getView() != null) {
					list[0] = (ListView) f.getView().findViewById(R.id.lvApp);
				}
			}
			return list[0] != null && list[0].getAdapter() != null;
		});
		return list[0];
	}

	/** The text of a view of a list row, as the list's adapter binds it. */
	public static String rowText(ListView list, int position, int id) {
		// A fresh row is built with no convertView each time, so the text is what the adapter
		// binds for that position now.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

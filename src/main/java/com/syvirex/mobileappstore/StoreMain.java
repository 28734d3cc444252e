/*
 * Builds the main screen. loadTabs fills the shared Constant.tabInfor with three chart links for
 * the saved country, and TabAdapter creates the StoreTopHot, StoreTopFree and StoreTopNewFree
 * fragments from those entries by position. The options menu lists Constant.item_top with each
 * index as its item id. Ids 0 and 1 save a country, refill Constant.tabInfor and make the pager
 * rebuild every page; id 2 opens this app's store page and records that it did. The search button
 * opens StoreSearchActivity with the typed text.
 */
package com.syvirex.mobileappstore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvirex.enity.TabInfor;
import com.syvirex.fragtop.StoreTopFree;
import com.syvirex.fragtop.StoreTopHot;
import com.syvirex.fragtop.StoreTopNewFree;
import com.syvirex.ultil.Constant;
import com.syvirex.ultil.SaveShare;

/**
 * Main screen: the chosen country's three chart tabs, the Constant.item_top menu (country and
 * rate this app) and the search field.
 */
public class StoreMain extends FragmentActivity {

	ViewPager vPager;
	TabAdapter adapter;
	EditText edtSearch;
	Button btnSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_main);
		vPager = (ViewPager) findViewById(R.id.vPagerMain);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		// loadTabs must run before the adapter is set, because the pager asks TabAdapter for items
		// and ids that index Constant.tabInfor.
		loadTabs(SaveShare.getCountry(this));
		adapter = new TabAdapter(getSupportFragmentManager());
		vPager.setAdapter(adapter);

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreMain.this,
						StoreSearchActivity.class);
				// The text is sent even when it is empty; StoreSearchTest expects an empty search
				// to show the no-results notice.
				intent.putExtra("search", edtSearch.getText()
						.toString());
				StoreMain.this.startActivity(intent);
				overridePendingTransition(R.anim.move_right_in_activity,
						R.anim.move_left_out_activity);
			}
		});
	}

	// Fills Constant.tabInfor with the country's chart links, in tab order
	private void loadTabs(String country) {
		// Clearing first keeps the list at exactly three entries, which TabAdapter reads at
		// indexes 0 to 2. Any country other than "US" falls through to the VN links.
		Constant.tabInfor.clear();
		if (country.equals("US")) {
			Constant.tabInfor.add(new TabInfor(Constant.mLinkUsHotFree));
			Constant.tabInfor.add(new TabInfor(Constant.mLinkUsFree));
			Constant.tabInfor.add(new TabInfor(Constant.mLinkUsNewFree));
		} else {
			Constant.tabInfor.add(new TabInfor(Constant.mLinkVnHotFree));
			Constant.tabInfor.add(new TabInfor(Constant.mLinkVnFree));
			Constant.tabInfor.add(new TabInfor(Constant.mLinkVnNewFree));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < Constant.item_top.length; i++) {
			// Each item id equals its array position, and onOptionsItemSelected switches on that
			// id, so the order of Constant.item_top fixes what each entry does.
			menu.add(Menu.NONE, i, i, Constant.item_top[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
		case 1:
			// Id 0 picks "VN" and id 1 picks "US". The choice is saved before the tabs reload, so
			// a later StoreMain, which reads it in onCreate, opens on the same country.
			String country = item.getItemId() == 0 ? "VN" : "US";
			SaveShare.addCountry(this, country);
			loadTabs(country);
			// This makes the pager call getItemPosition. That returns POSITION_NONE for every
			// page, so all pages are dropped and rebuilt from the new links.
			adapter.notifyDataSetChanged();
			return true;
		case 2:
			// As in the adapters: market: URI first, with an http fallback when no app handles it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
			// The flag is saved after whichever of the two intents was started.
			SaveShare.addRateApp(this, true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class TabAdapter extends FragmentPagerAdapter {

		TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// Each fragment gets the entry at its own position, so loadTabs must add the links
				// in this order: hot, free, new free. Every position from 2 up gets entry 2.
				return StoreTopHot.newInstance(Constant.tabInfor.get(0));
			case 1:
				return StoreTopFree.newInstance(Constant.tabInfor.get(1));
			default:
				return StoreTopNewFree.newInstance(Constant.tabInfor.get(2));
			}
		}

		@Override
		public int getCount() {
			// The page count comes from Constant.item_title, not from Constant.tabInfor. Both need
			// three entries, or getItemId reads past the end of the list.
			return Constant.item_title.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Constant.item_title[position];
		}

		// Pages are kept by item id: another country's links give new ids, so new pages
		@Override
		public long getItemId(int position) {
			// The id is the URL's String.hashCode, so two different links that hash alike would
			// share one fragment.
			return Constant.tabInfor.get(position).getService().hashCode();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE on every call means even unchanged pages are recreated after
			// each notifyDataSetChanged.
			return POSITION_NONE;
		}
	}
}

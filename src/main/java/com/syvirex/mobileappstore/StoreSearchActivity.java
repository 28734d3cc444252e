/*
 * Runs one search request built from the "search" extra and shows the returned apps in a list
 * through ListAppAdapter, or a notice when nothing comes back. RequestSearchApp receives the full
 * URL, the "results" key and the loading layout, and reports back through the getResult callback.
 */
package com.syvirex.mobileappstore;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvirex.enity.AppInfo;
import com.syvirex.lvadapter.ListAppAdapter;
import com.syvirex.request.RequestSearchApp;

import java.util.ArrayList;

/**
 * Search results screen listing apps returned for the query in the "search" extra.
 */
public class StoreSearchActivity extends Activity {

	ListView lvApp;
	LinearLayout llLoading;
	TextView tvNetwork;
	Button btnBack;
	ListAppAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		llLoading = (LinearLayout) findViewById(R.id.llLoading);
		lvApp = (ListView) findViewById(R.id.lvApp);
		tvNetwork = (TextView) findViewById(R.id.tvNotify);
		btnBack = (Button) findViewById(R.id.btnBack);

		String s = getIntent().getStringExtra("search");

		// The query is URL-encoded where it is appended.
		String url1 = "https://42matters.com/api/1/apps/search.json?q=";
		String url2 = "&limit=50&access_token=YOUR_ACCESS_TOKEN";

		// The request starts only when execute is called below. The adapter is created inside the
		// callback, so the list stays empty until results arrive.
		RequestSearchApp listApp = new RequestSearchApp(url1 + Uri.encode(s) + url2,
				"results", llLoading, new RequestSearchApp.ListAppSearch() {

					@Override
					public void getResult(ArrayList<AppInfo> arr) {
						// An empty result shows the tvNotify text instead of setting an adapter.
						if (arr.size() > 0) {
							adapter = new ListAppAdapter(
									StoreSearchActivity.this, arr);
							lvApp.setAdapter(adapter);
						} else {
							tvNetwork.setVisibility(View.VISIBLE);
						}

					}
				});
		listApp.execute();

		// The on-screen back button and the hardware back key both finish with the same slide
		// animation.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.move_left_in_activity,
						R.anim.move_right_out_activity);

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.move_left_in_activity,
					R.anim.move_right_out_activity);

			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}

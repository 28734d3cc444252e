/*
 * Full-screen pager over screenshot URLs. It reads the list from the "arrscreen" extra and the
 * starting index from "positon", the key StoreDetailsActivity writes, then opens the pager at that
 * page. The back key finishes with a slide-out animation.
 */
package com.syvirex.mobileappstore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.syvirex.lvadapter.ViewPagerAdapter;

import java.util.ArrayList;

public class StoreDetailImageActivity extends Activity {

	ViewPager vPager;
	ViewPagerAdapter adapter;
	int pos;
	ArrayList<String> arrImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_photo_layout);
		vPager = (ViewPager) findViewById(R.id.vPager);
		arrImage = getIntent().getStringArrayListExtra("arrscreen");
		// Defaults to the first page when the extra is absent.
		pos = getIntent().getIntExtra("positon", 0);

		adapter = new ViewPagerAdapter(this, arrImage);
		vPager.setAdapter(adapter);
		vPager.setCurrentItem(pos);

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

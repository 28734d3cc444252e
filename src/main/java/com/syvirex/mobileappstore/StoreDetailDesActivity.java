/*
 * Shows a title and a description taken from the starting intent's "title" and "description"
 * extras. The title uses the bold font and the description the regular font, both held in
 * Constant. The back key closes the screen with a slide to the right.
 */
package com.syvirex.mobileappstore;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvirex.ultil.Constant;

/**
 * Shows an app's title and its full description, as StoreDetailsActivity sends them.
 */
public class StoreDetailDesActivity extends Activity {

	TextView tvTitle, tvDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_des_layout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDes = (TextView) findViewById(R.id.tvDes);
		tvTitle.setTypeface(Constant.fonts_bold);
		tvDes.setTypeface(Constant.fonts);
		// A missing extra gives null, which setText shows as empty text.
		tvTitle.setText(getIntent().getStringExtra("title"));
		tvDes.setText(getIntent().getStringExtra("description"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back plays the slide-out animation, then the key is still passed to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Called right after finish, this sets the animation for this closing.
			// StoreDetailsTest checks that the exit resource is move_right_out_activity.
			overridePendingTransition(R.anim.move_left_in_activity,
					R.anim.move_right_out_activity);

			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}

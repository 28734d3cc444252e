/*
 * Entry screen that loads the two shared typefaces into Constant, then checks connectivity. When
 * connected, it opens StoreMain once the splash has been visible for at least two seconds. When
 * offline, it shows a network error, and tapping that text rechecks and opens StoreMain at once if
 * the connection is back.
 */
package com.syvirex.mobileappstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirex.ultil.Constant;
import com.syvirex.ultil.IsConnecting;

public class StoreSplash extends Activity {

	private long startTime;
	LinearLayout llLoading;
	private TextView tvNoti;
	RelativeLayout splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Recorded before the fonts load, so the loading time counts toward the two-second
		// minimum.
		startTime = System.currentTimeMillis();

		// Other screens read these static fields, so they must be set before StoreMain opens.
		Constant.fonts = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "fonts/VN FOCO.OTF");
		Constant.fonts_bold = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "fonts/VN FOCOBOLD.OTF");

		tvNoti = (TextView) findViewById(R.id.tvNotify);
		llLoading = (LinearLayout) findViewById(R.id.llLoading);
		splash = (RelativeLayout) findViewById(R.id.splash);

		if (IsConnecting.isCheckConnecting(StoreSplash.this)) {
			onSuccessLoading();

		} else {
			tvNoti.setText(getResources().getString(R.string.error_network));
			tvNoti.setVisibility(View.VISIBLE);
		}

		tvNoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (IsConnecting.isCheckConnecting(StoreSplash.this)) {
					Intent intent = new Intent(StoreSplash.this,
							StoreMain.class);
					StoreSplash.this.startActivity(intent);
					StoreSplash.this.finish();

				} else {
					// Still offline, so the error text stays visible for another tap.
					tvNoti.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	// Keeps the splash visible for at least two seconds before opening the store
	private void onSuccessLoading() {
		// The remaining wait is startTime + 2000 minus now, floored at zero. For example, 600 ms
		// after startTime it sleeps 1400 ms, and after 2500 ms it does not sleep at all.
		final long time = System.currentTimeMillis() >= startTime + 2000 ? 0
				: startTime + 2000 - System.currentTimeMillis();
		// Sleeping on a separate thread keeps the UI thread free while the splash is showing.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					return;
				} finally {

					Intent intent = new Intent(StoreSplash.this,
							StoreMain.class);
					StoreSplash.this.startActivity(intent);
					StoreSplash.this.finish();
					StoreSplash.this.overridePendingTransition(
							R.anim.move_right_in_activity,
							R.anim.move_left_out_activity);
				}
			}
		};
		t.start();
	}
}

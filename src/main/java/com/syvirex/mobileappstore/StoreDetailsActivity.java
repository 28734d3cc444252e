/*
 * Shows one app's details from the extras ListAppAdapter puts into the launching intent: icon,
 * title, download count, size, a shortened description, developer, version and a horizontal strip
 * of screenshots. onCreate calls init first so every view field is bound before the extras are
 * applied. From here the user can open the full description, open a screenshot in the pager at the
 * tapped index, open the store page for the package, or share its store link. The install button's
 * background reflects whether the package is installed, but its click always goes to the store
 * page.
 */
package com.syvirex.mobileappstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvirex.lvadapter.CustomArrayAdapter;
import com.syvirex.ultil.Constant;
import com.bumptech.glide.Glide;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

public class StoreDetailsActivity extends Activity {

	Button btnInstall, btnShare;
	ImageView imgIcon;
	TextView tvTitle, tvDown, tvSize, tvSize1, tvDes, tvDev, tvVer;
	LinearLayout llBtnChitiet;
	HorizontalListView hrzLisView;
	CustomArrayAdapter adapter;
	/**
	 * Kept as a field so the item-click listener can pass the same list on to the pager screen.
	 */
	public ArrayList<String> arrScreenShot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details_layout);

		init();

		Intent intent = getIntent();

		final String icon = intent.getStringExtra("icon");
		final String title = intent.getStringExtra("title");
		final String down = intent.getStringExtra("download");
		final String size = intent.getStringExtra("size");
		final String des = intent.getStringExtra("description");
		final String dev = intent.getStringExtra("dev");
		final String version = intent.getStringExtra("version");
		arrScreenShot = intent.getStringArrayListExtra("arrscreen");
		final String namepack = intent.getStringExtra("namepack");

		Glide.with(this).load(icon).centerCrop().placeholder(R.drawable.store_ic)
				.crossFade().into(imgIcon);
		tvTitle.setText(title);
		// The size extra is a string, so parsing throws NumberFormatException unless it is a plain
		// integer. The parsed value feeds both size labels.
		long mSize = Integer.parseInt(size);
		tvSize.setText("Dung l\u01b0\u1ee3ng: "
				+ Constant.getFileSize(mSize));

		tvDown.setText("L\u01b0\u1ee3t t\u1ea3i: " + down);
		// Trimmed descriptions of 200 characters or more are cut to their first 200 and end with
		// "...". For example, a 350-character text shows 200 characters plus the ellipsis, while
		// the full text goes to the description screen.
		if (des.trim().length() < 200) {
			tvDes.setText(des.trim());
		} else {
			tvDes.setText(des.trim().substring(0, 200) + "...");
		}

		tvSize1.setText("Dung l\u01b0\u1ee3ng: "
				+ Constant.getFileSize(mSize));
		tvDev.setText("Nh\u00e0 ph\u00e1t tri\u1ec3n: " + dev);
		tvVer.setText("Phi\u00ean b\u1ea3n: " + version);

		if (isPackageInstalled(namepack, this)) {
			btnInstall.setBackgroundResource(R.drawable.store_mo_details);
		} else {
			btnInstall.setBackgroundResource(R.drawable.store_caidat_details);
		}

		btnInstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rateApp(StoreDetailsActivity.this, namepack);
			}
		});

		adapter = new CustomArrayAdapter(this, arrScreenShot);
		hrzLisView.setAdapter(adapter);

		llBtnChitiet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The untruncated description is passed so the next screen can show all of it.
				Intent intent = new Intent(StoreDetailsActivity.this,
						StoreDetailDesActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("description", des);
				StoreDetailsActivity.this.startActivity(intent);

			}
		});

		hrzLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StoreDetailsActivity.this,
						StoreDetailImageActivity.class);
				intent.putStringArrayListExtra("arrscreen", arrScreenShot);
				// "positon" is the exact key StoreDetailImageActivity reads. Changing it on only
				// one side makes the pager fall back to its first page.
				intent.putExtra("positon", position);
				StoreDetailsActivity.this.startActivity(intent);
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareAppLinkViaFacebook(namepack);

			}
		});

	}

	/**
	 * Binds every view field and applies the typefaces StoreSplash loaded into Constant. It needs
	 * the content view to be set already.
	 */
	public void init() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDown = (TextView) findViewById(R.id.tvDown);
		tvSize = (TextView) findViewById(R.id.tvSize);
		tvDes = (TextView) findViewById(R.id.tvDes);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		tvDev = (TextView) findViewById(R.id.tvDev);
		tvSize1 = (TextView) findViewById(R.id.tvSize1);
		tvVer = (TextView) findViewById(R.id.tvVer);
		btnInstall = (Button) findViewById(R.id.btnInstall);
		hrzLisView = (HorizontalListView) findViewById(R.id.lvScreenShot);
		btnShare = (Button) findViewById(R.id.imgShare);
		tvTitle.setTypeface(Constant.fonts_bold);
		tvDown.setTypeface(Constant.fonts);
		tvSize.setTypeface(Constant.fonts);
		tvSize1.setTypeface(Constant.fonts);
		tvVer.setTypeface(Constant.fonts);
		tvDes.setTypeface(Constant.fonts);
		tvDev.setTypeface(Constant.fonts);
		llBtnChitiet = (LinearLayout) findViewById(R.id.llBtnChitiet);

	}

	// Call playstore to rate app
	public void rateApp(Context context, String pack) {
		// Falls back to the web store URL when no app handles the market: scheme.
		Uri uri = Uri.parse("market://details?id=" + pack);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ pack)));
		}
	}

	/**
	 * A missing package surfaces as NameNotFoundException and maps to false.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Finishes with a slide animation, and the event is still passed to the superclass
		// afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.move_left_in_activity,
					R.anim.move_right_out_activity);

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the public store link for the package and sends it as plain text to an explicitly
	 * named share activity. Any exception from starting that activity, not only a missing app,
	 * triggers the fallback.
	 */
	private void shareAppLinkViaFacebook(String packageName) {
        String urlToShare = "https://play.google.com/store/apps/details?id=" + packageName;

        try {
            Intent intent = new Intent();
            intent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, urlToShare);
            startActivity(intent);
        } catch (Exception e) {
            // Facebook app not available: fall back to the web sharer
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            startActivity(in);
        }
    }
}

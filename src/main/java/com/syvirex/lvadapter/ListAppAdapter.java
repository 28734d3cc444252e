/*
 * Binds a list of AppInfo records to list rows for screens such as the search results. getView
 * inflates a row only when no recycled view is given, and stores its child views in a ViewHolder
 * kept as the row's tag. It then fills the icon, title, download count and size from the entry at
 * that position. Tapping the row opens StoreDetailsActivity with the entry's fields as extras. The
 * row button opens the store page for the entry's package, and its background depends on whether
 * that package is installed on the device.
 */
package com.syvirex.lvadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirex.enity.AppInfo;
import com.syvirex.mobileappstore.R;
import com.syvirex.mobileappstore.StoreDetailsActivity;
import com.syvirex.ultil.Constant;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ListAppAdapter extends BaseAdapter {

	/**
	 * The backing list is held by reference. getCount reads its size and every row binding indexes
	 * into it, so it must stay in step with the positions the list view asks for.
	 */
	private ArrayList<AppInfo> arrApp;
	/**
	 * Fetched again from mContext on each getView call, so it is set before the first row is
	 * built.
	 */
	private LayoutInflater mInflater;
	private Context mContext;

	public ListAppAdapter(Context context, ArrayList<AppInfo> arrApp) {
		this.mContext = context;
		this.arrApp = arrApp;

	}

	@Override
	public int getCount() {

		return arrApp.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder curViewHolder;
		// A null convertView means there is no row to recycle. A new row is inflated without
		// attaching it to the parent, and its holder is saved as the tag so later recycled passes
		// skip the findViewById lookups.
		if (convertView == null) {
			RelativeLayout view = (RelativeLayout) mInflater.inflate(
					R.layout.store_it_lvapp_lv, parent, false);
			curViewHolder = ViewHolder.create(view);
			view.setTag(curViewHolder);
		} else {
			// A recycled row already carries the holder set when it was inflated. Every field
			// below is rewritten so nothing from the row's previous position stays visible.
			curViewHolder = (ViewHolder) convertView.getTag();
		}
		// Typefaces come from the static fields that StoreSplash fills at startup.
		curViewHolder.tvItemSize.setTypeface(Constant.fonts);
		curViewHolder.tvItemDown.setTypeface(Constant.fonts);
		curViewHolder.tvItemTitle.setTypeface(Constant.fonts_bold);

		Glide.with(mContext).load(arrApp.get(position).getIcon()).centerCrop()
				.placeholder(R.drawable.store_ic).crossFade()
				.into(curViewHolder.imgItem);

		curViewHolder.tvItemTitle.setText(arrApp.get(position).getTitle());
		curViewHolder.tvItemDown.setText("L\u01b0\u1ee3t t\u1ea3i: "
				+ arrApp.get(position).getDownload());
		// The size string is parsed as an int, so a value that is not a plain integer throws
		// NumberFormatException here while the row is being built.
		long size = Integer.parseInt(arrApp.get(position).getSize());

		curViewHolder.tvItemSize.setText("Dung l\u01b0\u1ee3ng: "
				+ Constant.getFileSize(size));

		// Both listeners capture position as a final value, so each click acts on the entry this
		// row was last bound to.
		curViewHolder.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startIntent(arrApp, position);

			}
		});
		curViewHolder.btnItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rateApp(mContext, arrApp.get(position).getNamepack());

			}
		});

		// Only the background changes with install state; in both states the click goes to
		// rateApp.
		if (isPackageInstalled(mContext, arrApp.get(position).getNamepack())) {
			curViewHolder.btnItem.setBackgroundResource(R.drawable.store_mo);
		} else {
			curViewHolder.btnItem.setBackgroundResource(R.drawable.store_caidat);
		}

		return curViewHolder.rootView;
	}

	/**
	 * Copies each field of the chosen entry into extras under the keys StoreDetailsActivity reads,
	 * including the screenshot URL list as "arrscreen".
	 */
	public void startIntent(ArrayList<AppInfo> arrApp, int position) {

		Intent intent = new Intent(mContext, StoreDetailsActivity.class);
		intent.putExtra("icon", arrApp.get(position).getIcon());
		intent.putExtra("title", arrApp.get(position).getTitle());
		intent.putExtra("download", arrApp.get(position).getDownload());
		intent.putExtra("size", arrApp.get(position).getSize());
		intent.putExtra("description", arrApp.get(position).getDescription());
		intent.putExtra("dev", arrApp.get(position).getDev());
		intent.putExtra("version", arrApp.get(position).getVersion());
		intent.putExtra("market", arrApp.get(position).getMarket());
		intent.putExtra("namepack", arrApp.get(position).getNamepack());
		intent.putStringArrayListExtra("arrscreen", arrApp.get(position)
				.getLinkImg());
		mContext.startActivity(intent);

	}

	// Call playstore to rate app
	public void rateApp(Context context, String pack) {
		// Tries the market: scheme first. If no installed app can handle it, startActivity throws
		// ActivityNotFoundException and the same package id is opened as a web URL instead.
		Uri uri = Uri.parse("market://details?id=" + pack);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mContext.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			mContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ pack)));
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * maps to false. Any successful lookup counts as installed.
	 */
	private boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Holds references to a row's child views, looked up once in create so that rebinding a
	 * recycled row needs no further findViewById calls.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imgItem;
		public final LinearLayout llItem;
		public final TextView tvItemTitle;
		public final TextView tvItemDown;
		public final TextView tvItemSize;
		public final Button btnItem;

		private ViewHolder(RelativeLayout rootView, ImageView imgItem,
				LinearLayout llItem, TextView tvItemTitle, TextView tvItemDown,
				TextView tvItemSize, Button btnItem) {
			this.rootView = rootView;
			this.imgItem = imgItem;
			this.llItem = llItem;
			this.tvItemTitle = tvItemTitle;
			this.tvItemDown = tvItemDown;
			this.tvItemSize = tvItemSize;
			this.btnItem = btnItem;

		}

		public static ViewHolder create(RelativeLayout rootView) {
			ImageView imgItem = (ImageView) rootView.findViewById(R.id.imgItem);
			LinearLayout llItem = (LinearLayout) rootView
					.findViewById(R.id.llItem);
			TextView tvItemTitle = (TextView) rootView
					.findViewById(R.id.tvItemTitle);
			TextView tvItemDown = (TextView) rootView
					.findViewById(R.id.tvItemDown);
			TextView tvItemSize = (TextView) rootView
					.findViewById(R.id.tvItemSize);
			Button btnItem = (Button) rootView.findViewById(R.id.btnItem);

			return new ViewHolder(rootView, imgItem, llItem, tvItemTitle,
					tvItemDown, tvItemSize, btnItem);
		}
	}

}

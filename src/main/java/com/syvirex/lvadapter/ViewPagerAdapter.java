/*
 * Supplies the pages of a ViewPager over image URLs. When the pager asks for a page,
 * instantiateItem builds a fresh ImageView, starts a Glide load with store_ic as placeholder, adds
 * the view to the container and returns the view itself as the page key. destroyItem removes that
 * same view.
 */
package com.syvirex.lvadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvirex.mobileappstore.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pages of StoreDetailImageActivity, one per screenshot URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> arrImage;

	public ViewPagerAdapter(Context context, ArrayList<String> arrImage) {
		this.mContext = context;
		this.arrImage = arrImage;
	}

	@Override
	public int getCount() {
		// The list is read live, so changing it without notifyDataSetChanged leaves the pager's
		// page count out of step.
		return arrImage.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so an identity comparison is all the pager needs to
		// match a view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(mContext);
		Glide.with(mContext).load(arrImage.get(position))
				.placeholder(R.drawable.store_ic).into(img);
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Binds a list of image URLs to ImageViews. Each row is the store_it_screenshot layout, reused
 * when the list passes one back, and Glide loads the URL at that position into it, showing
 * store_ic until the image arrives.
 */
package com.syvirex.lvadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.syvirex.mobileappstore.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The details screen's screenshot strip: one thumbnail per screenshot URL.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

	public CustomArrayAdapter(Context context, ArrayList<String> arrImage) {
		super(context, R.layout.store_it_screenshot, arrImage);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the layout's root being an ImageView; a recycled row comes from the
		// same layout, so the cast holds for it too.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = (ImageView) LayoutInflater.from(getContext()).inflate(
					R.layout.store_it_screenshot, parent, false);
		}
		// Loading again on every bind replaces the reused view's earlier request, so a recycled
		// thumbnail does not keep its old picture.
		Glide.with(getContext()).load(getItem(position))
				.placeholder(R.drawable.store_ic).into(img);
		return img;
	}
}

/*
 * Only Gallery's layout-inflation constructor is exposed.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Stand-in for the horizontal list widget the app was built with, which no registry serves: the
 * platform's Gallery already lays an adapter's views out in a row and reports item clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

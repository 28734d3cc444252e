/*
 * Registers itself as its own scroll listener in the constructor; mIsLoadingMore stays set after
 * each onLoadMore until onLoadMoreComplete.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the load-more list widget the app was built with, which no registry serves: a
 * ListView that calls onLoadMore once its last row comes into view, and not again until
 * onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mIsLoadingMore;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnLoadMoreListener != null && !mIsLoadingMore && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mIsLoadingMore = true;
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}

/*
 * Lists the apps from the tab's service URL in pages of ten, with pull-to-refresh. The tab arrives
 * through newInstance and is read in onCreate, which must run before onCreateView. onCreateView
 * starts the first-page request and sets up paging, and onRefresh reloads the first page. The
 * fields arrApp, adapter and count are shared by all callbacks: a first-page result replaces the
 * list and adapter and resets count, while a later page is added only if its list is still the
 * current one.
 */
package com.syvirex.fragtop;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvirex.enity.AppInfo;
import com.syvirex.enity.TabInfor;
import com.syvirex.lvadapter.ListAppAdapter;
import com.syvirex.mobileappstore.R;
import com.syvirex.request.RequestListApp;
import com.syvirex.ultil.Constant;
import com.costum.android.widget.LoadMoreListView;

import java.util.ArrayList;

public class StoreTopHot extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * The TabInfor is kept in the arguments Bundle under "item_tab", which onCreate reads. This
	 * lets it outlive re-creation of the fragment.
	 */
	public static StoreTopHot newInstance(TabInfor tabInfor) {
		StoreTopHot f = new StoreTopHot();
		Bundle b = new Bundle();
		b.putParcelable("item_tab", tabInfor);
		f.setArguments(b);
		return f;
	}

	// get data
	private TabInfor tabInfor;

	// view
	LoadMoreListView lvApp;
	LinearLayout llLoading;
	ListAppAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;
	private TextView tvNotify;

	// list
	ArrayList<AppInfo> arrApp;

	// load more
	int count = 0;
	/**
	 * The service URL without "0&to=9". Paging links append count and "&to=" plus count + 9 to it.
	 */
	String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabInfor = getArguments().getParcelable("item_tab");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.store_lvapp_layout, container, false);
		lvApp = (LoadMoreListView) v.findViewById(R.id.lvApp);
		llLoading = (LinearLayout) v.findViewById(R.id.llLoading);
		tvNotify = (TextView) v.findViewById(R.id.tvNotify);
		swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.refresh_progress_1,
				R.color.refresh_progress_2, R.color.refresh_progress_3);
		// This first-page request uses the plain service URL and the llLoading view. Unlike the
		// callback in onRefresh, its callback does not touch the refresh spinner.
		RequestListApp requestListApp = new RequestListApp(
				tabInfor.getService(), Constant.KEY_LIST, llLoading,
				new RequestListApp.ListAppInter() {

					@Override
					public void getResult(ArrayList<AppInfo> arr) {
						// An empty first page only shows the notice. The previous list, adapter
						// and count are left unchanged.
						if (arr.size() == 0) {
							tvNotify.setVisibility(View.VISIBLE);
						} else {
							tvNotify.setVisibility(View.INVISIBLE);
							// The list starts again from the first page: a fresh list and adapter
							// replace the old ones, and count goes back to 0.
							count = 0;
							arrApp = new ArrayList<AppInfo>();
							arrApp.addAll(arr);
							adapter = new ListAppAdapter(getActivity(), arrApp);
							lvApp.setAdapter(adapter);
						}
					}
				});
		// Runs on THREAD_POOL_EXECUTOR so it is not held behind other AsyncTasks on the default
		// serial executor.
		requestListApp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// link for add more
		url = tabInfor.getService();
		// For example, a service URL "X0&to=9" becomes "X". With count 10 the next link is then
		// "X10&to=19".
		url = url.replace("0&to=9", "");
		lvApp.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// With 99 or more items no more pages are requested. Completing the load here ends
				// the list's loading state.
				if (adapter.getCount() > 98) {
					lvApp.onLoadMoreComplete();
				} else {
					// count moves to the start of the next page before the request is sent. For
					// example, from 10 it goes to 20 and the link ends "20&to=29".
					count = count + 10;
					String link = url + count + "&to=" + (count + 9);
					// the list this page belongs to
					final ArrayList<AppInfo> list = arrApp;

					RequestListApp requestMore = new RequestListApp(link,
							Constant.KEY_LIST, null, new RequestListApp.ListAppInter() {
								@Override
								public void getResult(ArrayList<AppInfo> arr) {
									// A page for a list that a refresh or a new view has since
									// replaced is dropped. An empty page rolls count back so the
									// same range is requested next time. onLoadMoreComplete runs
									// on every branch so the list can trigger another load.
									if (list != arrApp) {
										lvApp.onLoadMoreComplete();
									} else if (arr.size() == 0) {
										// Undoes the earlier step of 10. For example, count
										// returns from 40 to 30, so the empty 40..49 range is
										// asked for again on the next scroll.
										count = count - 10;
										lvApp.onLoadMoreComplete();
									} else {
										if (arr.size() > 0) {
											arrApp.addAll(arr);
											adapter.notifyDataSetChanged();
										}
										lvApp.onLoadMoreComplete();
									}
								}
							});
					requestMore
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		return v;
	}

	@Override
	public void onRefresh() {
		// The spinner is turned on here and turned off in the callback on both the empty and
		// non-empty paths.
		swipeRefresh.setRefreshing(true);
		RequestListApp requestListApp = new RequestListApp(
				tabInfor.getService(), Constant.KEY_LIST, llLoading,
				new RequestListApp.ListAppInter() {
					@Override
					public void getResult(ArrayList<AppInfo> arr) {
						swipeRefresh.setRefreshing(false);
						if (arr.size() == 0) {
							tvNotify.setVisibility(View.VISIBLE);
						} else {
							tvNotify.setVisibility(View.INVISIBLE);
							// list starts again from the first page
							count = 0;
							arrApp = new ArrayList<AppInfo>();
							arrApp.addAll(arr);
							adapter = new ListAppAdapter(getActivity(), arrApp);
							lvApp.setAdapter(adapter);
						}
					}
				});
		requestListApp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

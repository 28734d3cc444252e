/*
 * Runs the same background POST, UTF-8 read and per-entry JSON-to-AppInfo parsing as
 * RequestListApp, between showing and hiding an optional loading view. The result goes to a
 * ListAppSearch callback instead.
 */
package com.syvirex.request;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.syvirex.enity.AppInfo;
import com.syvirex.ultil.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class RequestSearchApp extends AsyncTask<Void, Void, ArrayList<AppInfo>> {

	// Variable
	private ListAppSearch mListAppInter;
	/**
	 * name is the key of the JSON array in the reply; mUrl is posted to with an empty body.
	 */
	private String mUrl, name;
	/**
	 * May be null, in which case no loading view is toggled.
	 */
	private LinearLayout llLoading;

	// Constructor
	public RequestSearchApp(String url, String mName, LinearLayout mLlLoading, ListAppSearch listAppInter) {
		this.mUrl = url;
		this.llLoading = mLlLoading;
		this.mListAppInter = listAppInter;
		this.name = mName;
	}

	@Override
	protected void onPreExecute() {
		if (llLoading != null) {
			llLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected ArrayList<AppInfo> doInBackground(Void... arg0) {
		// Variable
		ArrayList<AppInfo> arrApp = new ArrayList<AppInfo>();
		DefaultHttpClient httpClient;
		HttpPost httpPost;
		InputStream is = null;
		String json;

		// Unlike RequestListApp, there is no catch for Exception here. An unchecked exception,
		// such as IllegalArgumentException from HttpPost on a malformed URL, leaves doInBackground
		// instead of producing an empty list.
		try {

			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(mUrl);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {

			// A failed request leaves is null, so this throws and the empty list is returned.
			// The answer is read as UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			is.close();
			json = sb.toString();

			JSONObject jbApp = new JSONObject(json);
			// getJSONArray throws if the key is missing or not an array, and the catch below then
			// returns the still-empty list.
			JSONArray jsArray = jbApp.getJSONArray(name);

			for (int i = 0; i < jsArray.length(); i++) {

				String title = jsArray.getJSONObject(i).getString(Constant.KEY_TITLE);
				String icon = jsArray.getJSONObject(i).getString(Constant.KEY_ICON);

				String down = null;
				// Missing download counts and sizes are filled with random values from Constant,
				// and a missing version becomes "1.0". All other fields must be present, or
				// parsing stops at that entry.
				if (jsArray.getJSONObject(i).has(Constant.KEY_DOWN)) {
					down = jsArray.getJSONObject(i).getString(Constant.KEY_DOWN);
				} else {
					down = Constant.randomNumber(10000);
				}

				String size = null;
				if (jsArray.getJSONObject(i).has(Constant.KEY_SIZE)) {
					size = jsArray.getJSONObject(i).getString(Constant.KEY_SIZE);
				} else {
					size = Constant.randomSize(100000000);
				}

				String des = jsArray.getJSONObject(i).getString(Constant.KEY_DES);
				String dev = jsArray.getJSONObject(i).getString(Constant.KEY_DEV);
				String version = "1.0";
				if (jsArray.getJSONObject(i).has(Constant.KEY_VERSION)) {
					version = jsArray.getJSONObject(i).getString(Constant.KEY_VERSION);
				}

				// Each screenshot element is read as a string; an empty array gives an empty link
				// list.
				JSONArray screenshot = jsArray.getJSONObject(i).getJSONArray(Constant.KEY_SCREENSHOT);
				ArrayList<String> linkimg = new ArrayList<String>();
				for (int j = 0; j < screenshot.length(); j++) {
					linkimg.add(screenshot.getString(j));
				}

				String namepack = jsArray.getJSONObject(i).getString(Constant.KEY_PACKNAME);
				String market = jsArray.getJSONObject(i).getString(Constant.KEY_MARKET);
				AppInfo info = new AppInfo(icon, title, down, size, des, dev, version, market, namepack, linkimg);
				arrApp.add(info);
			}

			// Both returns hand back arrApp, so the callback never receives null, only a full,
			// partial or empty list.
			return arrApp;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrApp;
	}

	@Override
	protected void onPostExecute(ArrayList<AppInfo> arr) {
		if (llLoading != null) {
			llLoading.setVisibility(View.GONE);
		}
		// Called on the UI thread after the loading view is hidden; the callback must not be null.
		mListAppInter.getResult(arr);
	}

	public interface ListAppSearch {
		void getResult(ArrayList<AppInfo> arr);
	}
}

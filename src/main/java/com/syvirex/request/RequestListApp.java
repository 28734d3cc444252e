/*
 * Fetches a list of apps from a web service in the background and hands the parsed result to a
 * callback on the UI thread. As an AsyncTask, it first shows the optional loading view.
 * doInBackground then sends a POST with no body to the stored URL, reads the whole reply, and
 * turns each element of the JSON array found under the key given at construction into an AppInfo.
 * onPostExecute hides the loading view and passes the list, which may be empty, to the
 * ListAppInter callback.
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

public class RequestListApp extends AsyncTask<Void, Void, ArrayList<AppInfo>> {

	// Variable
	private ListAppInter mListAppInter;
	/**
	 * mUrl is the request target; name is the key in the top-level JSON object whose array holds
	 * the app entries.
	 */
	private String mUrl, name;
	/**
	 * Optional; when null, no loading indicator is shown or hidden.
	 */
	private LinearLayout llLoading;

	// Constructor
	public RequestListApp(String url, String mName, LinearLayout mLlLoading, ListAppInter listAppInter) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// If the request failed, is is still null and this line throws; the outer catch then
			// returns the empty list. The services answer in UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings, so each one is put back and the text keeps its
				// original line breaks.
				sb.append(line + "\n");
			}
			
			is.close();
			json = sb.toString();

			// A JSONException here or inside the loop jumps to the catch below, so the callback
			// gets only the apps parsed before the failing entry: with three entries where the
			// second lacks a developer, only the first is returned.
			JSONObject jbApp = new JSONObject(json);
			JSONArray jsArray = jbApp.getJSONArray(name);

			for (int i = 0; i < jsArray.length(); i++) {

				String title = jsArray.getJSONObject(i).getString(Constant.KEY_TITLE);

				String icon = jsArray.getJSONObject(i).getString(Constant.KEY_ICON);

				String down = null;
				// Downloads, size and version are optional per entry. Title, icon, description,
				// developer, screenshots, package name and market URL are required, because
				// getString and getJSONArray throw when their key is absent.
				if (jsArray.getJSONObject(i).has(Constant.KEY_DOWN)) {
					down = jsArray.getJSONObject(i).getString(Constant.KEY_DOWN);
				} else {
					// With no download count in the entry, a range label chosen at random by
					// Constant.randomNumber is used.
					down = Constant.randomNumber(10000);
				}
				
				String size = null;
				if (jsArray.getJSONObject(i).has(Constant.KEY_SIZE)) {
					size = jsArray.getJSONObject(i).getString(Constant.KEY_SIZE);
				} else {
					// With no size in the entry, a random byte count from 0 to 1,000,000 is used.
					size = Constant.randomSize(100000000);
				}

				String des = jsArray.getJSONObject(i).getString(Constant.KEY_DES);
				String dev = jsArray.getJSONObject(i).getString(Constant.KEY_DEV);
				String version = "1.0";
				if (jsArray.getJSONObject(i).has(Constant.KEY_VERSION)) {
					version = jsArray.getJSONObject(i).getString(Constant.KEY_VERSION);
				}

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
		// Runs on the UI thread; mListAppInter must not be null, since it is called without a
		// check.
		mListAppInter.getResult(arr);
	}

	public interface ListAppInter {
		void getResult(ArrayList<AppInfo> arr);
	}
}

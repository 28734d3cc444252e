/*
 * Checks connectivity through the system ConnectivityManager. A null active network, as when
 * offline, gives false, and so does a network that exists but is not connected.
 */
package com.syvirex.ultil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsConnecting {

	/**
	 * True when the device has an active, connected network.
	 */
	public static boolean isCheckConnecting(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

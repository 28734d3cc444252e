/*
 * Saves and reads two user settings, a rate-app flag and a country code, in the private
 * "app_store" preference file. When nothing is stored, they read back as false and "VN".
 */
package com.syvirex.ultil;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveShare {

	public static void addRateApp(Context context, boolean check) {
		SharedPreferences pref = context.getSharedPreferences("app_store", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("rateapp", check);
		// commit writes to disk on the calling thread, and its success result is ignored.
		edit.commit();
	}

	public static boolean getRateApp(Context context) {
		SharedPreferences pref = context.getSharedPreferences("app_store", Context.MODE_PRIVATE);
		return pref.getBoolean("rateapp", false);
	}
	
	public static void addCountry(Context context, String country){
		SharedPreferences pref = context.getSharedPreferences("app_store", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("country", country);
		// Overwrites any stored country; a null value removes the key, so getCountry falls back to
		// "VN".
		edit.commit();
	}
	
	public static String getCountry(Context context){
		SharedPreferences pref = context.getSharedPreferences("app_store", Context.MODE_PRIVATE);
		return pref.getString("country", "VN");
	}
}

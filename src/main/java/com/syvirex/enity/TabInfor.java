/*
 * Wraps one service URL string so it can travel in a Bundle as a Parcelable. writeToParcel writes
 * the single string, and CREATOR reads it back in the same order into a new instance.
 */
package com.syvirex.enity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chart tab's service URL, handed to the tab fragments in their arguments.
 */
public class TabInfor implements Parcelable {

	private String service;

	public TabInfor(String service) {
		this.service = service;
	}

	public String getService() {
		return service;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(service);
	}

	/**
	 * Parcelable requires a static field with exactly this name, and its read must mirror
	 * writeToParcel: one string, no more.
	 */
	public static final Parcelable.Creator<TabInfor> CREATOR = new Parcelable.Creator<TabInfor>() {

		@Override
		public TabInfor createFromParcel(Parcel source) {
			return new TabInfor(source.readString());
		}

		@Override
		public TabInfor[] newArray(int size) {
			return new TabInfor[size];
		}
	};
}

/*
 * Holds one app's values, all passed at once to the constructor and read back through getters.
 * With no setters, the fields change only through the list that getLinkImg returns, which is the
 * same list object the caller passed in.
 */
package com.syvirex.enity;

import java.util.ArrayList;

/**
 * One app of a chart or search answer, as RequestListApp and RequestSearchApp parse it.
 */
public class AppInfo {

	private String icon, title, download, size, description, dev, version, market, namepack;
	private ArrayList<String> linkImg;

	/**
	 * The arguments are stored in the order given. All but the last are Strings that look alike by
	 * position, so swapping two of them still compiles and silently mixes up the fields.
	 */
	public AppInfo(String icon, String title, String download, String size,
			String description, String dev, String version, String market,
			String namepack, ArrayList<String> linkImg) {
		this.icon = icon;
		this.title = title;
		this.download = download;
		this.size = size;
		this.description = description;
		this.dev = dev;
		this.version = version;
		this.market = market;
		this.namepack = namepack;
		this.linkImg = linkImg;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDownload() {
		return download;
	}

	public String getSize() {
		return size;
	}

	public String getDescription() {
		return description;
	}

	public String getDev() {
		return dev;
	}

	public String getVersion() {
		return version;
	}

	public String getMarket() {
		return market;
	}

	public String getNamepack() {
		return namepack;
	}

	public ArrayList<String> getLinkImg() {
		return linkImg;
	}
}

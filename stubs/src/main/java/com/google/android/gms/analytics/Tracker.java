package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Google Analytics tracker (Google Play services are not rebuilt here): each hit
 * is logged under the tag "Tracker" as "trackingId screen={fields}".
 */
public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", trackingId + " " + screenName + "=" + new TreeMap<String, String>(params));
	}
}

package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google Analytics' install-referrer receiver (Google Play services are not rebuilt
 * here): it logs the broadcast's referrer under the tag "CampaignTrackingReceiver".
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("CampaignTrackingReceiver", "referrer: " + intent.getStringExtra("referrer"));
	}
}

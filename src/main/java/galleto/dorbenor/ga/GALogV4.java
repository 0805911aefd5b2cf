/*
 * Sends Google Analytics hits from Unity: init creates the tracker from a tracking id, and the
 * other methods build screen-view or event hits on it. Every send goes through getTracker, so init
 * must run first; before it the tracker is null and calls fail with NullPointerException. Custom
 * dimensions arrive either one at a time or as a packed string, which two methods parse the same
 * way.
 */
package galleto.dorbenor.ga;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.player.UnityPlayer;

public class GALogV4 {
	final String TAG = "GoogleAnalyticsV4";

	public GALogV4() {
	}

	Tracker mTracker;

	public void init(String trackingId) {
		GoogleAnalytics analytics = GoogleAnalytics
				.getInstance(UnityPlayer.currentActivity);
		mTracker = analytics.newTracker(trackingId);
		// Turns on advertising id collection for the hits this tracker sends afterwards.
		mTracker.enableAdvertisingIdCollection(true);

		Log.v(TAG, trackingId + " : " + mTracker);

	}

	protected Tracker getTracker() {
		return mTracker;
	}

	public void screenLog(String name) {
		// The screen name is set on the tracker, so later hits, including those from
		// setCustomDimension, carry it as well.
		getTracker().setScreenName(name);
		getTracker().send(new HitBuilders.ScreenViewBuilder().build());

		Log.v(TAG, "[screenLog] " + name);
	}

	public void eventLog(String category, String action, String label) {
		getTracker().send(
				new HitBuilders.EventBuilder().setCategory(category)
						.setAction(action).setLabel(label).build());

		Log.v(TAG, "[eventLog] " + category + " , " + action + " , " + label);
	}

	/**
	 * Sends a screen-view hit holding this one dimension under the tracker's current screen name;
	 * the builder is local, so later hits do not keep the dimension.
	 */
	public void setCustomDimension(int dimensionNumber, String param) {
		getTracker().send(
				new HitBuilders.ScreenViewBuilder().setCustomDimension(
						dimensionNumber, param).build());

		Log.v(TAG, "[custom diemnsion] " + dimensionNumber + "," + param);
	}

	public void setScreenWithCustomDimensions(String screenName, String customDimensions) {
		Tracker tracker = getTracker();
		tracker.setScreenName(screenName);

		Log.v(TAG, "[screen] " + screenName);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

		// entries are "index,value" pairs separated by '/'
		String[] customDim = customDimensions.split("/");

		// For "1,male/3,gold" this sets dimension 1 to "male" and dimension 3 to "gold". Entries
		// such as "2" or "4,a,b" are skipped, and an empty string adds nothing. A non-numeric
		// index throws NumberFormatException before any hit is sent.
		for (int i = 0; i < customDim.length; ++i) {
			String[] pairValue = customDim[i].split(",");
			if (pairValue.length == 2) {
				String dim = pairValue[0];
				String value = pairValue[1];

				int dimNumber = Integer.parseInt(dim);

				builder.setCustomDimension(dimNumber, value);
				Log.v(TAG, "[set custom dimension] " + dimNumber + "," + value);
			}
		}

		tracker.send(builder.build());
		
		Log.v(TAG, "[screen with custom dimension] " + screenName + "," + customDimensions);
	}

	public void setEventWithCustomDimensions(String category, String action, String label, String customDimensions) {
		Tracker tracker = getTracker();
		
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

		String[] customDim = customDimensions.split("/");
		
		// Parsing works as in setScreenWithCustomDimensions, but no screen name is set on the
		// tracker here.
		builder.setCategory(category).setAction(action).setLabel(label);
		
		for (int i = 0; i < customDim.length; ++i) {
			String[] pairValue = customDim[i].split(",");
			if (pairValue.length == 2) {
				String dim = pairValue[0];
				String value = pairValue[1];

				int dimNumber = Integer.parseInt(dim);

				builder.setCustomDimension(dimNumber, value);
				Log.v(TAG, "[set custom dimension] " + dimNumber + "," + value);
			}
		}

		tracker.send(builder.build());
		
		Log.v(TAG, "[event with custom dimension] " + category + ","+ action + "," + label + "," + customDimensions);
		
	}
	
  public void purchaseLog(String transactionId, 
  		String productName, String sku, String category, 
  		String price, String quantity, String currencyCode) {
      Log.v(TAG, "[purchaseLog] " + transactionId + " , " + 
      		productName + " , " + sku + " , " + category + 
      		" , " + price + " , " + quantity + " , " + currencyCode );
  }
}

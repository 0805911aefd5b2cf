/*
 * Receives campaign tracking broadcasts, passes each intent to a new stock
 * CampaignTrackingReceiver for handling, then writes a verbose log line.
 */
package galleto.dorbenor.ga;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class CustomCampaignTrackingReceiver extends CampaignTrackingReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		new CampaignTrackingReceiver().onReceive(context, intent);
		Log.v("GoogleAnalyticsV4", "CustomCampaignTrackingReceiver / onReceive");
	}
}

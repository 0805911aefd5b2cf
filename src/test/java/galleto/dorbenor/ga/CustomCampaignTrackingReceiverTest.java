/*
 * Sends an install-referrer broadcast through the application and checks that the receiver stub
 * logged its referrer extra.
 */
package galleto.dorbenor.ga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;

import com.dorbenor.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomCampaignTrackingReceiverTest {

	@Test
	public void referrerBroadcastIsHandedOn() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		// Delivers the queued broadcast before reading the logs.
		idleMainLooper();

		// The stub logs "referrer: " followed by the extra.
		assertEquals(Arrays.asList("referrer: utm_source=test"), UnityHost.logs("CampaignTrackingReceiver"));
	}
}

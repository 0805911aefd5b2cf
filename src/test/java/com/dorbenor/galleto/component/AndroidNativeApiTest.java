/*
 * Tests the device and locale facts that AndroidNativeApi reports, its mail chooser, its
 * immersive-mode flags and its device ID, each on the Unity player activity that UnityHost.start
 * installs. The class runs in a German locale for Germany, which fixes the expected currency
 * symbol, language and last-resort country.
 */
package com.dorbenor.galleto.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorbenor.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class AndroidNativeApiTest {
	private Activity unity;
	private final AndroidNativeApi api = new AndroidNativeApi();

	@Before
	public void setUp() {
		unity = UnityHost.start();
	}

	@Test
	public void sendEmailOffersAChooserForTheMail() {
		api.sendEmail("to@example.com", "Hello", "Body");

		Intent chooser = shadowOf(unity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real mail intent in its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"to@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void localeFacts() {
		TimeZone zone = TimeZone.getDefault();
		// The default time zone is JVM-wide, so it is restored in finally to leave other tests
		// unaffected.
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
			assertEquals("Asia/Seoul", api.getTimezoneId());
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("€", api.getLocalCurrencySymbol());
		// getLanguage gives the language code without the region.
		assertEquals("de", api.getLanguage());
	}

	@Test
	public void countryFallsBackFromNetworkToSimToLocale() {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setNetworkCountryIso("jp");
		telephony.setSimCountryIso("kr");
		// The network's country wins while it is set.
		assertEquals("jp", api.getCountry());

		telephony.setNetworkCountryIso("");
		// An empty network country falls through to the SIM's country.
		assertEquals("kr", api.getCountry());

		telephony.setSimCountryIso("");
		// With both empty, the locale's country is used, in the upper case that the de-rDE
		// qualifier gives it.
		assertEquals("DE", api.getCountry());
	}

	@Test
	public void networkAccessNeedsAnActiveNetwork() {
		// Robolectric starts with an active network, so access is reported until that network is
		// cleared.
		assertTrue(api.IsNetworkAccess());

		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(api.IsNetworkAccess());
	}

	@Test
	public void hideSystemUIAddsImmersiveFlagsAndKeepsOthers() {
		View decor = unity.getWindow().getDecorView();
		// A flag set before the call must survive, which shows that the API adds its flags to the
		// current ones instead of replacing them.
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

		api.hideSystemUI();

		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());
	}

	@Test
	public void deviceIdIsAndroidId() {
		// getUDID and DeviceInfo.getAndroidUUID both read Settings.Secure.ANDROID_ID.
		Settings.Secure.putString(unity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

		assertEquals("a1b2c3d4", api.getUDID());
		assertEquals("a1b2c3d4", new DeviceInfo().getAndroidUUID());
	}
}

/*
 * Checks that AppExecuter launches an installed app by its package and otherwise opens that app's
 * store page.
 */
package com.dorbenor.galleto.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorbenor.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppExecuterTest {

	@Test
	public void launchesInstalledAppsAndOpensTheStoreForOthers() {
		Activity unity = UnityHost.start();
		// The installed app is known only through a launcher activity registered for its package.
		UnityHost.installApp("com.example.game");
		AppExecuter executer = new AppExecuter();

		assertTrue(executer.isInstalledApp("com.example.game"));
		executer.executeApp("com.example.game");
		Intent launch = shadowOf(unity).getNextStartedActivity();
		// An installed app is started with a MAIN intent limited to its package.
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals("com.example.game", launch.getPackage());

		assertFalse(executer.isInstalledApp("com.example.other"));
		executer.executeApp("com.example.other");
		Intent store = shadowOf(unity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Without one, the intent views a market link built from the package name.
		assertEquals("market://details?id=com.example.other", store.getDataString());
	}
}

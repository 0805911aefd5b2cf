/*
 * Checks BaeAccountManager's stored account, read back as JSON strings, through adds, password
 * changes and removal.
 */
package com.dorbenor.dla.accountmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.dorbenor.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaeAccountManagerTest {

	@Test
	public void addChangeReadAndRemoveAccounts() throws Exception {
		UnityHost.start();
		BaeAccountManager manager = new BaeAccountManager();
		// With no account stored, the recent account reads as an empty string, not as JSON.
		assertEquals("", manager.getRecentlyUsedAccount());

		manager.addBaeAccount("alice", "pw1");
		manager.addBaeAccount("bob", "pw2");
		// A second add replaces the first, so only one account is kept at a time.
		assertEquals("[{\"account_name\":\"bob\",\"password\":\"pw2\"}]", manager.getBaeAccounts());

		manager.addBaeAccount("bob", "pw3");
		assertEquals("{\"account_name\":\"bob\",\"password\":\"pw3\"}", manager.getRecentlyUsedAccount());
		manager.changeBaePassword("bob", "pw4");
		// Changing the password of an account that is not stored changes nothing.
		manager.changeBaePassword("carol", "pw5");
		assertEquals("[{\"account_name\":\"bob\",\"password\":\"pw4\"}]", manager.getBaeAccounts());

		manager.removeBaeAccount("bob");
		// Removal completes on the main looper, so the looper is drained before reading.
		idleMainLooper();
		assertEquals("", manager.getRecentlyUsedAccount());
		assertEquals("[]", manager.getBaeAccounts());
	}
}

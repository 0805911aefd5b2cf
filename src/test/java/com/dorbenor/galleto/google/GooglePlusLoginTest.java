/*
 * Runs GooglePlusLogin under Robolectric against the sign-in stubs: login() opens the sign-in
 * screen and leaves a fragment on the Unity activity, and the test hands back a result code and
 * answer Intent. Each test then checks the message Unity receives, the stored account name and id,
 * and that the fragment is gone. The stub reads the account from the answer's "email" and "id"
 * extras, and treats a missing answer or id as a failed sign-in.
 */
package com.dorbenor.galleto.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;

import com.dorbenor.UnityHost;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusLoginTest {
	private Activity unity;
	private final GooglePlusLogin login = new GooglePlusLogin();

	@Before
	public void setUp() {
		unity = UnityHost.start();
	}

	/** Starts login() and gives the sign-in screen's answer to what it started. */
	private void signIn(int resultCode, Intent answer) {
		login.login();
		// Lets main-looper work run before the started request is read.
		idleMainLooper();
		Intent request = shadowOf(unity).getNextStartedActivityForResult().intent;
		assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.getAction());
		// The result goes back to whatever started the request, and the second idle lets the
		// callbacks that follow from it run.
		shadowOf(unity).receiveResult(request, resultCode, answer);
		idleMainLooper();
	}

	@Test
	public void loginWithAnAccountSucceeds() {
		signIn(Activity.RESULT_OK, new Intent().putExtra("email", "a@example.com").putExtra("id", "42"));

		assertEquals(Arrays.asList("OnCompleteGooglePlusLogin: success"), UnityHost.messages());
		assertEquals("a@example.com", login.getAccountName());
		assertEquals("42", login.getUid());
		assertTrue(unity.getFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void restartDuringSignInAsksOnce() {
		login.login();
		idleMainLooper();
		Intent request = shadowOf(unity).getNextStartedActivityForResult().intent;

		// Starting the fragment again while the screen is open must not start a second sign-in
		// request.
		unity.getFragmentManager().getFragments().get(0).onStart();
		assertNull(shadowOf(unity).getNextStartedActivityForResult());

		shadowOf(unity).receiveResult(request, Activity.RESULT_CANCELED, null);
		idleMainLooper();
		assertEquals(Arrays.asList("OnCompleteGooglePlusLogin: fail"), UnityHost.messages());
	}

	@Test
	public void cancelledLoginFails() {
		// A null answer gives a result with no account, so sign-in fails, and name and uid read as
		// empty strings, not null.
		signIn(Activity.RESULT_CANCELED, null);

		assertEquals(Arrays.asList("OnCompleteGooglePlusLogin: fail"), UnityHost.messages());
		assertEquals("", login.getAccountName());
		assertEquals("", login.getUid());
		assertTrue(unity.getFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void logoutSignsOut() {
		signIn(Activity.RESULT_OK, new Intent().putExtra("email", "a@example.com").putExtra("id", "42"));

		login.logout();
		idleMainLooper();

		List<String> logs = UnityHost.logs("GoogleSignInPlugin");
		// The stub's signOut calls back at once with the message "signed out".
		assertEquals("signOut : signed out", logs.get(logs.size() - 1));
		assertEquals("", login.getAccountName());
		assertTrue(unity.getFragmentManager().getFragments().isEmpty());
	}
}

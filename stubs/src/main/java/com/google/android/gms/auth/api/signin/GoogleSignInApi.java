package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' sign-in API (sign-in is not rebuilt here). The sign-in
 * screen is asked for with ACTION_SIGN_IN; its answer, the result Intent, carries the account as
 * the extras EXTRA_EMAIL and EXTRA_ID. No answer or no account is a failed sign-in.
 */
public class GoogleSignInApi {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String EXTRA_EMAIL = "email";
	public static final String EXTRA_ID = "id";

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(ACTION_SIGN_IN);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		if (data == null || data.getStringExtra(EXTRA_ID) == null) {
			return new GoogleSignInResult(null);
		}
		return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID)));
	}

	public PendingResult<Status> signOut(GoogleApiClient client) {
		return callback -> callback.onResult(new Status(Status.SUCCESS, "signed out"));
	}
}

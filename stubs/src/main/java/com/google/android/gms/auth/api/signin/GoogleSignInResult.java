package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a sign-in result (sign-in is not rebuilt here): a success holds its account.
 */
public class GoogleSignInResult {
	private final GoogleSignInAccount account;

	public GoogleSignInResult(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean isSuccess() {
		return account != null;
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}
}

package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account (sign-in is not rebuilt here).
 */
public class GoogleSignInAccount {
	private final String email;
	private final String id;

	public GoogleSignInAccount(String email, String id) {
		this.email = email;
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}
}

/*
 * Gives Android's account framework an authenticator that never shows a screen. addAccount and
 * confirmCredentials answer null, and the five other requests throw UnsupportedOperationException.
 * onBind hands the framework the binder of a newly built authenticator.
 */
package com.dorbenor.dla.accountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Owns the account type "com.dorbenor.account", so that BaeAccountManager may add, change and
 * remove its accounts. Accounts are only added explicitly; every other request is unsupported.
 */
public class BaeAuthenticatorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind builds its own Authenticator around this service. The class declares no
		// fields, so nothing is shared or kept between binds.
		return new Authenticator(this).getIBinder();
	}

	private static class Authenticator extends AbstractAccountAuthenticator {
		public Authenticator(Context context) {
			super(context);
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			// Throwing, unlike returning null, makes the request fail for the caller instead of
			// giving it an empty result.
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
			// No intent is returned, so this authenticator starts no sign-in screen of its own.
			return null;
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
			return null;
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
			throw new UnsupportedOperationException();
		}
	}
}

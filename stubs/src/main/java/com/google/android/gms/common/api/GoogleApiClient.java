/*
 * Never connects: both state checks give false, unlike Play services' client, which reports its
 * connection.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Google Play services client (sign-in is not rebuilt here): it never connects.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return false;
	}

	public static final class Builder {
		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		}

		public Builder addApi(String api, Object options) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}

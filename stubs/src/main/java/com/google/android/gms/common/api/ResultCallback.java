package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result callback (sign-in is not rebuilt here).
 */
public interface ResultCallback<R> {
	void onResult(R result);
}

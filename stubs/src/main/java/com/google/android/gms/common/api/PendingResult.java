package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result (sign-in is not rebuilt here): the stand-in
 * calls back at once.
 */
public interface PendingResult<R> {
	void setResultCallback(ResultCallback<? super R> callback);
}

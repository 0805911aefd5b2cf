package com.prime31.util;

/**
 * Stand-in for prime31's billing result (not served): a response code, 0 for success.
 */
public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}

package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services call's status (sign-in is not rebuilt here).
 */
public class Status {
	public static final int SUCCESS = 0;

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public boolean isSuccess() {
		return statusCode == SUCCESS;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}

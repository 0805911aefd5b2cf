package com.google.android.gms.common;

/**
 * Stand-in for a failed Google Play services connection (sign-in is not rebuilt here).
 */
public class ConnectionResult {
}

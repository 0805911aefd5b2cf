package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player (the engine is not rebuilt here): the activity that Unity's scripts
 * run in, and UnitySendMessage, which logs each message under the tag "UnityPlayer" as
 * "object.method: text" so a run or a test reads what Unity would receive.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
	}
}

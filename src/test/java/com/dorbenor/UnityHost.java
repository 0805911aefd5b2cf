package com.dorbenor;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity's part in the tests: its player activity, and the messages it received.
 */
public final class UnityHost {
	public static Activity start() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return UnityPlayer.currentActivity;
	}

	/** Each message to NativePluginMessageReceiver as "method: text". */
	public static List<String> messages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			messages.add(item.msg.replace("NativePluginMessageReceiver.", ""));
		}
		return messages;
	}
}

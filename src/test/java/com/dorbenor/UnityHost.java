package com.dorbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	/** Installs an app with a launcher activity. */
	public static void installApp(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".MainActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
	}

	/** Each message to NativePluginMessageReceiver as "method: text". */
	public static List<String> messages() {
		List<String> messages = new ArrayList<String>();
		for (String message : logs("UnityPlayer")) {
			messages.add(message.replace("NativePluginMessageReceiver.", ""));
		}
		return messages;
	}

	/** What was logged under the tag, in order. */
	public static List<String> logs(String tag) {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.add(item.msg);
		}
		return logs;
	}
}

/*
 * Launches another installed app by package name and falls back to its Play Store page when the
 * package has no launch intent.
 */
package com.dorbenor.galleto.component;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class AppExecuter {

    public void executeApp(String packageName){
        // A null launch intent means the package is not installed or has no launcher activity.
        Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(packageName);

        if(intent == null) {
            openAppStore(packageName);
            return ;
        }
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public boolean isInstalledApp(String packageName){
        Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(packageName);

        return (intent != null);
    }

    public void openAppStore(String packageName){
        // The market: scheme is handled by the Play Store app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        UnityPlayer.currentActivity.startActivity(intent);
    }
}

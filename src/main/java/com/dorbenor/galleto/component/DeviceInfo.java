/*
 * Returns the device's ANDROID_ID from secure settings.
 */
package com.dorbenor.galleto.component;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class DeviceInfo {

    /*
    *   Androidのユニーク端末IDの取得
    * */
    public String getAndroidUUID(){
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

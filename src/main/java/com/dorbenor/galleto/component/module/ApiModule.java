/*
 * Base for native modules: holds the activity a module runs in and the name of the Unity object
 * that receives its messages.
 */
package com.dorbenor.galleto.component.module;

import android.app.Activity;
import android.content.Intent;

public class ApiModule {

    public static final String EVENT_RECEIVER = "NativePluginMessageReceiver";

    protected Activity mainActivity;

    public void setMainActivity(Activity context){
        mainActivity = context;
    }

    /**
     * Does nothing here; subclasses that start activities for results override it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void finishActivity(){
        mainActivity.finish();
        // Drops the reference after finishing, so the module must be rebound with setMainActivity
        // before its next use.
        mainActivity = null;
    }
}

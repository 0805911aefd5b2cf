/*
 * Asks for storage and camera permissions and reports the outcome to Unity's
 * NativePluginMessageReceiver as "true" or "false". Before Android M, permissions are granted at
 * install, so it reports true at once. Otherwise it adds a view-less fragment to Unity's activity.
 * The fragment checks, requests, reports and removes itself.
 */
package com.dorbenor.galleto.component;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    final String TAG = "PermissionRequester";
    FragmentManager fragmentMgr;

    public PermissionRequester(){

    }

    public void DeaPermission(){

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            // Below API 23 there is no runtime prompt.
            SendUnityEvent(true);
        }
        else {

            fragmentMgr = UnityPlayer.currentActivity.getFragmentManager();
            Fragment fg = new PermissionFragment();
            FragmentTransaction transaction = fragmentMgr.beginTransaction();
            // Added without a view or tag; the fragment exists only to receive the
            // requestPermissions callback.
            transaction.add( fg, null);
            transaction.commit();
        }
    }

    public void SendUnityEvent(Boolean flg){
        if( flg )  UnityPlayer.UnitySendMessage("NativePluginMessageReceiver", "OnFinishPermissionRequest", "true");
        else  UnityPlayer.UnitySendMessage("NativePluginMessageReceiver", "OnFinishPermissionRequest", "false");
    }


    /**
     * Static, so Android can create it again when the activity is recreated.
     */
    public static class PermissionFragment extends Fragment {


        @Override
        public void onStart() {
            super.onStart();

            // Both permissions are checked on every start; a fragment that is still attached
            // repeats the check when the host activity restarts.
            int storagePermission = ContextCompat.checkSelfPermission( UnityPlayer.currentActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission( UnityPlayer.currentActivity,Manifest.permission.CAMERA);
            List<String> neededPermission = new ArrayList<String>();

            if (storagePermission == PackageManager.PERMISSION_DENIED) neededPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraPermission == PackageManager.PERMISSION_DENIED) neededPermission.add(Manifest.permission.CAMERA);
            if( neededPermission.size() > 0 ){
                String[] p = new String[neededPermission.size()];
                // Only the denied permissions are requested, e.g. storage alone when camera is
                // already granted; request code 123 is not checked in the callback.
                requestPermissions( neededPermission.toArray(p),123);
            }
            else {
                // Nothing to ask, so success is reported without showing a prompt.
                new PermissionRequester().SendUnityEvent(true);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Removes itself before reporting so it does not check again on the next start of the
            // host activity.
            FragmentTransaction tr = getFragmentManager().beginTransaction();
            tr.remove(this);
            tr.commit();

            // A single denial reports false; an empty grantResults, as from an interrupted
            // request, skips the loop and reports true.
            for(int i :grantResults){
                if( i == PackageManager.PERMISSION_DENIED ){
                    new PermissionRequester().SendUnityEvent(false);
                    return;
                }
            }

            new PermissionRequester().SendUnityEvent(true);
        }
    }

}

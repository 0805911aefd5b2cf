/*
 * Exposes device features to Unity as plain methods, several of which read from Unity's current
 * activity. Camera and gallery calls store a static request code and start a new instance of this
 * activity. That instance's onCreate hands the request to the shared CameraAndGalleryApi, and
 * Android delivers the picker result back to the same instance through onActivityResult. The two
 * static modules are shared by every instance and are re-pointed at whichever instance last ran
 * setApiModule.
 */
package com.dorbenor.galleto.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.dorbenor.galleto.component.module.CameraAndGalleryApi;
import com.dorbenor.galleto.component.module.ComponentApi;
import com.unity3d.player.UnityPlayer;

import java.util.Currency;
import java.util.Locale;
import java.util.TimeZone;

public class AndroidNativeApi  extends Activity  {
    private final String TAG = "NativeApi";

    /**
     * Static so the mode chosen on the instance Unity calls survives into the separate activity
     * instance that Android creates; 0 means no pending request.
     */
    private static int requestCode;
    /**
     * Created once and shared by all instances; setApiModule rebinds its activity each time.
     */
    private static ComponentApi componentApi;
    private static CameraAndGalleryApi cameraApi;

    private View decorView;
    private ConnectivityManager connectivityMgr;

    public AndroidNativeApi()
    {
        // Instances that Unity creates directly, without Android starting them, still get both
        // modules, so showDatePicker works on them.
        this.setApiModule();
    }

    private void startActivity(){
        // Starts a new activity instance instead of using this object; all camera and gallery work
        // happens in that instance's onCreate.
        Intent nativeActivityIntent = new Intent( UnityPlayer.currentActivity ,AndroidNativeApi.class);
        UnityPlayer.currentActivity.startActivity(nativeActivityIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dispatch below so the module calls startActivityForResult and finish
        // on this running activity, not on an earlier instance.
        this.setApiModule();

        // Any other value, such as the 0 left by onDestroy, dispatches nothing.
        if( requestCode == RequestCode.CAMERA ){
            cameraApi.camera();
        }
        else if( requestCode == RequestCode.GALLERY ){
            cameraApi.photoGallery();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the mode so a later onCreate of a fresh instance does not relaunch the camera or
        // gallery.
        requestCode = 0;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, requestCode+","+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; CameraAndGalleryApi acts only on the codes it knows.
        cameraApi.onActivityResult(requestCode,resultCode,data);
    }

    private void setApiModule(){
        if( cameraApi == null ){
            cameraApi = new CameraAndGalleryApi();
        }

        if( componentApi == null ){
            componentApi = new ComponentApi();
        }

        cameraApi.setMainActivity(this);
        componentApi.setMainActivity(this);
    }

    public static byte[] getPhotoData(){
        // Returns null until a capture or pick has finished, and again as soon as a new one
        // starts.
        return CameraAndGalleryApi.getPhotoData();
    }

    public void permissionRequest(){
        (new PermissionRequester()).DeaPermission();
    }

    public void camera(){
        requestCode = RequestCode.CAMERA;
        this.startActivity();
    }
    public void photoGallery(){
        requestCode = RequestCode.GALLERY;
        this.startActivity();
    }

    public void sendEmail(String mailTo, String subject,String body){
        // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped.
        String[] to = { mailTo };
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL,to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.setType("text/plain");
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
    }

    public void showDatePicker(int year,int month,int day){
        componentApi.showDatePicker(year,month,day);
    }

    public String getLocalCurrencySymbol(){
        // Currency.getInstance throws IllegalArgumentException when the default locale's country
        // has no ISO 4217 currency.
        Currency c = Currency.getInstance(Locale.getDefault());
        return c.getSymbol();
    }

    public String getCountry(){
        TelephonyManager tel = (TelephonyManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Tries the network country first, then the SIM, then the configured locale; the telephony
        // values are lowercase ISO codes, while Locale.getCountry returns uppercase.
        String country = tel.getNetworkCountryIso();
        if(!country.equals(""))
        {
            Log.v(TAG, "getNetworkCountryIso : "+country);
            return country;
        }

        country = tel.getSimCountryIso();
        if(!country.equals(""))
        {
            Log.v(TAG, "getSimCountryIso : "+country);
            return country;
        }

        return UnityPlayer.currentActivity.getResources().getConfiguration().locale.getCountry();
    }

    public String getLanguage(){
        return Locale.getDefault().getLanguage();
    }

    public boolean IsNetworkAccess(){
        // The manager is looked up on first use and then reused from the field.
        if(connectivityMgr == null){
            connectivityMgr = (ConnectivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
        // False both when no network is active and when the active one is not yet connected.
        return info != null && info.isConnected();
    }

    public void hideSystemUI() {
        decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
        if (decorView != null)
        {
            // New flags are ORed onto the current visibility, so flags that are already set stay
            // set.
            int uiOption = decorView.getSystemUiVisibility();


            // Each block adds only flags that exist at that API level, so older devices get the
            // subset they support.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE
                         |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            decorView.setSystemUiVisibility(uiOption);
        }
    }

    public String getUDID(){
        // ANDROID_ID is the per-device id that Settings.Secure provides.
        String id=Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.v("NATIVE UDID", id);
        return id;
    }

    public String getTimezoneId(){
        return TimeZone.getDefault().getID();
    }
}

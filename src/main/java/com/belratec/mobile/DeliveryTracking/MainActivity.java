/*
 * Cordova host activity that also serves as a bridge to the page, registered as
 * window.mainActivity. While the activity is started, it receives local broadcasts with ACTION
 * carrying a location string in MESSAGE and stores the latest one in locationData. It then runs
 * JS_UPDATE_LOCATION_CALL, and the page's locationService can read the stored string back through
 * getLocation. startLocationService sets the isEnabled flag that this call checks.
 */
package com.belratec.mobile.DeliveryTracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    public static final String ACTION = "LOCATION_ACTION";
    public static final String MESSAGE = "LOCATION_DATA";
    public static final String DISTANCE = "DISTANCE";
    protected static final String TAG = "MainActivity";
    private View engineView;
    private LocationBroadcastReceiver locationBroadcastReceiver;

    public String locationData = "";

    /**
     * The page's updateLocation runs only when window.locationService is present, isEnabled is
     * true (see startLocationService) and isActive is false.
     */
    public static final String JS_UPDATE_LOCATION_CALL= "javascript: var wls=window.locationService;" +
            "if(" +
            " wls !== 'undefined'" +
            " && wls != null" +
            " && wls.isEnabled" +
            " && !wls.isActive )" +
            "{ window.locationService.updateLocation(); }";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // When the intent carries cdvStartInBackground set to true, the task is moved behind other
        // apps, but the page is still initialized and loaded below.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // super.init() creates appView, which the engine view lookup below depends on.
        super.init();
        locationBroadcastReceiver = new LocationBroadcastReceiver( this );

        engineView = this.appView.getEngine().getView();

        // Scripts in the page can call only the @JavascriptInterface methods of this activity,
        // under the name mainActivity.
        if (engineView instanceof WebView) {
            ((WebView) engineView).addJavascriptInterface(
                    this, "mainActivity");
        }

        loadUrl(launchUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The intent filter works when the app is open and active.
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // The receiver is registered in onStart and removed in onStop. Broadcasts sent while the
        // activity is stopped are lost, and locationData keeps its last value.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationBroadcastReceiver);
    }

    /**
     * The string is stored first so that getLocation returns it when the page reacts to the
     * script. The WebView call is posted to the UI thread because WebView methods must run there.
     */
    public void setLocation(String locationData) {
        this.locationData = locationData;
        Log.d(TAG, "Location Data:\n" + locationData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebView)engineView).evaluateJavascript(JS_UPDATE_LOCATION_CALL, null);
                Log.d(TAG, "Location Service updateLocation() called.");
            }
        });
    }

    private class LocationBroadcastReceiver extends BroadcastReceiver
    {
        private MainActivity parentActivity;
        public LocationBroadcastReceiver(MainActivity parentActivity) {
            this.parentActivity = parentActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only ACTION intents pass. If the MESSAGE extra is missing, locationData becomes
            // null.
            if(intent != null && intent.getAction().equals(ACTION))
                parentActivity.setLocation(intent.getStringExtra(MESSAGE));
        }
    }

    @JavascriptInterface
    public void logMessage(String role, String message) {
        Log.d(role, message);
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so the WebView is touched
     * only through runOnUiThread.
     */
    @JavascriptInterface
    public void startLocationService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebView) engineView).loadUrl("javascript: window.locationService.isEnabled = true;");
                Log.d(TAG, "Location Service set to enabled.");
            }
        });
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Get a String with location data.
     */
    @JavascriptInterface
    public String getLocation() {
        return this.locationData;
    }
}

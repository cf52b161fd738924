/*
 * Checks MainActivity as the host of the Cordova page. It loads the local start page and exposes
 * itself to JavaScript as mainActivity. It passes location broadcasts on to the page only while
 * started, and it answers the page's calls to enable the location service and to show toasts.
 */
package com.belratec.mobile.DeliveryTracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets a freshly created,
     * started and resumed activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    // CordovaActivity gives its WebView the id 100.
    private final ShadowWebView webView = shadowOf((WebView) activity.findViewById(100));

    private void broadcastLocation(String data) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MainActivity.ACTION).putExtra(MainActivity.MESSAGE, data));
        // LocalBroadcastManager delivers on the main looper, so the looper must be drained before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchLoadsThePageAndExposesTheActivity() {
        assertEquals("https://localhost/index.html", webView.getLastLoadedUrl());
        assertEquals(activity, webView.getJavascriptInterface("mainActivity"));
    }

    @Test
    public void locationBroadcastReachesThePageWhileStarted() {
        broadcastLocation("{\"lat\":1.5,\"lng\":2.5}");
        assertEquals("{\"lat\":1.5,\"lng\":2.5}", activity.getLocation());
        assertEquals(MainActivity.JS_UPDATE_LOCATION_CALL, webView.getLastEvaluatedJavascript());

        // Stopping unregisters the receiver, so the later broadcast leaves the stored location
        // unchanged.
        controller.stop();
        broadcastLocation("after stop");
        assertEquals("{\"lat\":1.5,\"lng\":2.5}", activity.getLocation());
    }

    @Test
    public void pageCallsEnableTheLocationServiceAndShowToasts() {
        activity.startLocationService();
        // Idling the main looper lets any work the call posted run before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: window.locationService.isEnabled = true;", webView.getLastLoadedUrl());

        activity.showToast("Delivered");
        assertEquals("Delivered", ShadowToast.getTextOfLatestToast());
    }
}

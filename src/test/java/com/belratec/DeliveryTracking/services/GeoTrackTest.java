/*
 * Robolectric tests that cover the tracking chain from end to end: the GeoTrack Cordova plugin
 * schedules GeoTrackServiceJob, boot broadcasts schedule it again, the job starts GeoTrackService,
 * and the service turns simulated GPS fixes into page updates through MainActivity. All tests
 * share the Robolectric application's JobScheduler, and onlyPendingJob checks its queue. Location
 * permission is granted only in the tests that need the service to run.
 */
package com.belratec.DeliveryTracking.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.belratec.mobile.DeliveryTracking.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoTrackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler scheduler = app.getSystemService(JobScheduler.class);

    private String startService(CordovaPlugin plugin) throws Exception {
        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, hand back the message; it stays null if the plugin sends no result before
        // execute returns.
        String[] answer = new String[1];
        plugin.execute("StartService", new JSONArray(), new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStrMessage();
            }
        });
        return answer[0];
    }

    private JobInfo onlyPendingJob() {
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // There must be exactly one pending job with the fixed JobID, so a second schedule under
        // that id has to replace the first rather than add to it.
        assertEquals(1, jobs.size());
        assertEquals(GeoTrackServiceJob.JobID, jobs.get(0).getId());
        return jobs.get(0);
    }

    @Test
    public void pluginSchedulesTheJobOnceAndReplacesAPendingOne() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SystemWebView webView = activity.findViewById(100);
        CordovaPlugin plugin = webView.getCordovaWebView().getPluginManager().getPlugin("GeoTrack");
        // This pending job has a 99 s latency, so the 10 s latency asserted below shows that the
        // plugin's job replaced it.
        scheduler.schedule(new JobInfo.Builder(GeoTrackServiceJob.JobID, new ComponentName(app, GeoTrackServiceJob.class))
                .setMinimumLatency(99 * 1000).build());

        assertEquals("GeoTrack Scheduled", startService(plugin));
        JobInfo job = onlyPendingJob();
        assertEquals(GeoTrackServiceJob.class.getName(), job.getService().getClassName());
        assertEquals(10 * 1000, job.getMinLatencyMillis());
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Cancelling first shows that the second call schedules nothing: the plugin answers that
        // it already ran, and the queue stays empty.
        scheduler.cancelAll();
        assertEquals("GeoTrackCordovaPlugin Execute Already Called", startService(plugin));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void bootBroadcastLeavesOneJob() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast receivers run on the main looper, so it is drained before the queue is
        // checked; two boots must still leave a single job.
        shadowOf(Looper.getMainLooper()).idle();
        onlyPendingJob();
    }

    @Test
    public void jobStartsTheServiceAndAsksToRunAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeoTrackServiceJob job = Robolectric.setupService(GeoTrackServiceJob.class);
        // Returning true tells the scheduler the work goes on after onStartJob returns; the shadow
        // then records that the job asked to be rescheduled, and onStopJob returning true asks for
        // a retry as well.
        assertTrue(job.onStartJob(null));
        assertEquals(GeoTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(job).getIsRescheduleNeeded());
        assertTrue(job.onStopJob(null));
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The timestamp follows the Robolectric clock, so fixes made after the clock is advanced
        // carry later times.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void serviceSendsEachFixToThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Flags 0 and start id 1 drive onStartCommand as a first start; the foreground
        // notification shows that the permission branch was passed.
        GeoTrackService service = Robolectric.buildService(GeoTrackService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));

        locations.simulateLocation(fix(1.5, 2.5));
        // This advances the clock by MIN_TIME, so the next fix lies a full interval after this one
        // and matches the rate the service requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GeoTrackService.MIN_TIME));
        assertEquals("{\"lat\":1.5,\"lng\":2.5}", activity.getLocation());
        locations.simulateLocation(fix(3.25, -4.75));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"lat\":3.25,\"lng\":-4.75}", activity.getLocation());
        // The activity also forwards each update into the WebView by evaluating this script.
        assertEquals(MainActivity.JS_UPDATE_LOCATION_CALL, shadowOf((WebView) activity.findViewById(100)).getLastEvaluatedJavascript());
    }

    @Test
    public void serviceStopsWithoutLocationPermission() {
        // No permission is granted here, so onStartCommand takes the early stopSelf branch.
        GeoTrackService service = Robolectric.buildService(GeoTrackService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

/*
 * Runs as a foreground location service. Without fine-location permission it stops itself at once.
 * Otherwise it posts a low-importance notification on a channel named after the app label,
 * registers itself for GPS updates once, and on each fix overwrites the stored GeoLocInfo and
 * sends a small lat/lng JSON string as an in-app broadcast. The LocationManager field doubles as
 * the "already registered" flag that onStartCommand and onDestroy share.
 */
package com.belratec.DeliveryTracking.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belratec.mobile.DeliveryTracking.MainActivity;

/**
 * Started by GeoTrackServiceJob as a foreground service. Listens for GPS fixes, keeps the last one
 * in a GeoLocInfo and sends each to MainActivity as a local LOCATION_ACTION broadcast.
 */
public class GeoTrackService extends Service implements LocationListener {
    private static final String TAG = "GeoTrackService";

    // At most one fix every 10 s, the job's shortest delay.
    static final long MIN_TIME = 10 * 1000;

    private final GeoLocInfo geoLocInfo = new GeoLocInfo();
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w( TAG, "onStartCommand Called" );
        if( checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            Log.w( TAG, "No location permission - stopping" );
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating the service after it is killed,
            // since it could not track without the permission anyway.
            return START_NOT_STICKY;
        }
        // The job uses startForegroundService, which requires this call.
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(TAG, NotificationManagerCompat.IMPORTANCE_LOW).setName(label).build());
        startForeground(1, new NotificationCompat.Builder(this, TAG)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle(label).build());
        // The job starts the service again on every run: the listener is added only once.
        if( locationManager == null )
        {
            locationManager = getSystemService(LocationManager.class);
            // A minimum distance of 0 turns off distance filtering, so only the MIN_TIME interval
            // limits how often fixes arrive.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0, this);
        }
        // START_STICKY asks the system to recreate the service if it is killed, so tracking
        // resumes.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        geoLocInfo.setLocation(location);
        // The numbers are concatenated as Java renders doubles, so a fix at 1.5, 2.5 yields
        // {"lat":1.5,"lng":2.5}; receivers get a string, not a parsed object.
        String json = "{\"lat\":" + geoLocInfo.getLat() + ",\"lng\":" + geoLocInfo.getLng() + "}";
        Log.w( TAG, "Location: " + json );
        Intent intent = new Intent(MainActivity.ACTION).putExtra(MainActivity.MESSAGE, json);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Abstract before API 30, so they are implemented for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onDestroy() {
        // This is null when the permission check stopped the service before registering, and then
        // there is no listener to remove.
        if( locationManager != null )
            locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only ever started.
        return null;
    }
}

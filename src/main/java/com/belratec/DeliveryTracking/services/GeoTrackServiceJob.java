package com.belratec.DeliveryTracking.services;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class GeoTrackServiceJob extends JobService {
    private static final String TAG = "GeoTrackService";

    static final int JobID = 1001;

    @Override
    public boolean onStartJob(JobParameters param) {
        try {
            Log.w( TAG, "onStartJob Called" );
            Intent service = new Intent(getApplicationContext(), GeoTrackService.class );
            // A plain startService from a job throws on Android 8 and later while the app is in the
            // background, so the service is started in the foreground. A location foreground
            // service can't start without the location permission: the job waits for it.
            if( checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED )
                ContextCompat.startForegroundService( getApplicationContext(), service );

            // Passing true asks the scheduler to run this job again after backoff. The started
            // service keeps running on its own.
            jobFinished(param, true);
            Log.w( TAG, "jobFinished Called" );
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.w( TAG, "onStopJob Called" );
        // Returning true asks for a reschedule when the system stops the job early.
        return true;
    }



}

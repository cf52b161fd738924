package com.belratec.DeliveryTracking.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

public class GeoTrackServiceJob extends JobService {
    private static final String TAG = "GeoTrackService";

    static final int JobID = 1001;

    @Override
    public boolean onStartJob(JobParameters param) {
        try {
            Log.w( TAG, "onStartJob Called" );
            Intent service = new Intent(getApplicationContext(), GeoTrackService.class );
            getApplicationContext().startService(service);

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

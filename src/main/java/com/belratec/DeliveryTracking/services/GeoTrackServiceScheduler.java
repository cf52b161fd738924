/*
 * Manages the single one-shot location tracking job, identified by GeoTrackServiceJob.JobID,
 * through the system JobScheduler. isGeoTrackScheduled decides whether a job is pending.
 * scheduleJob relies on it to avoid scheduling twice, and cancelJob removes the pending job so
 * that a following scheduleJob builds a new one.
 */
package com.belratec.DeliveryTracking.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class GeoTrackServiceScheduler {
    public static final String TAG = "GeoTrackServiceScheduler";

    public static void scheduleJob(Context context) {

        // The job is added only when no pending job has this ID, so repeated calls do not push
        // back its run time.
        if (!isGeoTrackScheduled(context)) {
            ComponentName serviceComponent = new ComponentName(context, GeoTrackServiceJob.class);
            JobInfo.Builder builder = new JobInfo.Builder(GeoTrackServiceJob.JobID, serviceComponent);
            // Together with the deadline, the job runs between 10 and 30 seconds after scheduling.
            // The job is not periodic: it is set up again from the job's own finish call or from
            // the next scheduleJob.
            builder.setMinimumLatency(10 * 1000); // wait at least
            builder.setOverrideDeadline(30 * 1000); // maximum delay
            builder.setRequiresCharging(false); // we don't care if the device is charging or not
            Log.w(TAG, "GeoTrack is being scheduled NOW");
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            jobScheduler.schedule(builder.build());

        }
    }

    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.cancel( GeoTrackServiceJob.JobID );
    }

    /**
     * Returns true only when a pending job carries JobID. A null list or no match gives false.
     */
    public static boolean isGeoTrackScheduled(Context context) {

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        List<JobInfo> scheduledJobs = jobScheduler.getAllPendingJobs();
        if( scheduledJobs == null )
            return false;

        for( JobInfo j : scheduledJobs )
        {
            Log.w(TAG, "Scheduled Job: " + j.getService().getShortClassName() );
            if( j.getId() == GeoTrackServiceJob.JobID )
            {
                Log.w(TAG, "Is Periodic: " + j.isPeriodic() );
                Log.w(TAG, "Is Persited: " + j.isPersisted() );
                Log.w(TAG, "GeoTrack Already Scheduled");
                return true;
            }
        }

        return false;
    }

}

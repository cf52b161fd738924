/*
 * Broadcast receiver that reschedules the location tracking job whenever it fires; scheduleJob
 * ignores the call if the job is still pending.
 */
package com.belratec.DeliveryTracking.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GeoTrackServiceReceiver extends BroadcastReceiver {

    private static final String TAG = "GeoTrackServiceReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w( TAG, "GeoTrack Receiver Called" );
        GeoTrackServiceScheduler.scheduleJob( context );
    }
}

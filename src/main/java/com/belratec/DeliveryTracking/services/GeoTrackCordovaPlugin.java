/*
 * Cordova plugin that page JavaScript calls to start background location tracking. It asks for
 * coarse and fine location permission, then on the first "StartService" action hands off to
 * GeoTrackServiceScheduler. That class owns the one-shot job whose ID is GeoTrackServiceJob.JobID.
 * Results go back through the success or error callback.
 */
package com.belratec.DeliveryTracking.services;

import android.content.Context;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class GeoTrackCordovaPlugin extends CordovaPlugin {

    boolean AlreadyCalled = false;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext
            callbackContext) {

        String[] permissions = {
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION };

        // The permission request is asynchronous and execute does not wait for the answer. The job
        // checks fine location permission itself before it starts the service.
        cordova.requestPermissions(this, 0, permissions);

        // Only the first execute on this plugin instance does any work. Later calls answer the
        // error callback and do nothing else.
        if( AlreadyCalled )
        {
            Log.w( "GeoTrack", "GeoTrackCordovaPlugin Execute Already Called" );
            callbackContext.error( "GeoTrackCordovaPlugin Execute Already Called" );
            return true;
        }

        // The flag is set before the action is checked, so the first call uses it up whatever its
        // action is.
        AlreadyCalled = true;

        if (action.equals("StartService")) {
            {
                try {
                    Context context = cordova.getActivity().getApplicationContext();

                    // Canceling first matters because scheduleJob does nothing while the job is
                    // pending. After the cancel it builds a fresh job with a new 10 to 30 second
                    // window.
                    if( GeoTrackServiceScheduler.isGeoTrackScheduled( context ) )
                    {
                        GeoTrackServiceScheduler.cancelJob( context );
                        Log.w( "GeoTrack", "GeoTrack Canceled" );
                        GeoTrackServiceScheduler.scheduleJob( context );
                        callbackContext.success("GeoTrack Scheduled" );
                    }
                    else
                    {
                        Log.w( "GeoTrack", "GeoTrack NOT Scheduled - Calling Job Scheduler" );
                        GeoTrackServiceScheduler.scheduleJob( context );
                        callbackContext.success("GeoTrack Scheduled" );
                    }
                        return true;
                
                } catch (Exception e) {
                // Any scheduler exception is reported through the error callback. Returning true
                // tells Cordova that the action was handled.
                callbackContext.error(e.getMessage());
                return true;
                }
            }
        }

        // Actions other than "StartService" return true without calling any callback.
        return true;
    }

}

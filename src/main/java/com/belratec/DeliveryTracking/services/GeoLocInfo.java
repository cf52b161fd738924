/*
 * Holds one tracking sample for later posting: the latitude and longitude copied from an Android
 * Location, a posted flag, and four request strings set together by setWebParms. Coordinates start
 * at 0.0 and the strings at empty until they are set.
 */
package com.belratec.DeliveryTracking.services;

import android.location.Location;

public class GeoLocInfo {
    double lng = 0.0;
    double lat = 0.0;
    boolean posted;

    String MWURL = "";
    String MWDID = "";
    String ROUTENO = "";
    String SIGNONDT = "";

    public boolean isPosted() {
        return posted;
    }

    public void setPosted(boolean posted) {
        this.posted = posted;
    }

    /**
     * loc must not be null. Only latitude and longitude are copied, so later changes to loc do not
     * reach this object.
     */
    public void setLocation(Location loc) {

        lat = loc.getLatitude();
        lng = loc.getLongitude();

    }

    public double getLat()
    {
        return lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setWebParms( String MWURL, String MWDID, String ROUTENO, String SIGNONDT )
    {
        this.MWURL = MWURL;
        this.MWDID = MWDID;
        this.ROUTENO = ROUTENO;
        this.SIGNONDT = SIGNONDT;
    }

    public String getMWURL()
    {
        return MWURL;
    }

    public String getMWDID()
    {
        return MWDID;
    }

}

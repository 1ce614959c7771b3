package com.calmeno.calmeno.misc;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.calmeno.calmeno.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位类: keeps the last GPS fix and formats what the screens show.
 */
public class MGLocation implements LocationListener {

    private static MGLocation sharedInstance = new MGLocation();

    /**
     * Null until the first fix arrives.
     */
    private Location lastLocation;

    public static MGLocation getSharedInstance() {
        return sharedInstance;
    }

    private MGLocation() {

    }

    /**
     * Asks for a GPS fix every second, whatever the distance moved.
     */
    public void startUpdateLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    public void stopUpdateLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(this);
    }

    /**
     * Now, to the second, e.g. "2017-06-01 08:30:15".
     */
    public String getCurrentVideoTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * E.g. "N 31.230416, E 121.473701", or "--" before the first fix.
     */
    public String getCoordinateString() {
        if (lastLocation == null) {
            return "--";
        }
        double lat = lastLocation.getLatitude();
        double lon = lastLocation.getLongitude();
        return String.format(Locale.US, "%s %.6f, %s %.6f",
                lat >= 0 ? "N" : "S", Math.abs(lat), lon >= 0 ? "E" : "W", Math.abs(lon));
    }

    /**
     * Degrees clockwise from north, 0 before the first fix.
     */
    public float getBearingValue() {
        return lastLocation == null ? 0 : lastLocation.getBearing();
    }

    /**
     * The nearest of the eight compass points and the degrees, e.g. "NE 45°".
     */
    public String getBearingString(Context context) {
        String[] points = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        float bearing = getBearingValue();
        return points[Math.round(bearing / 45f) % 8] + " " + Math.round(bearing) + "°";
    }

    /**
     * The speed in km/h or mph as the unit system says, 0 before the first fix.
     */
    public int getSpeedValue(Context context) {
        if (lastLocation == null) {
            return 0;
        }
        boolean metric = MGConfigs.getSharedInstance().getUnitSystem(context) == MGConfigs.UnitSystem.metric;
        return Math.round(lastLocation.getSpeed() * (metric ? 3.6f : 2.23694f));
    }

    public String getSpeedString(Context context) {
        return String.valueOf(getSpeedValue(context));
    }

    public String getUnitString(Context context) {
        boolean metric = MGConfigs.getSharedInstance().getUnitSystem(context) == MGConfigs.UnitSystem.metric;
        return context.getString(metric ? R.string.km_h : R.string.mph);
    }

    /**
     * E.g. "60 km/h".
     */
    public String getSpeedUnitString(Context context) {
        return getSpeedString(context) + " " + getUnitString(context);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}

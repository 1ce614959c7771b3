// Stand-in for the Baidu location SDK's LocationClient, written for this app: hands on the fixes
// of Android's LocationManager to its listeners as BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * From start() to stop(), requests updates (GPS, or network when the option doesn't open GPS) at
 * the option's scan span, on the calling thread's looper. Needs the location permission.
 */
public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation(location);
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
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
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Takes effect at the next start().
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String provider = option.isOpenGps() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, option.getScanSpan(), 0f, fixListener);
    }

    public void stop() {
        locationManager.removeUpdates(fixListener);
    }
}

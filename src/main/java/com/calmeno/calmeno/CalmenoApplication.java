package com.calmeno.calmeno;

import android.app.Application;

import com.sjl.foreground.Foreground;

/**
 * Starts foreground tracking, which CameraActivity.onStop reads through Foreground.get().
 */
public class CalmenoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
    }
}

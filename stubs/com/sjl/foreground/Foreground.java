// Stand-in for the Foreground library (com.sjl.foreground), written for this app: tells whether
// the app is in the background.
package com.sjl.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities through the activity lifecycle callbacks. The app is in
 * the background when none is started.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    private final Application application;
    private int startedActivities = 0;

    private Foreground(Application application) {
        this.application = application;
    }

    /**
     * Starts tracking the application's activities. Calls for the same application return the
     * same instance.
     */
    public static Foreground init(Application application) {
        if (instance == null || instance.application != application) {
            instance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The instance made by init; throws IllegalStateException before init.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised; call init(Application) first");
        }
        return instance;
    }

    public boolean isBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

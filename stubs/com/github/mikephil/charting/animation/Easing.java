// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /**
         * Overshoots the end a little, then settles on it.
         */
        EaseOutBack {
            @Override
            public float getInterpolation(float input) {
                float s = 1.70158f;
                float t = input - 1f;
                return t * t * ((s + 1f) * t + s) + 1f;
            }
        }
    }
}

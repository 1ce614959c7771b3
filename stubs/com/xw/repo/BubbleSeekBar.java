// Stand-in for the BubbleSeekBar library (com.xw.repo), written for this app: a seek bar that
// reports its progress while moving and when the finger lifts.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain SeekBar (range from android:max) with the library's listener.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        /**
         * Every change, by the finger or by setProgress.
         */
        void onProgressChanged(int progress, float progressFloat);

        /**
         * When the finger lifts.
         */
        void getProgressOnActionUp(int progress, float progressFloat);

        /**
         * When a change is complete: after the finger lifts, or after setProgress.
         */
        void getProgressOnFinally(int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(progress, progress);
                if (!fromUser) {
                    listener.getProgressOnFinally(progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.getProgressOnActionUp(getProgress(), getProgress());
                listener.getProgressOnFinally(getProgress(), getProgress());
            }
        });
    }
}

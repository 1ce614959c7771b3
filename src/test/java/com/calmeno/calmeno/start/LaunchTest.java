/*
 * Checks StartActivity's first launch. The disclaimer fragment fills the content container, and
 * accepting without ticking the box only shows a toast. Ticking and then accepting swaps in the
 * home fragment with its quality label visible. A second activity built afterwards opens straight
 * on home, so the acceptance is stored.
 */
package com.calmeno.calmeno.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calmeno.calmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Launch: the disclaimer comes first, is accepted once, and later launches go home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The fragment now placed in the activity's root content view, or null when there is none.
     */
    private static Fragment shown(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void disclaimerThenHomeAndStraightHomeNextTime() {
        ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = first.get();
        assertTrue(shown(activity) instanceof WarningFragment);
        // Prints the app name, the button label and the disclaimer text to the test output;
        // nothing is asserted on them.
        System.out.println("Launched: " + activity.getString(R.string.app_name) + " shows \""
                + ((TextView) activity.findViewById(R.id.acceptButton)).getText() + "\" under the disclaimer: "
                + activity.getString(R.string.warning_text));

        activity.findViewById(R.id.acceptButton).performClick();
        // Runs what the click posted before the toast and the fragment are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.please_accept_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof WarningFragment);

        activity.findViewById(R.id.checkBoxAcceptWarning).performClick();
        activity.findViewById(R.id.acceptButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof StartFragment);
        assertTrue(activity.findViewById(R.id.textViewVideoQuality).isShown());
        first.pause().stop().destroy();

        ActivityController<StartActivity> second = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(shown(second.get()) instanceof StartFragment);
        second.pause().stop().destroy();
    }
}

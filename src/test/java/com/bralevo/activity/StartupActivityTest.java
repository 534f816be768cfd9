/*
 * Checks that StartupActivity, once created, requests the fixed orientation matching the screen it
 * opened in. It covers portrait and landscape, each the normal way round and reversed.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.Surface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private static int lockedOrientation(String qualifiers, int rotation) {
        // Both the orientation qualifier and the display rotation must be set before the activity
        // is built, because the requested orientation is read straight after setup.
        RuntimeEnvironment.setQualifiers(qualifiers);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        return Robolectric.buildActivity(StartupActivity.class).setup().get().getRequestedOrientation();
    }

    @Test
    public void locksTheOrientationItOpensIn() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockedOrientation("port", Surface.ROTATION_0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lockedOrientation("land", Surface.ROTATION_90));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                lockedOrientation("land", Surface.ROTATION_270));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, lockedOrientation("port", Surface.ROTATION_180));
    }
}

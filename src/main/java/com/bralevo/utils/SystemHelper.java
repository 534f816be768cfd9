/*
 * Works out the fixed orientation to request so that an activity stays as the device is held now.
 * It uses the display's rotation together with the configuration's orientation.
 */
package com.bralevo.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

public final class SystemHelper {

    /** The requested orientation that keeps the activity as the screen stands now. */
    public static int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Rotations 0 and 90 count as the natural way round, and 180 and 270 as reversed. For
        // example, landscape at 270 gives REVERSE_LANDSCAPE and portrait at 180 gives
        // REVERSE_PORTRAIT.
        boolean notReversed = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return notReversed ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return notReversed ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }
}

/*
 * Checks what the login button does for a registered member, a refused one, an empty PIN and no
 * network. Each case runs against the local service, with members that the test registers. logIn
 * fills both fields, clicks, and drains the main looper so that the reply's handling has run
 * before the asserts. Saved credentials are read from the app-wide "mzines.amhorse" preferences
 * file.
 */
package com.bralevo.activity;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import mzines.amhorse.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SubscriberServiceTestBase {

    private static AQHAremoteloginActivity logIn(String memberId, String pin) {
        AQHAremoteloginActivity activity = openLoginScreen();
        ((EditText) activity.findViewById(R.id.edittextmemberid)).setText(memberId);
        ((EditText) activity.findViewById(R.id.edittextpin)).setText(pin);
        activity.findViewById(R.id.loginbutton).performClick();
        // Idling runs the work posted back to the main thread after the call. Without it, the
        // dialog, the saved values and the started intent would not be there yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mzines.amhorse", MODE_PRIVATE);
    }

    @Test
    public void registeredMemberIsSavedAndLetIn() {
        service.registerMember("10", "1234567", "4321");
        AQHAremoteloginActivity activity = logIn("1234567", "4321");

        assertEquals("1234567", prefs().getString("memberid", null));
        assertEquals("4321", prefs().getString("pin", null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedMemberIsToldAndForgotten() {
        service.registerMember("10", "1234567", "4321");
        // Credentials are stored first, so the test can see a refusal overwrite them with empty
        // strings rather than just leave them unset.
        prefs().edit().putString("memberid", "1234567").putString("pin", "4321").commit();
        AQHAremoteloginActivity activity = logIn("1234567", "9999");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Incorrect Member ID or PIN or your membership has expired.",
                shadowOf(alert).getTitle().toString());
        assertEquals("", prefs().getString("memberid", null));
        assertEquals("", prefs().getString("pin", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPinSendsNothing() {
        // The member is registered with an empty PIN, so any request that was sent would be
        // accepted. No dialog, save or launch therefore shows that none went out.
        service.registerMember("10", "1234567", "");
        AQHAremoteloginActivity activity = logIn("1234567", "");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(prefs().getString("memberid", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithoutNetworkIsRefusedAtOnce() {
        AQHAremoteloginActivity activity = openLoginScreen();
        // The network is cut after opening, so the settings fetch has already succeeded. The
        // refusal comes without any looper idle, so it is decided at once.
        goOffline();
        activity.findViewById(R.id.loginbutton).performClick();

        assertEquals("You are NOT conncted", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

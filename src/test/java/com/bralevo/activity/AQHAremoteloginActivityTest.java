/*
 * Drives the login screen in Robolectric against the local SOAP service that the base class
 * starts. It checks the screen's views, the settings fetch on open, the offline toast and the
 * pages its two links open. Each link test reads the started intent through loadedPage, which
 * launches WebViewActivity from that intent and returns the URL its WebView loaded.
 */
package com.bralevo.activity;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import mzines.amhorse.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class AQHAremoteloginActivityTest extends SubscriberServiceTestBase {

    @Test
    public void launcherOpensLoginScreen() {
        // The launcher intent must resolve to the login activity, so this checks the manifest's
        // launcher entry before opening the screen with that same intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mzines.amhorse");
        assertEquals(AQHAremoteloginActivity.class.getName(), launch.getComponent().getClassName());
        AQHAremoteloginActivity activity = Robolectric.buildActivity(AQHAremoteloginActivity.class, launch).setup().get();

        assertNotNull(activity.findViewById(R.id.edittextmemberid));
        assertNotNull(activity.findViewById(R.id.edittextpin));
        assertNotNull(activity.findViewById(R.id.loginbutton));
        assertNotNull(activity.findViewById(R.id.forgwtpinButton));
        Spanned join = (Spanned) ((TextView) activity.findViewById(R.id.textviewunderline)).getText();
        assertEquals("Not a member? Join AQHA", join.toString());
        assertEquals(1, join.getSpans(0, join.length(), UnderlineSpan.class).length);
    }

    @Test
    public void openingFetchesSettings() {
        AQHAremoteloginActivity activity = openLoginScreen();

        // The base class runs AsyncTasks at once, so the settings reply has already been stored in
        // the activity's own preferences when setup returns.
        assertEquals("true", activity.getPreferences(MODE_PRIVATE).getString("showSignupOnAppLaunch", null));
    }

    @Test
    public void openingWithoutNetworkAsksForIt() {
        // The network is cut before the activity is built, so the check made while the screen
        // opens sees no active network.
        goOffline();
        AQHAremoteloginActivity activity = openLoginScreen();

        assertEquals("Please check internet connection for login", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getPreferences(MODE_PRIVATE).getString("showSignupOnAppLaunch", null));
    }

    @Test
    public void forgotPinShowsTheRemotePageWithItsAmpersands() {
        AQHAremoteloginActivity activity = openLoginScreen();
        activity.findViewById(R.id.forgwtpinButton).performClick();

        assertEquals("http://localhost:8089/ForgotPin.aspx?UserID=10&Mobile=1", loadedPage(activity));
    }

    @Test
    public void joinLinkShowsTheSignupPage() {
        AQHAremoteloginActivity activity = openLoginScreen();
        activity.findViewById(R.id.textviewunderline).performClick();

        assertEquals("http://localhost:8089/Signup.aspx?UserID=10", loadedPage(activity));
    }

    @Test
    public void pagesAskedForBeforeTheSettingsCameOpenWhenTheyCome() {
        List<Runnable> fetches = new ArrayList<>();
        // Background tasks are queued instead of run, replacing the base class's immediate
        // executor, so both clicks happen before the settings fetch has answered.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        AQHAremoteloginActivity activity = openLoginScreen();
        activity.findViewById(R.id.forgwtpinButton).performClick();
        activity.findViewById(R.id.textviewunderline).performClick();
        // Running the queued fetches and then idling the main looper lets their results reach the
        // main thread, where the waiting pages get started.
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity hands back started intents oldest first, so the expected order is
        // signup and then forgot-PIN, the reverse of the clicks.
        assertEquals("http://localhost:8089/Signup.aspx?UserID=10", loadedPage(activity));
        assertEquals("http://localhost:8089/ForgotPin.aspx?UserID=10&Mobile=1", loadedPage(activity));
    }

    private static String loadedPage(AQHAremoteloginActivity activity) {
        // Each call consumes one started intent, so two calls read two different launches. If none
        // was started, the intent is null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The WebView is the content frame's only child because WebViewActivity passes it straight
        // to setContentView.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }
}

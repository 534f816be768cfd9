/*
 * Gives each Robolectric test a fresh local SOAP service on the port taken from the app's login
 * URL, and stops it after the test. It also offers helpers to cut the network and to open the
 * login screen. Subclasses register members through the shared service field.
 */
package com.bralevo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import java.net.URI;
import mzines.amhorse.R;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import subscriber.SubscriberService;

/** Starts the stand-in service at the address strings.xml gives; AsyncTasks run at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class SubscriberServiceTestBase {

    SubscriberService service;

    @Before
    public void startService() throws Exception {
        // AsyncTasks run directly, so the app's background calls finish inside the setup or click
        // that starts them. A test may override this again afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String url = RuntimeEnvironment.getApplication().getString(R.string.URL_remoteMobileSubscriberLogin);
        // Only the port is taken from the URL, so the string must name one. Without one, getPort
        // gives -1, which InetSocketAddress rejects.
        service = new SubscriberService(URI.create(url).getPort());
    }

    @After
    public void stopService() {
        service.stop();
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static AQHAremoteloginActivity openLoginScreen() {
        return Robolectric.buildActivity(AQHAremoteloginActivity.class).setup().get();
    }
}

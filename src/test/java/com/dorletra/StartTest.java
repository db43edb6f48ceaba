/*
 * Robolectric tests of app start-up, both through SplashScreen. The first resolves the launcher
 * intent from the manifest, starts it on a fresh install and expects LogInUser. The second saves a
 * user id in AppPreferance before starting and expects the SlideView home with its menu tiles,
 * balance and welcome text. Backend.store() runs before each test, so both start against the Store
 * it gives.
 */
package com.dorletra;

import android.content.Intent;
import android.widget.TextView;

import com.dorletra.helper.AppPreferance;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void backend() {
        Backend.store();
    }

    @Test
    public void launcherFromTheManifestOpensLoginOnAFreshInstall() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorletra");
        // Checking the launcher component first means the next step drives the same entry activity
        // a device would open.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        app.start(SplashScreen.class, launch);
        assertEquals("LogInUser", app.current().getClass().getSimpleName());
    }

    @Test
    public void savedUserReachesHomeWithTilesAndBalance() {
        // The saved id must be written before start, because it is the only thing that makes this
        // path differ from the fresh-install test.
        new AppPreferance(RuntimeEnvironment.getApplication()).setUsr_Id("40002");
        app.start(SplashScreen.class, null);
        String screen = app.screen();
        assertEquals("SlideView", app.current().getClass().getSimpleName());
        assertTrue(screen, screen.contains("rv_dashboard_menu"));
        assertTrue(screen, screen.contains("#menu_image"));
        // The balance sits in a static view on SlideView, so it is read from the class rather than
        // looked up through the driver.
        assertEquals("Balance C$12.75", SlideView.nav_email_id.getText().toString());
        assertEquals("Welcome Ravi Kumar (ID: 40002)", ((TextView) app.view("tv_dash_welcome")).getText().toString());
    }
}

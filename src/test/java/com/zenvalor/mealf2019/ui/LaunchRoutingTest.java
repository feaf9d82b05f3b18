/*
 * Checks where XPLauncher routes, using Robolectric alone and advancing the main looper's clock
 * instead of waiting in real time. Each test starts with AppTest.freshProcess(); the stored-user
 * cases then write an end_user_id and lastVersionCode 1 before the launcher is built, and the
 * offline case also removes the active network.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.LocalStorage;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher routes after five seconds. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @org.junit.Before
    public void freshInstall() {
        // Runs before every test so each routing case begins from the same starting state.
        com.zenvalor.mealf2019.AppTest.freshProcess();
    }

    @Test
    public void withNoStoredUserTheLauncherOpensLoginAfterFiveSeconds() {
        XPLauncher launcher = Robolectric.buildActivity(XPLauncher.class).setup().get();
        // At four seconds nothing has been started; one more second reaches the five-second mark,
        // when XPLogin must be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(XPLogin.class.getName(), next.getComponent().getClassName());
    }

    /** A user stored by an earlier login of this app version, whose event data never arrived. */
    private static void storeUserWithoutEvent() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the launcher built afterwards reads the user id and
        // version code.
        new LocalStorage(app).set("end_user_id", "1001");
        app.getSharedPreferences("shared_pref_version", Context.MODE_PRIVATE).edit().putLong("lastVersionCode", 1).commit();
    }

    private static Intent routeAfterFiveSeconds() {
        // Builds and sets up a launcher, advances the looper five seconds and returns the first
        // activity it started, or null if none.
        XPLauncher launcher = Robolectric.buildActivity(XPLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void withAStoredUserButNoEventTheLauncherOpensTheInitialLoadWhenOnline() {
        storeUserWithoutEvent();
        assertEquals(XPLoadInitialNew.class.getName(), routeAfterFiveSeconds().getComponent().getClassName());
    }

    @Test
    public void withAStoredUserButNoEventTheLauncherOnlyToastsWhenOffline() {
        storeUserWithoutEvent();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the launcher starts nothing and shows only the
        // warning_no_internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(routeAfterFiveSeconds());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_no_internet), ShadowToast.getTextOfLatestToast());
    }
}

package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher routes after five seconds. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Test
    public void withNoStoredUserTheLauncherOpensLoginAfterFiveSeconds() {
        XPLauncher launcher = Robolectric.buildActivity(XPLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(XPLogin.class.getName(), next.getComponent().getClassName());
    }
}

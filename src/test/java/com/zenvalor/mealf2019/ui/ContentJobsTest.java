package com.zenvalor.mealf2019.ui;

import android.os.SystemClock;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    @Test
    public void probe() {
        System.out.println("PROBE now=" + System.currentTimeMillis() + " cal=" + Calendar.getInstance().getTime() + " tz=" + java.util.TimeZone.getDefault().getID());
        System.out.println("PROBE set=" + SystemClock.setCurrentTimeMillis(1899531000000L));
        System.out.println("PROBE now=" + System.currentTimeMillis() + " cal=" + Calendar.getInstance().getTime() + " date=" + new java.util.Date());
    }
}

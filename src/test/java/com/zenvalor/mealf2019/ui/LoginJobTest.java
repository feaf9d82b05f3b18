package com.zenvalor.mealf2019.ui;

import com.zenvalor.mealf2019.AppTest;
import org.junit.Test;

/** Job 2: email login runs through the initial load to Home. */
public class LoginJobTest extends AppTest {

    @Test
    public void emailLoginReachesHome() throws Exception {
        loginAsDemo();
        System.out.println(device.screen());
        assertScreen(HomeActivity.class.getName());
    }
}

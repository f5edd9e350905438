package com.brarano.sindu;

import com.brarano.sindu.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its launcher activity against the backend
 * stand-in and prints the screen it reaches. Not part of the test run (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppDriver driver = new AppDriver();
        if ("seeded".equals(System.getProperty("start.token"))) {
            driver.withToken(AppDriver.backend().seededToken());
        }
        if (System.getProperty("start.critical") != null) {
            AppDriver.backend().setUpdate(true, System.getProperty("start.critical"));
        }
        if (Boolean.getBoolean("start.offline")) {
            driver.offline();
        }
        driver.launchLauncher();
        System.out.println("== first screen ==\n" + driver.screen());
        driver.settle();
        System.out.println("== screen after start ==\n" + driver.screen());
        if (Boolean.getBoolean("start.login") && driver.top() instanceof LoginActivity) {
            driver.top().findViewById(R.id.facebookLogin).performClick();
            driver.settle();
            System.out.println("== screen after the Facebook login ==\n" + driver.screen());
        }
    }
}

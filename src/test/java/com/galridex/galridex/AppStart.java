package com.galridex.galridex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the app in its host, from the launcher, against the stand-ins.
 * Prints what the screen shows and saves a screenshot. Not a test: surefire runs it only when named
 * with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> com.galridex.galridex.api.Service.token != null);
        System.out.println("API stand-in: " + AppHost.api.url() + ", payment stand-in: " + AppHost.payment.url());
        System.out.println("The screen shows:");
        for (String text : AppHost.visibleTexts(activity)) System.out.println("  " + text);
        File file = AppHost.screenshot(activity, new File(System.getProperty("start.screenshot", "target/start-screen.png")));
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

/*
 * Checks that StartupAdManager returns one shared instance whichever context asks for it, and that
 * a created MLaunchActivity stays in its listeners until the activity is destroyed.
 */
package com.lorratix.zhuix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorratix.zhuix.views.MLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupAdManagerTest {
    @Test
    public void theLaunchScreenListensWhileItLives() {
        ActivityController<MLaunchActivity> controller = Robolectric.buildActivity(MLaunchActivity.class).create();
        StartupAdManager manager = StartupAdManager.getInstance(RuntimeEnvironment.getApplication());
        // Passing the activity instead of the application must return the same manager.
        assertSame(manager, StartupAdManager.getInstance(controller.get()));
        assertTrue(manager.listeners.contains(controller.get()));
        controller.destroy();
        assertFalse(manager.listeners.contains(controller.get()));
    }
}

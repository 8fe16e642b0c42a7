/*
 * Checks how MLaunchActivity routes on the launch config served by the LeanCloudStubServer. With
 * is_show 1 it opens PywebActivity with the web_url, and with 2 it hands the URL to an ACTION_VIEW
 * intent. Any other value, an unreadable config, or a time window that excludes now leads to the
 * PrivacyDialog with nothing started. The windows are built around the current hour, so they hold
 * or fail whatever the clock says.
 */
package com.lorratix.zhuix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.lorratix.zhuix.TestSupport;

import java.util.Calendar;

import leancloudstub.LeanCloudStubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    /**
     * A loopback address that the tests only compare with the URL the intents carry.
     */
    private static final String PAGE = "http://127.0.0.1:1/ad.html";

    /** Launches MLaunchActivity against the given server and returns what it does. */
    private static Intent launch(LeanCloudStubServer server) throws Exception {
        // The server is stopped in finally, so a timeout in idleUntil still frees its port for the
        // next launch; null means no server was started.
        try {
            ActivityController<MLaunchActivity> controller = Robolectric.buildActivity(MLaunchActivity.class).setup();
            MLaunchActivity activity = controller.get();
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    || shadowOf(activity).peekNextStartedActivity() != null);
            // Null when the activity started nothing; the tests pair that with a PrivacyDialog.
            return shadowOf(activity).getNextStartedActivity();
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Read once, when the class loads, so every window in a test is built around the same hour.
     */
    private static final int HOUR = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    private static String hour(int hour) {
        // A two-digit hour with zero minutes; for example, 7 gives 07:00.
        return String.format("%02d:00", hour);
    }

    @Test
    public void showsTheAdPageWhenTheConfigSaysSo() throws Exception {
        Intent next = launch(TestSupport.startLaunchConfig("1", PAGE, "", ""));
        assertEquals(PywebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE, next.getStringExtra("url"));
    }

    @Test
    public void opensTheBrowserForTypeTwo() throws Exception {
        Intent next = launch(TestSupport.startLaunchConfig("2", PAGE, "", ""));
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse(PAGE), next.getData());
    }

    @Test
    public void goesOnWhenTheAdIsOffOrUnknown() throws Exception {
        // ShadowDialog.reset clears the last round's dialog, so the instanceof check sees only the
        // dialog of this launch.
        for (String isShow : new String[] {"0", "", "3"}) {
            ShadowDialog.reset();
            assertNull(launch(TestSupport.startLaunchConfig(isShow, PAGE, "", "")));
            assertTrue(isShow, ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        }
    }

    @Test
    public void goesOnWhenTheConfigCannotBeRead() throws Exception {
        // no object with that id: the server answers 404
        java.nio.file.Path empty = java.nio.file.Files.createTempFile("leancloud", ".json");
        java.nio.file.Files.write(empty, "{\"tiyu\":{}}".getBytes());
        assertNull(launch(TestSupport.startLeanCloud(empty)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // no server at all
        ShadowDialog.reset();
        assertNull(launch(null));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    @Test
    public void showsTheAdOnlyInsideItsTimeWindow() throws Exception {
        Intent inside = launch(TestSupport.startLaunchConfig("1", PAGE, "00:00", "23:59"));
        assertEquals(PywebActivity.class.getName(), inside.getComponent().getClassName());
        ShadowDialog.reset();
        // the half of the day that does not hold now
        boolean morning = HOUR < 12;
        // At 09:xx the window is 12:00 to 23:00, and at 15:xx it is 00:00 to 11:00, so now falls
        // outside it either way.
        assertNull(launch(TestSupport.startLaunchConfig("1", PAGE, morning ? "12:00" : "00:00", morning ? "23:00" : "11:00")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    @Test
    public void judgesAWindowAcrossMidnight() throws Exception {
        // the end hour is before the start hour: the window runs from start to end the next day
        Intent inside = launch(HOUR == 0 ? TestSupport.startLaunchConfig("1", PAGE, "23:00", "01:00")
                : TestSupport.startLaunchConfig("1", PAGE, hour(HOUR), hour(HOUR - 1)));
        // The launch above uses 14:00 to 13:00 at 14:xx, a window that wraps past midnight and
        // holds now; at 00:xx it uses the fixed 23:00 to 01:00, because hour(-1) is not a time.
        assertEquals(PywebActivity.class.getName(), inside.getComponent().getClassName());
        ShadowDialog.reset();
        // now lies between the end and the start
        assertNull(launch(HOUR == 23 ? TestSupport.startLaunchConfig("1", PAGE, "23:59", "22:00")
                : TestSupport.startLaunchConfig("1", PAGE, hour(HOUR + 1), hour(HOUR))));
        // At 14:xx the window above is 15:00 to 14:00, so now lies after its end and before its
        // start; at 23:xx, where hour(24) is not a time, 23:59 to 22:00 is used.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }
}

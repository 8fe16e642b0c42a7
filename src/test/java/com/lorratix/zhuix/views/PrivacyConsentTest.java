/*
 * Checks the consent dialog that launch shows when no server is reachable. Back leaves it open,
 * and agreeing opens home and is remembered for later launches. Disagreeing only closes the launch
 * screen. Both links open MyWebviewActivity while the dialog stays up.
 */
package com.lorratix.zhuix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.TestSupport;
import com.lorratix.zhuix.utilities.PrivacyPolicyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /** Launches with no LeanCloud server, so the launch config cannot be read and the app goes on. */
    private static MLaunchActivity launch() throws Exception {
        // Clears any dialog from an earlier launch, so getLatestDialog returns null unless this
        // launch shows one.
        ShadowDialog.reset();
        MLaunchActivity activity = Robolectric.buildActivity(MLaunchActivity.class).setup().get();
        // Waits for the dialog, or for the activity to finish, which is how a launch with stored
        // consent ends.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void agreeingOpensHomeNowAndOnEveryLaterLaunch() throws Exception {
        MLaunchActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        // A full back press, down then up, must not cancel or dismiss the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the back key leaves the dialog open", dialog.isShowing());

        dialog.findViewById(R.id.btnAgree).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertFalse(dialog.isShowing());

        MLaunchActivity second = launch();
        // The agreement stored by the first launch means no dialog shows and home opens directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() throws Exception {
        MLaunchActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisagree).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Disagreeing stores no agreement, so PrivacyPolicyStore still reads false.
        assertFalse(PrivacyPolicyStore.isAgreed());
    }

    @Test
    public void linksOpenTheDocumentsOverTheDialog() throws Exception {
        MLaunchActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.linkPolicy).performClick();
        // Each link click records its own intent, which getNextStartedActivity consumes before the
        // next click.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebviewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://docs.example/file/h85.html", policy.getStringExtra("url"));
        assertEquals("隐私政策", policy.getStringExtra("weburls_title"));

        dialog.findViewById(R.id.linkAgreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("file:///android_asset/nmysment.html", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("weburls_title"));
        // Following a link neither dismisses the dialog nor finishes the launch screen, so the
        // question is still open on return.
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}

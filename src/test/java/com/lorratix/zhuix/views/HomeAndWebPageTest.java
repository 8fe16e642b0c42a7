/*
 * Checks the home screen's entries and its permission toasts, and checks the web page activity.
 * Each home entry is checked only through the intent its click records, without starting the
 * target. The web page test drives MyWebviewActivity through its lifecycle with a controller and
 * reads the WebView through its Robolectric shadow.
 */
package com.lorratix.zhuix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorratix.zhuix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeAndWebPageTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started.
     */
    private static Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeOpensEachEntry() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LLogoMakerActivity.class.getName(), click(home, R.id.startlogo).getComponent().getClassName());
        assertEquals(LMyWorkActivity.class.getName(), click(home, R.id.mylogos).getComponent().getClassName());

        Intent agreement = click(home, R.id.yhxy);
        assertEquals(MyWebviewActivity.class.getName(), agreement.getComponent().getClassName());
        // The user agreement is a bundled asset and the privacy policy a web address; each intent
        // also carries a title extra.
        assertEquals("file:///android_asset/nmysment.html", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("weburls_title"));
        Intent policy = click(home, R.id.yszc);
        assertEquals("https://docs.example/file/h85.html", policy.getStringExtra("url"));
        assertEquals("隐私政策", policy.getStringExtra("weburls_title"));
    }

    @Test
    public void homeToastsThePermissionAnswer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Request code 123 with grant result 0 (PERMISSION_GRANTED) must toast the granted text;
        // -1 (PERMISSION_DENIED) must toast the denied text.
        home.onRequestPermissionsResult(123, permissions, new int[] {0});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(123, permissions, new int[] {-1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageShowsTheDocumentAndFollowsTheLifecycle() {
        Intent intent = new Intent().putExtra("url", "file:///android_asset/nmysment.html")
                .putExtra("weburls_title", "用户协议");
        ActivityController<MyWebviewActivity> controller =
                Robolectric.buildActivity(MyWebviewActivity.class, intent).setup();
        MyWebviewActivity page = controller.get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.txtCurrentTool)).getText().toString());
        WebView webView = (WebView) ((LinearLayout) page.findViewById(R.id.container)).getChildAt(0);
        // The shadow records what was loaded and which lifecycle calls reached the WebView, so the
        // activity's forwarding of onResume, onPause and destroy can be checked.
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/nmysment.html", shadow.getLastLoadedUrl());
        assertTrue(shadow.wasOnResumeCalled());

        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        page.findViewById(R.id.imgClose).performClick();
        assertTrue(page.isFinishing());
        // Finishing does not run the rest of the lifecycle here, so the controller runs it to
        // reach the WebView's destroy.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }
}

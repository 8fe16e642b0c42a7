/*
 * Robolectric tests of PywebActivity, which is started with a page URL in the "url" extra and
 * shows it in a WebView, the first child of its container layout. Each test gets a fresh loopback
 * HttpServer that serves a 20000-byte file at /app.apk and counts requests. The tests reach it
 * through the download listener the activity set on the WebView, answer the permission request
 * themselves, and check the saved file and the install intent, or that nothing was fetched. Other
 * tests cover the file chooser, the back key and request code 101.
 */
package com.lorratix.zhuix.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.TestSupport;
import com.lorratix.zhuix.utilities.PermissionRequester;
import com.lorratix.zhuix.utilities.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PywebActivityTest {
    /**
     * Filled with 7s in setUp; its length is both the served Content-Length and the length
     * startDownload reports.
     */
    private static final byte[] APK = new byte[20000];
    /**
     * Only compared with the URL the WebView was last asked to load.
     */
    private static final String PAGE = "http://127.0.0.1:1/ad.html";

    private HttpServer server;
    /**
     * Atomic because the server's handler bumps it on the server's thread while the test reads it
     * on its own.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private PywebActivity activity;
    private WebView webView;
    private Uri[] chosen;
    /**
     * Lets a callback that answered null be told apart from one that never ran.
     */
    private boolean chooserAnswered;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(APK, (byte) 7);
        // Port 0 lets the system pick a free loopback port, which startDownload reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(PywebActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
        webView = (WebView) ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(0);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void startDownload() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        // Calls the activity's download listener as WebView would for a file link: user agent
        // "test", no content disposition, the APK MIME type and 20000 bytes.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "test", "", "application/vnd.android.package-archive", APK.length);
    }

    /**
     * Answers the last permission request with one result for every permission: 0 is granted, -1
     * denied.
     */
    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Taking the screen off the queue leaves only what the activity starts after the answer.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
    }

    @Test
    public void downloadsAndInstallsTheOfferedApp() throws Exception {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        startDownload();
        answerPermissions(0);
        // Waits until the activity has started another activity, which the assertions below take
        // to be the installer.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        File apk = new File(StoragePaths.getAppStoragePath(), "okok3/okok3.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK goes out as a content URI of the app's provider with read permission granted,
        // not as a file URI.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lorratix.zhuix.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void nothingIsDownloadedWithoutThePermission() throws Exception {
        startDownload();
        answerPermissions(-1);
        // Gives a download started despite the refusal time to reach the server, so the zero count
        // means none was made.
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true);
        assertEquals(0, downloads.get());
        assertFalse(new File(StoragePaths.getAppStoragePath(), "okok3/okok3.apk").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() throws Exception {
        // With every permission already granted, the download must start without a request.
        shadowOf(activity.getApplication()).grantPermissions(PermissionRequester.PERMISSIONS);
        startDownload();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // the main looper is left alone: FileProvider keeps the first files dir it sees for the JVM
        for (int i = 0; i < 500 && downloads.get() == 0; i++) {
            // Polls at most 500 times, 20 ms apart, so about 10 seconds.
            Thread.sleep(20);
        }
        assertEquals(1, downloads.get());
        // its end is posted to the main looper: let that happen in this test, not in the next one
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // DownloadRequest names its threads "download " plus the file name, so this waits for
            // each running download.
            if (thread.getName().startsWith("download ")) {
                thread.join();
            }
        }
    }

    /**
     * Resets chooserAnswered, opens the chooser through the activity's WebChromeClient, checks it
     * is an image chooser and returns it so a test can send back a result.
     */
    private Intent openChooser() {
        chooserAnswered = false;
        ValueCallback<Uri[]> callback = uris -> {
            chosen = uris;
            chooserAnswered = true;
        };
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        return chooser;
    }

    @Test
    public void theFileChooserHandsThePickedImagesToThePage() {
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");
        // A single pick comes back as the data URI and reaches the page as a one-element array.
        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[] {one}, chosen);

        Intent several = new Intent();
        // Several picks come back as ClipData with two items and must arrive in order.
        ClipData clip = ClipData.newRawUri("", one);
        clip.addItem(new ClipData.Item(two));
        several.setClipData(clip);
        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[] {one, two}, chosen);

        // chosen held both URIs before, so null here shows the callback ran on cancel.
        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_CANCELED, null);
        assertTrue(chooserAnswered);
        assertNull(chosen);
    }

    @Test
    public void backGoesBackInThePageHistory() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        // Without history the key is passed on and the goBack count stays 1.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void aRefusedInstallPermissionIsToasted() {
        activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"), 101);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Expected after RESULT_OK with no data for request 101: a toast saying the unknown-source
        // install was refused, so the app cannot update for now.
        assertEquals("您拒绝了安装未知来源应用，应用暂时无法更新", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs one whole app start. main runs this class through JUnitCore, prints the trace of each
 * failure and exits with 0 only on success. The test launches the activity the manifest names as
 * launcher and waits until it shows a dialog, starts another activity or finishes. It then follows
 * at most one started activity, prints the screen it reaches and draws it into a PNG. The
 * LeanCloudStubServer is stopped even when a step fails.
 */
package com.lorratix.zhuix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import leancloudstub.LeanCloudStubServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a unit test (surefire's default includes skip it): `mvn -q test-compile exec:exec@start`
 * starts the LeanCloud stand-in server with stubs/leancloudstub/data.json, starts the launcher
 * activity under Robolectric, follows it to the screen it reaches, prints that screen and saves a
 * PNG of it (with a dialog on top when one shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        LeanCloudStubServer server = TestSupport.startLeanCloud(Paths.get("stubs/leancloudstub/data.json"));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The launcher is resolved from the manifest and its class is loaded by name, because
            // only the intent's component is known.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            final Activity launcher = activity;
            // idleUntil runs the main looper in 20 ms steps and fails after ten seconds, so a
            // launcher that does none of these three things fails the run.
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    || shadowOf(launcher).peekNextStartedActivity() != null || launcher.isFinishing());
            // getNextStartedActivity consumes the recorded intent. An intent with a component is
            // built and set up; one without a component, such as a browser view, is only printed.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else if (next != null) {
                System.out.println("Started: " + next);
            }
            // The latest dialog may belong to the launcher even when a second activity was built;
            // it is still drawn over the screen that is shown.
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShowing = dialog != null && dialog.isShowing();
            System.out.println("Showing activity: " + activity.getClass().getName()
                    + (dialogShowing ? " with " + dialog.getClass().getSimpleName() : ""));

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialogShowing) {
                View dialogView = dialog.getWindow().getDecorView();
                // A black wash with alpha 0x99 dims the activity, then the canvas is shifted so
                // the dialog lands centered; for example, a 600 px wide dialog on a 720 px wide
                // screen moves 60 px right.
                canvas.drawARGB(0x99, 0, 0, 0);
                canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                        (root.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            // The output path can be set with -Dzhuix.screenshot; otherwise the PNG goes under
            // target.
            String png = System.getProperty("zhuix.screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png);
        } finally {
            server.stop();
        }
    }
}

package com.lorratix.zhuix;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import leancloudstub.LeanCloudStubServer;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the tests and the start: the LeanCloud stand-in server and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server on the port of the app's setting, serving the given data file. */
    public static LeanCloudStubServer startLeanCloud(Path dataFile) throws Exception {
        // The port comes from the app's own server URL, so the app reaches this server unchanged.
        // A URL without a port gives -1.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.leancloud_server_url)).getPort();
        return LeanCloudStubServer.start(port, dataFile);
    }

    /** Starts the stand-in server with one launch config object of class tiyu. */
    public static LeanCloudStubServer startLaunchConfig(String isShow, String webUrl, String startTime,
                                                        String endTime) throws Exception {
        Path data = Files.createTempFile("leancloud", ".json");
        // The arguments go into the JSON unescaped, so they must hold no quote or backslash.
        Files.write(data, String.format("{\"tiyu\":{\"64a710039ae3847a63d050f0\":{\"is_show\":\"%s\",\"web_url\":\"%s\","
                + "\"start_time\":\"%s\",\"end_time\":\"%s\"}}}", isShow, webUrl, startTime, endTime)
                .getBytes(StandardCharsets.UTF_8));
        return startLeanCloud(data);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10_000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only what is already due. The sleep below gives work on other threads time
            // to post to the looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // This check comes after done, so a condition met on the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }
}

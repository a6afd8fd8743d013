package com.lorlatec.wuye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.backend.BackendStub;

/**
 * The backend stand-in for the tests: one server for the whole run, because api.ApiUrls reads its
 * address once, set back to its seed data for each test.
 */
public final class TestBackend {
    private static BackendStub backend;

    private TestBackend() {
    }

    public static BackendStub start() throws IOException {
        if (backend == null) {
            backend = BackendStub.start(0, Paths.get("stubs/backend/seed.json"));
            System.setProperty("wuye.server", backend.getUrl());
        } else {
            backend.reset();
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (replies arrive on okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

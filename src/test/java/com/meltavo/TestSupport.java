package com.meltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.StandInServer;

/** Shared steps of the tests: the server stand-in on a copy of its data, waits, and screen hops. */
final class TestSupport {
    static final int PORT = 18923;

    private TestSupport() {
    }

    /** Starts the server stand-in on the port of the server_url setting, on a fresh copy of its data. */
    static StandInServer startServer() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File data = new File(dir, "data.json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        StandInServer server = new StandInServer(PORT, data, new File("stubs/server/media"));
        server.start();
        return server;
    }

    /** Runs the main looper, letting background tasks and HTTP calls finish, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Takes the next activity that from started, checks its class and brings it up as the host would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}

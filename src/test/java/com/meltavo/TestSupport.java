package com.meltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.utils.AdLoader;
import app.utils.ApiConfig;
import server.StandInServer;

/** Shared steps of the tests: the server stand-in on a copy of its data, waits, and screen hops. */
final class TestSupport {
    /**
     * This is the same value StandInServer.main uses when no port is given.
     */
    static final int PORT = 18923;

    private TestSupport() {
    }

    /** Starts the server stand-in on the port of the server_url setting, on a fresh copy of its data. */
    static StandInServer startServer() throws Exception {
        // The path is resolved against the working directory, as are the data paths in the
        // overload.
        return startServer(UnaryOperator.identity(), new File("stubs/server/media"));
    }

    /** Starts the server stand-in on a fresh copy of its data text as edit changes it, serving media from media. */
    static StandInServer startServer(UnaryOperator<String> edit, File media) throws Exception {
        // Each call makes a new directory. The server writes purchases into this data.json and
        // stores images in an uploads folder beside it, so tests never see each other's writes.
        File data = new File(Files.createTempDirectory("standin").toFile(), "data.json");
        // The edit gets the whole JSON text, so a test can swap one flag's value before the server
        // reads it; identity keeps it as is.
        Files.writeString(data.toPath(), edit.apply(Files.readString(Paths.get("stubs/server/data.json"))));
        // The media folder is passed in because the fresh temp directory has none beside the data
        // file.
        StandInServer server = new StandInServer(PORT, data, media);
        server.start();
        return server;
    }

    /** Sets up the singletons as the splash does, with no categories or videos left from an earlier test. */
    static void init(Context c) {
        ApiConfig.getInstance().init(c);
        AdLoader.getInstance().init(c);
        ApiConfig.categories.clear();
        ApiConfig.getInstance().videos.clear();
    }

    /** The manifest's launch intent for the app. */
    static Intent launchIntent() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
    }

    static YellowSplActivity splash() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // work the splash begins there is already under way on return.
        return Robolectric.buildActivity(YellowSplActivity.class, launchIntent()).setup().get();
    }

    /** Runs the launcher until it has opened home, so the server's config is in place. */
    static YellowSplActivity splashToHome() {
        YellowSplActivity splash = splash();
        waitUntil("home started", splash::isFinishing); // started screens are kept for the whole test
        // peek leaves the intent queued, so a later next(splash, YellowMainActivity.class) can
        // still take it.
        assertEquals(YellowMainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    /** Runs the main looper, letting background tasks and HTTP calls finish, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so results that background threads posted are
            // applied before the condition reads them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives worker threads time to progress between rounds; the whole wait
                // ends after 15 s of wall time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the clock for millis, drawing a frame of the screen every 16 ms as a device would (scrolls settle in draw). */
    static void frames(Activity screen, int millis) {
        // Integer division drops the remainder: 100 ms gives 6 frames, or 96 ms, and anything
        // under 16 gives none.
        for (int i = 0; i < millis / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** Lays the list out so its items are bound, and returns the item view at position. */
    static View item(RecyclerView list, int position) {
        // With a fixed 1080×1920 size, only rows that fit are laid out. For a position off screen,
        // findViewHolderForAdapterPosition gives null and .itemView throws NullPointerException.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Takes the next activity that from started, checks its class and brings it up as the host would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // get removes the intent from the queue, so each call takes the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The same intent is used so the new screen sees the extras its caller set.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}

package com.lorrivex.sunflower.assistant.donate;

import android.preference.PreferenceManager;

import com.lorrivex.sunflower.net.api.ApiService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Points the app's server setting at a MockWebServer for each test.
abstract class ServerTest {
    final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtServer() throws IOException {
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiService.KEY_SERVER_URL, server.url("/").toString()).commit();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    // Runs the main looper, where the app gets its answers, until done or 5 s have passed.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}

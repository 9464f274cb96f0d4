/*
 * Base for Robolectric tests that use the app's network: each test gets a fresh WallpaperServer
 * before it runs and stops it after. Tests steer every HTTP request of the app through the
 * http.proxyPort system property: serverDown points it at a closed port, serve at a one-answer
 * HttpServer, and serverUp back at the WallpaperServer. launch starts MainActivity, and waitFor
 * pumps the main looper while Volley's threads work.
 */
package com.fentatro.bedroomdecoratingideas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fentatro.bedroomdecoratingideas.app.AppController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import stubs.WallpaperServer;

/** Runs each test against the wallpaper server stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    protected WallpaperServer server;

    @Before
    public void startServer() throws Exception {
        server = WallpaperServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the proxy setting at a port that nothing listens on, as when the server is down. */
    protected static void serverDown() throws IOException {
        // Port 0 lets the system pick a free port; closing it at once leaves a port where nothing
        // listens, so connections are refused.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
    }

    /** Points the proxy setting back at the wallpaper server. */
    protected void serverUp() {
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Starts a server that answers every request with body, and points the proxy setting at it. */
    protected static HttpServer serve(String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Loopback address and a system-chosen port; a backlog of 0 means the system default.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            // Status 200 with the exact body length, for every path and method.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        // From here the app's requests go to this server; the caller stops it, and serverUp
        // switches back.
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        return other;
    }

    /** Starts the app as its launcher does. */
    protected static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent, the same one a home screen sends.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, resume and makes the window visible before returning.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Lets the main looper deliver Volley's answers until done holds and no request is left in
     * flight, for about twenty seconds at most.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Stops early once done holds and the queue is empty; at most 500 rounds.
        for (int i = 0; i < 500 && !(done.getAsBoolean() && inFlight() == 0); i++) {
            // idleFor moves the paused main looper's clock on 20 ms and runs what is due, which
            // delivers the Volley callbacks posted to it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives Volley's network and cache threads time, since they do not run
            // on the looper.
            Thread.sleep(20);
        }
        // Only done is asserted after the loop; requests still in flight after the last round do
        // not fail the test.
        assertTrue(done.getAsBoolean());
    }

    /** Counts the queue's unfinished requests; the filter cancels none. */
    private static int inFlight() {
        int[] count = {0};
        // cancelAll hands each request in the queue's current set to the filter; the increment
        // counts it, and ++count < 0 stays false for every count from 1 up.
        AppController.getInstance().getRequestQueue().cancelAll(request -> ++count[0] < 0);
        return count[0];
    }
}

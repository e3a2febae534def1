package com.jalrivo.freeadvancedpoersystem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;

import app.core.common.util.BaseApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * What the jobs' tests share: the content server stand-in (started once for the test JVM, stopped with it),
 * waiting for the app's network answers, and running the services that the app started.
 */
public abstract class AppTestCase {
    /** The address of each request that the app's request queue has finished in this test. */
    protected final List<String> requestedUrls = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startContentServer() throws Exception {
        try (Socket socket = new Socket()) {
            // A server already listening on local port 443 is reused. The connect gives up after
            // 500 ms.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return;   // already running
        } catch (IOException notRunning) {
            // start it below
        }
        // The server source runs through the java launcher, on a path relative to the working
        // directory. The shutdown hook ends it when the test JVM exits.
        Process server = new ProcessBuilder("java", "stubs/server/ContentServer.java").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server's first line. Closed output or any line not starting with READY
        // fails the class.
        String line = out.readLine();
        if (line == null || !line.startsWith("READY")) {
            throw new IllegalStateException("content server did not start: " + line);
        }
        // The rest of the output is drained on a daemon thread, so the server never stalls on a
        // full pipe and the thread cannot keep the JVM alive.
        Thread log = new Thread(() -> out.lines().forEach(l -> System.out.println("[server] " + l)));
        log.setDaemon(true);
        log.start();
    }

    /** The phone: it has a device id, and its network is connected and validated (as WorkManager's CONNECTED needs). */
    @Before
    public void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, so the device id the app reads is the same in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both capabilities are set on the active network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Added in every test, the listener records the address of each request the shared queue
        // finishes.
        BaseApplication.getRequestQueue(app).addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) request -> requestedUrls.add(request.getUrl()));
    }

    /** Each request so far went over HTTPS. */
    public void assertRequestsOverHttps() {
        // An empty list fails, so the check cannot pass with nothing sent.
        assertFalse(requestedUrls.isEmpty());
        for (String url : requestedUrls) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    /** How many Volley dispatcher threads there are: each request queue starts its own, and they run until it is stopped. */
    public static long volleyThreads() {
        // Counts every live dispatcher thread in the JVM, so a queue never stopped stays counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    /** Runs the main looper, its clock going on as real time does, until the condition holds (the app's network answers arrive on it), for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of real time. Each round moves the looper clock 20 ms, then sleeps
        // 20 ms so Volley's threads can post answers.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Starts, as the system would, each service that the app has asked to start. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Reread each round, so services started by these services run too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each service is started with flags 0 and start id 1.
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }
}

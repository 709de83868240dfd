package com.solvotec.yfyandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvotec.hrstub.HrServer;
import com.solvotec.yfyandroid.common.UserCenter;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Starts the HR server stand-in on a free port, points the JVM's HTTPS proxy at it, trusts its certificate
 * and resets the app's UserCenter singleton, so each test starts from the seed and an empty store.
 */
public class ServerRule extends ExternalResource {

    public HrServer server;
    private String oldHost;
    private String oldPort;
    private SSLSocketFactory oldFactory;

    @Override
    protected void before() throws Exception {
        server = new HrServer();
        server.start(0);
        oldHost = System.getProperty("https.proxyHost");
        oldPort = System.getProperty("https.proxyPort");
        oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(HrServer.sslContext().getSocketFactory());
        resetStore();
    }

    /** Restarts the stand-in on a copy of the seed that the change has altered. */
    public void reseed(Consumer<JsonObject> change) throws IOException {
        JsonObject seed = JsonParser.parseReader(new FileReader("stubs/hrstub-seed.json")).getAsJsonObject();
        change.accept(seed);
        File file = File.createTempFile("hrstub-seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new HrServer(file);
        server.start(0);
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /** Drops the UserCenter singleton, so the next use reads the stored data again, as after a restart. */
    public static void resetStore() throws ReflectiveOperationException {
        Field instance = UserCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    protected void after() {
        server.stop();
        restore("https.proxyHost", oldHost);
        restore("https.proxyPort", oldPort);
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds. A condition that throws
     * (its views or data not there yet) is taken as not met, and its last error is the failure's cause.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Throwable last = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException | AssertionError e) {
                last = e;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s", last);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

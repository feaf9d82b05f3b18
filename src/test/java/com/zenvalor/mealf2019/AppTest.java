package com.zenvalor.mealf2019;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.device.Device;
import stubs.server.BackendServer;

/** Runs a job from the start: the launcher on the device stand-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    protected Device device;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void launch() {
        BackendServer.reset();
        freshProcess();
        device = new Device();
        device.launch();
    }

    @After
    public void close() {
        device.close();
    }

    /** Each test is a fresh install: the app's database helper singleton would outlive Robolectric's reset. */
    public static void freshProcess() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zenvalor.mealf2019.db.IceDBHelper.class, "mInstance", null);
        // so would the file provider's roots, which point into the previous test's storage
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // the app's folders (FileUtils) keep the storage path of the first test: the device keeps one storage for the run
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(STORAGE);
    }

    private static final java.nio.file.Path STORAGE;

    static {
        try {
            STORAGE = java.nio.file.Files.createTempDirectory("device-storage");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private android.net.NetworkInfo network;

    /** Takes the device's network away, or gives back the one it had. */
    protected void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) device.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (!online) network = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    protected String run(String... commands) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String c : commands) out.append(device.command(c)).append('\n');
        return out.toString();
    }

    protected void assertScreen(String activity) {
        String screen = device.screen();
        assertTrue(screen, screen.startsWith("activity: " + activity + "\n"));
    }

    /** Another device, user or the organizer calls the backend stand-in with one operation; returns its answer. */
    protected static String call(String query) throws Exception {
        try (java.io.InputStream in = new java.net.URL("https://api.example/api/user.php?" + query).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Whether the server holds, under that name, a row with these keys and values. */
    protected static boolean holds(String name, String... kv) throws Exception {
        org.json.JSONArray a = new org.json.JSONArray(BackendServer.state(name));
        for (int i = 0; i < a.length(); i++) {
            boolean all = true;
            for (int k = 0; k < kv.length; k += 2) all &= kv[k + 1].equals(a.getJSONObject(i).optString(kv[k]));
            if (all) return true;
        }
        return false;
    }

    /** Logs in as the user the backend stand-in holds and waits for Home. */
    protected void loginAsDemo() throws Exception {
        run("wait 6", "type edt_email demo@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15");
    }
}

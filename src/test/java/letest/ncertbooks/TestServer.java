package letest.ncertbooks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/** Test helper: one content server stand-in for the run; each test's app points api_url at it. */
public class TestServer {
    private static ContentServer server;

    /** Starts the server once, points the api_url setting at it and forgets earlier tests' preferences. */
    public static String start() throws Exception {
        if (server == null) {
            server = ContentServer.start(0, new File("stubs/server/data.json"));
        }
        Field prefs = Class.forName("letest.ncertbooks.utils.prefs.PreferenceStore").getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // AppCompat keeps the night mode and the screens it applies to in statics: start each test in day mode with none.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("api_url", server.getBaseUrl()).commit();
        return server.getBaseUrl();
    }

    /** Runs the main looper until condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}

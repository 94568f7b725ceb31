package council.belfast.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.stubserver.StubServer;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Test wiring: AsyncTasks run inline, the replacement server runs on a free port and ws_url points at it. */
public final class TestSupport {
    public static StubServer server;

    public static StubServer startServer(File bundleDir) {
        // Each test starts like a new process: no cached texts or client, and the database helper
        // singleton is made anew for the new application and database
        MCSApplication.textMessages = null;
        MCSApplication.client = null;
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StubServer.start(0, new File("stubs/server/data"), bundleDir);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ws_url", server.url()).commit();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher and lets the start-up tasks finish. */
    public static SplashScreenActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        return splash;
    }

    /** The activity that the given one started, created and resumed as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}

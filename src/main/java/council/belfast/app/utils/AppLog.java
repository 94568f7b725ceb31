/*
 * Thin wrappers over android.util.Log tagged with the caller class's simple name; log and debug
 * both write at debug level.
 */
package council.belfast.app.utils;

import android.util.Log;

public class AppLog {
    public static void log(Class<?> c, String msg) {
        Log.d(c.getSimpleName(), msg);
    }

    public static void debug(Class<?> c, String msg) {
        Log.d(c.getSimpleName(), msg);
    }

    public static void info(Class<?> c, String msg) {
        Log.i(c.getSimpleName(), msg);
    }
}

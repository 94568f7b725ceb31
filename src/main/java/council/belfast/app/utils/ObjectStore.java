/*
 * Saves and loads single objects with Java serialisation, one per file in the app's private files
 * directory, named by the name plus an optional suffix. Both operations log and swallow failures:
 * a read returns null when the file is missing or unreadable, and a failed write gives the caller
 * no sign.
 */
package council.belfast.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialisation of objects to files in the files dir. */
public class ObjectStore {
    private static File file(String name, Context context, String suffix) {
        // A null suffix adds nothing, so name client with suffix .ser maps to client.ser, and with
        // null to client.
        return new File(context.getFilesDir(), name + (suffix == null ? "" : suffix));
    }

    public static Object readObject(String name, Context context, String suffix) {
        File f = file(name, context, suffix);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            AppLog.log(ObjectStore.class, "read failed: " + e);
            return null;
        }
    }

    public static void writeObject(Object obj, String name, Context context, String suffix) {
        // FileOutputStream truncates any existing file, so each write replaces the previous
        // object; objects that are not Serializable fail here and are only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name, context, suffix)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            AppLog.log(ObjectStore.class, "write failed: " + e);
        }
    }
}

/*
 * Static helpers tying together the default shared preferences, the client bundle unpacked under
 * the app's files directory, and the web-service calls that keep both current. syncClientData is
 * the main path: it needs a network, refreshes the stored token when it has expired, asks for the
 * client zip, and when the reply carries a newer version, or force is set, unpacks it over the
 * files directory and reloads settings through initClientSettings. initClientSettings caches the
 * client on MCSApplication and saves the wards and forms into ObjectStore. The bundle readers
 * build their paths from the files directory, the language code and the client name, so those
 * values must already be stored before reading.
 */
package council.belfast.app.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import council.belfast.app.MCSApplication;
import council.belfast.app.config.AppConstants;
import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.fragments.ReportLoader;
import council.belfast.app.pojos.APP_SETTINGS;
import council.belfast.app.pojos.CLIENT;
import council.belfast.app.pojos.CLIENT_PARAMS;
import council.belfast.app.pojos.LookupValues;
import council.belfast.app.pojos.ROOT_COMPONENT;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.pojos.WARDS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Preferences, bundle data, web-service token and usage helpers. */
public class AppPrefs {
    /**
     * US symbols keep the decimal separator a dot on every device locale; the pattern prints one
     * or two decimals, for example 3 gives "3.0" and 1.257 gives "1.26".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Every accessor here goes through the app's default preferences file, so these keys share one
     * namespace with any other code using the default preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Missing keys fall back to defaults: an empty string for access key, role, role id and device
     * token, 0 for client id and saved version code, and "EN" for the language.
     */
    public static String getAccessKey(Context context) {
        return prefs(context).getString("ACCESS_KEY", "");
    }

    public static int getClientId(Context context) {
        return prefs(context).getInt("client_id", 0);
    }

    /**
     * Callers lowercase this code to pick a folder, so the default "EN" selects the "en" language
     * folder.
     */
    public static String getLanguageCode(Context context) {
        return prefs(context).getString("Language_code", "EN");
    }

    public static String getUserRole(Context context) {
        return prefs(context).getString("User_Role", "");
    }

    public static String getUserRoleId(Context context) {
        return prefs(context).getString("pref_user_role_id", "");
    }

    public static String getDeviceToken(Context context) {
        return prefs(context).getString("device_token", "");
    }

    public static int getSavedVersionCode(Context context) {
        return prefs(context).getInt("version_code", 0);
    }

    public static void saveVersionCode(Context context, int versionCode) {
        // commit() writes to storage before returning, so the saved version code is persisted even
        // if the process ends right afterwards; its boolean result is ignored.
        prefs(context).edit().putInt("version_code", versionCode).commit();
    }

    public static String getAppDirectory(Context context) {
        // The app-private files directory is the root into which extractZip unpacks the bundle and
        // from which every bundle reader builds its path.
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getDeviceDetail(Context context) {
        // Produces text of the form maker, space, model, comma, then "Android" and the release
        // string; only Build constants are read.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isUserLoggedIn(Context context) {
        // Logged in means the stored user id is non-zero, so a never-set id of 0 reads as logged
        // out.
        return McsPreferences.getUserId(context) != 0;
    }

    public static boolean isEnabled(String value, String fallback) {
        // The fallback is used only when value is null, then "1" or any case of "true" counts as
        // enabled: (null, "TRUE") gives true, ("0", "1") gives false and ("yes", null) gives
        // false.
        String v = value != null ? value : fallback;
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public static void hideKeyboard(Activity activity, View view) {
        // Falls back to the currently focused view; when there is none, the keyboard is left as it
        // is.
        View v = view != null ? view : activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // Web service

    public static boolean isTokenValid(Context context) {
        // Valid only when a token is stored and its expiry, compared with System.currentTimeMillis
        // and so in epoch milliseconds, is still ahead; the default expiry 0 is always in the
        // past.
        return !prefs(context).getString("ws_token", "").isEmpty() && prefs(context).getLong("ws_token_expiry", 0) > System.currentTimeMillis();
    }

    public static void refreshToken(Context context) {
        try {
            JSONObject request = new JSONObject();
            // The token request itself is sent without a P_TOKEN field, carrying only the service
            // name, client id and access key.
            request.put("P_WS_NAME", "iGetToken");
            request.put("P_CLIENT_ID", getClientId(context));
            request.put("P_ACCESS_KEY", getAccessKey(context));
            JSONObject reply = new AsyncHelper(context).getJsonResponse(request.toString());
            // optInt gives 0 when P_RESULT is missing, so such a reply is ignored; a success reply
            // without P_TOKEN or P_TOKEN_EXPIRY throws JSONException, which is logged here and
            // leaves the old token in place.
            if (reply != null && reply.optInt("P_RESULT") == 1) {
                prefs(context).edit().putString("ws_token", reply.getString("P_TOKEN"))
                        .putLong("ws_token_expiry", reply.getLong("P_TOKEN_EXPIRY")).commit();
            }
        } catch (JSONException e) {
            AppLog.log(AppPrefs.class, "Token refresh failed: " + e);
        }
    }

    public static String buildRequest(Context context, String jsonParams) {
        try {
            JSONObject request = new JSONObject(jsonParams);
            // Any P_TOKEN already present is overwritten, and with no stored token the field is
            // sent as an empty string.
            request.put("P_TOKEN", prefs(context).getString("ws_token", ""));
            return request.toString();
        } catch (JSONException e) {
            // Params that are not valid JSON are returned unchanged and therefore go out without a
            // token.
            return jsonParams;
        }
    }

    /** True only when a newer bundle (or any, with force) was fetched and installed. */
    public static boolean syncClientData(CLIENT client, Context context, boolean force) {
        if (!isNetworkAvailable(context)) {
            // With no network the call returns false at once, without touching the token or the
            // bundle.
            return false;
        }
        try {
            if (!isTokenValid(context)) {
                // The outcome of the refresh is not checked; the request below goes out with
                // whatever token is stored afterwards.
                refreshToken(context);
            }
            JSONObject request = new JSONObject();
            request.put("P_WS_NAME", "iGetClientZip");
            request.put("P_CLIENT_ID", getClientId(context));
            request.put("P_ACCESS_KEY", getAccessKey(context));
            // A null client throws NullPointerException here, which the catch below turns into a
            // false result.
            request.put("P_ZIP_VERSION", client.getZIP_VERSION());
            JSONObject reply = new AsyncHelper(context).getJsonResponse(buildRequest(context, request.toString()));
            // Both versions are parsed as integers: installed "4" with reply "5" installs, reply
            // "4" is skipped unless force is true; with force the comparison is short-circuited,
            // and a non-numeric version otherwise throws NumberFormatException, which yields
            // false.
            if (reply != null && reply.optInt("P_RESULT") == 1 && reply.has("ZIP_FILE")
                    && (force || Integer.parseInt(reply.getString("ZIP_VERSION")) > Integer.parseInt(client.getZIP_VERSION()))) {
                // Unpacking must come before initClientSettings, because that method reads the
                // files just written.
                extractZip(Base64.decode(reply.getString("ZIP_FILE"), Base64.DEFAULT), context);
                initClientSettings(context);
                return true;
            }
        } catch (Exception e) {
            // Every failure, whether JSON, number parsing, Base64 decoding or file writing, is
            // logged and ends in false.
            AppLog.log(AppPrefs.class, "Client sync failed: " + e);
        }
        return false;
    }

    // Bundle data

    public static void extractZip(byte[] zip, Context context) throws IOException {
        // Entries are written relative to the files directory, replacing any existing file of the
        // same name.
        File dir = new File(getAppDirectory(context));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File f = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Creating the parent folders lets a file entry be written even when its folder
                // has no entry of its own or is listed after it.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    // read returns -1 at the end of the current entry, which ends the copy of that
                    // entry before the next getNextEntry call.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            AppLog.log(AppPrefs.class, "Unzip failed: " + e);
            // The error is logged and rethrown, so the caller still sees it; files written before
            // the failure remain on disk.
            throw e;
        }
    }

    private static <T> T readJson(Context context, String name, Class<T> type) {
        // Paths are joined with "/" under the files directory, so name is relative to the bundle
        // root.
        return ReportLoader.readJson(getAppDirectory(context) + "/" + name, type);
    }

    public static CLIENT getClient(Context context) {
        return readJson(context, AppConstants.CLIENT_FILE, CLIENT.class);
    }

    public static String getClientName(Context context) {
        CLIENT client = getClient(context);
        // Returns "" when the client file or its name is missing, which getLookupValues then turns
        // into a path with an empty client segment.
        return client == null || client.getCLIENT_NAME() == null ? "" : client.getCLIENT_NAME();
    }

    private static String languageFolder(Context context) {
        // For language code "EN" the result is the files directory, the language folder, then
        // "en/", always with a trailing slash.
        return getAppDirectory(context) + "/" + AppConstants.LANGUAGE_FOLDER + "/" + getLanguageCode(context).toLowerCase() + "/";
    }

    public static TEXT_MESSAGES getTextMessages(Context context) {
        if (MCSApplication.textMessages != null) {
            // Once the cache on MCSApplication is set it is returned as is; this method never
            // refreshes it after a language change or a new bundle.
            return MCSApplication.textMessages;
        }
        // This branch does not fill the cache, so each call without one parses the files again.
        return new ReportLoader(context).parseTextMessages(languageFolder(context));
    }

    public static CLIENT_PARAMS getClientParams(Context context) {
        // Parsed afresh on every call; nothing is cached.
        return new ReportLoader(context).parseClientParams(languageFolder(context));
    }

    public static LookupValues getLookupValues(Context context) {
        // The lookup folder is chosen by the lowercased client name, so the client file must be
        // readable for the right folder to be found.
        return new ReportLoader(context).loadLookupValues(getAppDirectory(context) + "/" + AppConstants.LOOKUP_FOLDER + "/" + getClientName(context).toLowerCase() + "/");
    }

    public static APP_SETTINGS getAppSettings(Context context) {
        return readJson(context, "app_settings.json", APP_SETTINGS.class);
    }

    public static void initClientSettings(Context context) {
        // Set even when the file cannot be read, in which case the cached client becomes whatever
        // readJson returned for the failure.
        MCSApplication.client = getClient(context);
        WARDS wards = readJson(context, "wards.json", WARDS.class);
        if (wards != null) {
            // Stored under "WARDS", the same key WardLocationFragment reads with
            // WARDS.class.getSimpleName(); a missing wards file leaves any earlier stored copy
            // untouched.
            ObjectStore.writeObject(wards, "WARDS", context, null);
        }
        ROOT_COMPONENT root = readJson(context, "forms.json", ROOT_COMPONENT.class);
        APP_SETTINGS settings = getAppSettings(context);
        if (root != null && settings != null && settings.getForms() != null) {
            // Saved only when both the forms and the settings with their form ids were read; the
            // suffix is "_" plus the form id, so id "12" gives "_12".
            ObjectStore.writeObject(root, "ROOT_COMPONENT", context, "_" + settings.getForms().getMOBILE_WORKER_FORMS());
        }
    }

    // Usage statistics

    public static void recordUsage(Context context, ContentValues values) {
        // Each call opens the shared helper's database, inserts one row into the usage table and
        // closes it again, so rows are written one at a time.
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        SQLiteDatabase d = db.openWritableDatabase();
        db.insert(d, "usage", values);
        d.close();
    }

    public static void clearTapHistory(Context context) {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        SQLiteDatabase d = db.openWritableDatabase();
        // The rows are removed by the helper's clearUsage, and the connection is closed straight
        // after, as in recordUsage.
        db.clearUsage(d);
        d.close();
    }
}

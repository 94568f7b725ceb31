/*
 * Handles push registration with Google Cloud Messaging. checkPlayServices tells whether Google
 * Play services is usable on the device, registerInBackground obtains a registration id for the
 * fixed sender and stores it, and getRegistrationId reads it back. The id is kept in the default
 * preferences under both registration_id and device_token.
 */
package council.belfast.app.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/** Push registration through Google Play services. */
public class PlayServicesHelper {
    private static final String SENDER_ID = "731406538273";

    /**
     * Returns an empty string until a registration has succeeded.
     */
    public static String getRegistrationId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("registration_id", "");
    }

    public static boolean checkPlayServices(Activity activity) {
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any code other than SUCCESS, including states the user could resolve, is logged and
        // reported as false.
        if (code != ConnectionResult.SUCCESS) {
            AppLog.log(PlayServicesHelper.class, "Play services unavailable: " + code);
            return false;
        }
        return true;
    }

    /** Called off the UI thread, so it registers synchronously. */
    public static void registerInBackground(Context context) {
        try {
            // register does network I/O and blocks; on IOException nothing is stored and any
            // earlier ids stay.
            String regId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("registration_id", regId).putString("device_token", regId).commit();
        } catch (IOException e) {
            AppLog.log(PlayServicesHelper.class, "Registration failed: " + e);
        }
    }
}

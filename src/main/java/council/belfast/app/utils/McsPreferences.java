/*
 * Stores and reads a user's profile fields, ids, password and key/iv strings as string entries in
 * one store. Each static method opens a new EncryptedPreferences over "mcs-preferences" with the
 * same key name and flag, then makes one put or getString call. Setters and getters pair up only
 * through the literal key they share, so renaming a key on one side alone would leave the getter
 * unable to see the value. No instance is kept between calls, so the store itself is the only
 * shared state. Integer ids are written as decimal text and parsed back on read.
 */
package council.belfast.app.utils;

import android.content.Context;
import council.belfast.app.config.AppConstants;

/**
 * Reads and writes user and session values in the encrypted "mcs-preferences" store.
 */
public class McsPreferences {

    /**
     * The key comes from AppConstants.STORED_VALUE_KEY rather than a literal, so this getter
     * matches setStoredValue only while both keep using that constant.
     */
    public static String getStoredValue(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString(AppConstants.STORED_VALUE_KEY);
    }

    /**
     * The int becomes decimal text by string concatenation, which getUserId parses back: 42 is
     * stored as "42", and a negative id such as -7 keeps its sign as "-7".
     */
    public static void setUserId(Context context, int userId) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("user_id", userId + "");
    }

    public static void setStoredValue(Context context, String value) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put(AppConstants.STORED_VALUE_KEY, value);
    }

    /**
     * Unlike most setters here, this one takes the Context second, so callers pass the key string
     * first.
     */
    public static void setPublicKey(String pKey, Context ctx) {
        new EncryptedPreferences(ctx, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_public_key", pKey);
    }

    public static String getPublicKey(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_public_key");
    }

    /**
     * Stored under "guest_user_id", apart from "user_id", so setting one id leaves the other
     * unchanged; getGuestUserId reads it back with the same conversion.
     */
    public static void setGuestUserId(Context context, int guest_Id) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("guest_user_id", guest_Id + "");
    }

    /**
     * This writes under "pref_sk_value", the key getSkValue reads.
     */
    public static void setSkValue(Context context, String skValue) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_sk_value", skValue);
    }

    /**
     * The Context is second here too. The value lives under "pref_webservice_iv", a different key
     * from the "pref_iv_value" used by setIvValue and getIvValue, so the two iv strings never
     * overwrite each other.
     */
    public static void setWebserviceIv(String webServiceIv, Context ctx) {
        new EncryptedPreferences(ctx, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_webservice_iv", webServiceIv);
    }
    public static String getWebserviceIv(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_webservice_iv");
    }

    public static void setIvValue(Context context, String iv_value) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_iv_value", iv_value);
    }

    public static String getSkValue(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_sk_value");
    }

    /**
     * Written under the plain key "password", the literal getPassword reads.
     */
    public static void setPassword(Context context, String password) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("password", password);
    }

    public static String getIvValue(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_iv_value");
    }

    public static void setUserEmail(Context context, String mail) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_user_email", mail);
    }

    public static String getPassword(Context context) {

        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("password");
    }

    public static void setUserFirstName(Context context, String firstName) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("user_first_name", firstName);
    }

    public static String getUserEmail(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_user_email");
    }

    public static void setUserLastName(Context context, String lastName) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("user_last_name", lastName);
    }

    public static String getUserFirstName(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("user_first_name");
    }

    public static void setUserMobileNo(Context context, String mobileNo) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("user_mobile_no", mobileNo);
    }
    /**
     * The caller's string is stored as given, and getUserDetails returns it from "user_details"
     * without parsing it.
     */
    public static void setUserDetails(Context context, String userDetails) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("user_details", userDetails);
    }

    public static String getUserLastName(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("user_last_name");
    }

    /**
     * Address, city and postcode keys use the "pref_user_" prefix, while the name and mobile keys
     * use "user_"; each getter below repeats its setter's exact literal.
     */
    public static void setUserAddr1(Context context, String addr1) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_user_addr1", addr1);
    }

    public static String getUserMobileNo(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("user_mobile_no");
    }

    public static void setUserAddr2(Context context, String addr2) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_user_addr2", addr2);
    }

    /**
     * An empty stored string yields 0. Any other text goes to Integer.parseInt, so text that is
     * not a decimal int, or that lies outside int range, throws NumberFormatException. For
     * example, "42" gives 42 and "" gives 0.
     */
    public static int getUserId(Context context) {
        String id = new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("user_id");
        return id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    public static void setUserCity(Context context, String city) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_user_city", city);
    }

    /**
     * Uses the same conversion as getUserId but reads "guest_user_id". An empty value and a stored
     * "0" both return 0, so callers cannot tell them apart.
     */
    public static int getGuestUserId(Context context) {
        String id = new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("guest_user_id");
        return id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    public static void setUserPostcode(Context context, String code) {
        new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).put("pref_user_postcode", code);
    }

    public static String getUserAddr1(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_user_addr1");
    }

    public static String getUserAddr2(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_user_addr2");
    }

    public static String getUserCity(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_user_city");
    }

    public static String getUserPostcode(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("pref_user_postcode");
    }
    /**
     * Returns the raw "user_details" string written by setUserDetails; any structure inside it is
     * left to the caller.
     */
    public static String getUserDetails(Context context) {
        return new EncryptedPreferences(context, "mcs-preferences", "PREFERENCES_SECRET_KEY", true).getString("user_details");
    }
}

/*
 * Shared string constants for the folder names inside the bundle, the zip file name, a preferences
 * key and a client file name.
 */
package council.belfast.app.config;

public final class AppConstants {
    public static final String LANGUAGE_FOLDER = "language";
    public static final String LOOKUP_FOLDER = "lookup";
    public static final String ZIP_FILE_NAME = "client_bundle.zip";
    public static final String STORED_VALUE_KEY = "stored_value";
    public static final String CLIENT_FILE = "0e2q4c479332c91228v4e053363903ycadg4c9e2";
}

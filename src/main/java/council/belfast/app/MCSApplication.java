/*
 * Keeps process-wide state in static fields that every screen reads directly: the client, the text
 * messages, colour strings passed to Color.parseColor, and a header height worked out once at
 * startup. The default colours are "#RRGGBB" strings because that is the form parseColor accepts.
 */
package council.belfast.app;

import android.app.Application;

import council.belfast.app.pojos.CLIENT;
import council.belfast.app.pojos.TEXT_MESSAGES;

/** App-wide state: client, texts and the colours of the current language. */
public class MCSApplication extends Application {
    public static TEXT_MESSAGES textMessages;
    public static CLIENT client;
    public static String fontColour = "#333333";
    public static String backgroundColor = "#FFFFFF";
    public static String themeColor = "#1565C0";
    public static String titleColor = "#0D47A1";
    public static String tabSelectBackground = "#1565C0";
    public static String tabSelectFont = "#FFFFFF";
    public static String primaryColor = "#1565C0";
    public static String headerFontColor = "#212121";
    public static int headerHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // One tenth of the screen height in pixels, for example 1920 / 10 = 192, with integer
        // division dropping any remainder. It is set before any activity exists, because
        // Application.onCreate runs first.
        headerHeight = getResources().getDisplayMetrics().heightPixels / 10;
    }
}

/*
 * Sends one JSON request body by HTTP POST and returns the reply parsed as a JSONObject, or null
 * when any step fails. The target URL comes from the ws_url default preference when it is set, and
 * otherwise from the ws_url string resource; the tests point the preference at their local server.
 * The call blocks on network I/O, so callers must run it off the main thread.
 */
package council.belfast.app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.hume.council.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Posts a JSON request to the web service and parses the JSON reply. */
public class AsyncHelper {
    private final Context context;

    public AsyncHelper(Context context) {
        this.context = context;
    }

    public JSONObject getJsonResponse(String request) {
        HttpURLConnection conn = null;
        try {
            String url = PreferenceManager.getDefaultSharedPreferences(context).getString("ws_url", null);
            // Only a missing preference (null) falls back to the built-in resource URL.
            conn = (HttpURLConnection) new URL(url != null ? url : context.getString(R.string.ws_url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            // Closing the stream ends the request body; getInputStream then sends it and waits for
            // the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                // Copies the reply in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            // The whole body must be one JSON object; an array or malformed text throws and ends
            // in the null return.
            return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLog.log(AsyncHelper.class, "Request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

package council.belfast.app.fragments;

import android.content.Context;

import com.google.gson.Gson;

import council.belfast.app.pojos.CLIENT_PARAMS;
import council.belfast.app.pojos.LookupValues;
import council.belfast.app.pojos.TEXT_MESSAGES;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/** Reads the lookup values, client params and texts of a bundle folder (ending in "/"); null when unreadable. */
public class ReportLoader {

    public ReportLoader(Context context) {
    }

    public LookupValues loadLookupValues(String folder) {
        return readJson(folder + "lookup_values.json", LookupValues.class);
    }

    public CLIENT_PARAMS parseClientParams(String folder) {
        return readJson(folder + "client_params.json", CLIENT_PARAMS.class);
    }

    public TEXT_MESSAGES parseTextMessages(String folder) {
        return readJson(folder + "text_messages.json", TEXT_MESSAGES.class);
    }

    /** Gson read of a bundle file; null when it is missing or unreadable. */
    public static <T> T readJson(String path, Class<T> type) {
        if (!new File(path).exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

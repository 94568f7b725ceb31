package council.belfast.app.fragments;

import android.content.Context;

import com.google.gson.Gson;

import council.belfast.app.pojos.CLIENT_PARAMS;
import council.belfast.app.pojos.LookupValues;
import council.belfast.app.pojos.TEXT_MESSAGES;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/** Reads the lookup values, client params and texts of a bundle folder (ending in "/"); null when unreadable. */
public class ReportLoader {

    public ReportLoader(Context context) {
    }

    public LookupValues loadLookupValues(String folder) {
        try (Reader reader = new InputStreamReader(new FileInputStream(folder + "lookup_values.json"), "UTF-8")) {
            return new Gson().fromJson(reader, LookupValues.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CLIENT_PARAMS parseClientParams(String folder) {
        try (Reader reader = new InputStreamReader(new FileInputStream(folder + "client_params.json"), "UTF-8")) {
            return new Gson().fromJson(reader, CLIENT_PARAMS.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public TEXT_MESSAGES parseTextMessages(String folder) {
        try (Reader reader = new InputStreamReader(new FileInputStream(folder + "text_messages.json"), "UTF-8")) {
            return new Gson().fromJson(reader, TEXT_MESSAGES.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

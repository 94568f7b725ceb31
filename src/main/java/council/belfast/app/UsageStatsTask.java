/*
 * Uploads recorded tap history to the iUsageStats web service, then moves the splash screen on to
 * StartupActivity. sendUsageStats fills a WS_PARAMS with the access key, app version, client id,
 * device detail and tap history. It serialises these with Gson using the WsParamsTypeToken type,
 * renews the token if needed, and posts the request through AsyncHelper.
 */
package council.belfast.app;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import council.belfast.app.pojos.WS_PARAMS;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.AsyncHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class UsageStatsTask extends AsyncTask<Void, Void, Boolean> {
    final SplashScreenActivity activity;

    UsageStatsTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return sendUsageStats(voids);
    }

    /**
     * Returns false only for a P_RESULT other than 1. A null response, one without P_RESULT, a
     * JSON error or an APP_VERSION that is not a number all count as true. Tap history is cleared
     * only on 1.
     */
    protected Boolean sendUsageStats(Void... voids) {
        try {
            AsyncHelper jParser = new AsyncHelper(this.activity);
            WS_PARAMS mWsParams = new WS_PARAMS();
            mWsParams.setP_ACCESS_KEY(AppPrefs.getAccessKey(this.activity));
            // APP_VERSION goes through float and decimalFormat before becoming a Double. A
            // non-numeric value throws NumberFormatException, caught below like a JSON error.
            mWsParams.setP_APP_VERSION(Double.valueOf(AppPrefs.decimalFormat.format(Float.parseFloat(MCSApplication.client.getAPP_VERSION()))));
            mWsParams.setP_CLIENT_ID(AppPrefs.getClientId(this.activity));
            mWsParams.setP_DEVICE_DETAIL(AppPrefs.getDeviceDetail(this.activity));
            mWsParams.setP_WS_NAME("iUsageStats");
            mWsParams.setP_TAP_HISTORY(SplashScreenActivity.getTapHistory(this.activity));
            // The TypeToken gives Gson the declared WS_PARAMS type to serialise against.
            WsParamsTypeToken ws_token = new WsParamsTypeToken(this);
            Type ws_type = ws_token.getType();
            Gson parser = new Gson();
            String ws_params_string = parser.toJson(mWsParams, ws_type);
            // Token validity is checked, and the token renewed, before the request is built and
            // sent.
            if (!AppPrefs.isTokenValid(this.activity)) {
                AppPrefs.refreshToken(this.activity);
            }
            // This runs on the background thread; the response decides the return value as the
            // method comment describes.
            JSONObject json = jParser.getJsonResponse(AppPrefs.buildRequest(this.activity, ws_params_string));
            AppLog.log(getClass(), "=======json response======" + json);
            if (json != null && json.has("P_RESULT")) {
                if (json.getInt("P_RESULT") == 1) {
                    AppPrefs.clearTapHistory(this.activity);
                    return true;
                }
                return false;
            }
            return true;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onUsageStatsSent(success);
    }

    /**
     * success only reaches the super call. StartupActivity is opened and the splash finished for
     * true and false alike.
     */
    protected void onUsageStatsSent(Boolean success) {
        super.onPostExecute(success);
        Intent intent = new Intent(this.activity.context, StartupActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

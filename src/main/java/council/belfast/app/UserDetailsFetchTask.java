/*
 * Fetches the logged-in user's details from the iGetUserDetails web service, stores them, and
 * moves the splash screen on. The background step sends the timezone offset, user and client ids,
 * access key and device detail, renewing the token first if it is invalid. The main-thread step
 * saves the USER_DETAILS object and shows a logout alert when asked to. Otherwise it saves profile
 * fields and then starts UsageStatsTask or StartupActivity. The progress bar is shown in
 * onPreExecute and hidden at the end of handleUserDetails.
 */
package council.belfast.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import council.belfast.app.pojos.CLIENT;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AlertHelper;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.AsyncHelper;
import council.belfast.app.utils.McsPreferences;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailsFetchTask extends AsyncTask<String, String, JSONObject> {
    /**
     * Holds the last response; it is null unless getJsonResponse has returned an object.
     */
    JSONObject result;
    final SplashScreenActivity activity;
    AsyncHelper jsonParser;

    UserDetailsFetchTask(SplashScreenActivity activity) {
        this.activity = activity;
        this.jsonParser = new AsyncHelper(activity);
    }

    protected JSONObject fetchUserDetails(String... params) {
        try {
            TimeZone tz = new GregorianCalendar().getTimeZone();
            int rawOffset = tz.getRawOffset();
            this.jsonParser = new AsyncHelper(this.activity);
            JSONObject jsonObject = new JSONObject();
            // toMillis leaves milliseconds unchanged, so dividing by 1000 sends whole seconds. For
            // example, a raw offset of 3600000 ms (UTC+1) is sent as 3600. getRawOffset excludes
            // daylight saving.
            jsonObject.put("P_USER_TIMEZONE_OFFSET", TimeUnit.MILLISECONDS.toMillis(rawOffset) / 1000);
            jsonObject.put("P_USER_ID", McsPreferences.getUserId(this.activity));
            jsonObject.put("P_CLIENT_ID", AppPrefs.getClientId(this.activity));
            jsonObject.put("P_OUTPUT_FORMAT", "JSON");
            jsonObject.put("P_ACCESS_KEY", AppPrefs.getAccessKey(this.activity));
            jsonObject.put("P_WS_NAME", "iGetUserDetails");
            jsonObject.put("P_DEVICE_DETAIL", AppPrefs.getDeviceDetail(this.activity));
            // Token validity is checked, and the token renewed, before the request is built and
            // sent.
            if (!AppPrefs.isTokenValid(this.activity)) {
                AppPrefs.refreshToken(this.activity);
            }
            // A JSONException from any put skips the request and returns the earlier result, which
            // is null on a fresh task.
            this.result = this.jsonParser.getJsonResponse(AppPrefs.buildRequest(this.activity, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.result;
    }

    /**
     * Runs on the main thread with the response from fetchUserDetails, which may be null.
     */
    protected void handleUserDetails(JSONObject json) {
        try {
            // A null response, or one without USER_DETAILS, skips all storing and goes to the
            // navigation choice in the last else branch.
            if (json != null && !json.equals("") && json.has("USER_DETAILS")) {
                JSONObject details_json = json.getJSONObject("USER_DETAILS");
                // The whole details object is saved as a string before any field is read, so it is
                // stored on the logout path too.
                McsPreferences.setUserDetails(this.activity, details_json.toString());
                AppLog.log(getClass(), "----json format user details============" + details_json);
                // Without a LOGOUT key, only the raw details saved above are kept. The individual
                // profile fields below are not written, and navigation proceeds.
                if (details_json.has("LOGOUT")) {
                    if (details_json.getInt("LOGOUT") == 1) {
                        // When LOGOUT is 1, the next screen is left to logoutListener. If
                        // LOGOUT_MSG is missing or no user is logged in, no alert is shown, no
                        // screen is opened, and only the progress bar is hidden.
                        if (details_json.has("LOGOUT_MSG") && AppPrefs.isUserLoggedIn(this.activity)) {
                            AlertHelper alertHelper = new AlertHelper(this.activity);
                            AppPrefs.getClient(this.activity.context);
                            TEXT_MESSAGES mTextMessages = AppPrefs.getTextMessages(this.activity);
                            alertHelper.showAlert(mTextMessages.getCOMMON_MESSAGE(), details_json.getString("LOGOUT_MSG"), mTextMessages.getOK_BUTTON(), this.activity.logoutListener);
                        }
                    } else {
                        // Each field below is written only when present, with one exception. A
                        // missing P_ACCESS_ROLES, ADDR1, ADDR2, CITY or POSTCODE is cleared to an
                        // empty string, so older values do not remain. Missing EMAIL, names,
                        // MOBILE, role, council, region and country keep their stored values.
                        if (details_json.has("P_USER_ID")) {
                            McsPreferences.setUserId(this.activity, details_json.getInt("P_USER_ID"));
                        }
                        if (details_json.has("P_ROLE")) {
                            this.activity.preferences.edit().putString("User_Role", details_json.getString("P_ROLE")).commit();
                            AppLog.log(getClass(), "===P_ROLE=====" + details_json.getString("P_ROLE"));
                        }
                        if (details_json.has("P_ROLE_ID")) {
                            this.activity.preferences.edit().putString("pref_user_role_id", details_json.getString("P_ROLE_ID")).commit();
                            AppLog.log(getClass(), "===P_ROLE_ID=====" + details_json.getString("P_ROLE_ID"));
                        }
                        if (details_json.has("P_ACCESS_ROLES")) {
                            this.activity.preferences.edit().putString("pref_access_role_ids", details_json.getString("P_ACCESS_ROLES")).commit();
                            AppLog.log(getClass(), "===P_ROLE_ID=====" + details_json.getString("P_ACCESS_ROLES"));
                        } else {
                            this.activity.preferences.edit().putString("pref_access_role_ids", "").commit();
                        }
                        if (details_json.has("COUNCIL_ID")) {
                            this.activity.preferences.edit().putString("user_selected_council_code", details_json.getString("COUNCIL_ID")).commit();
                        }
                        if (details_json.has("EMAIL")) {
                            McsPreferences.setUserEmail(this.activity, details_json.getString("EMAIL"));
                        }
                        if (details_json.has("FIRST_NAME")) {
                            McsPreferences.setUserFirstName(this.activity, details_json.getString("FIRST_NAME"));
                        }
                        if (details_json.has("LAST_NAME")) {
                            McsPreferences.setUserLastName(this.activity, details_json.getString("LAST_NAME"));
                        }
                        if (details_json.has("REGION_ID")) {
                            this.activity.preferences.edit().putString("user_region_id", details_json.getString("REGION_ID")).commit();
                        }
                        if (details_json.has("USER_COUNTRY")) {
                            this.activity.preferences.edit().putString("user_selected_country_code", details_json.getString("USER_COUNTRY")).commit();
                        }
                        if (details_json.has("ADDR1")) {
                            McsPreferences.setUserAddr1(this.activity, details_json.getString("ADDR1"));
                        } else {
                            McsPreferences.setUserAddr1(this.activity, "");
                        }
                        if (details_json.has("ADDR2")) {
                            McsPreferences.setUserAddr2(this.activity, details_json.getString("ADDR2"));
                        } else {
                            McsPreferences.setUserAddr2(this.activity, "");
                        }
                        if (details_json.has("CITY")) {
                            McsPreferences.setUserCity(this.activity, details_json.getString("CITY"));
                        } else {
                            McsPreferences.setUserCity(this.activity, "");
                        }
                        if (details_json.has("MOBILE")) {
                            McsPreferences.setUserMobileNo(this.activity, details_json.getString("MOBILE"));
                        }
                        if (details_json.has("POSTCODE")) {
                            McsPreferences.setUserPostcode(this.activity, details_json.getString("POSTCODE"));
                        } else {
                            McsPreferences.setUserPostcode(this.activity, "");
                        }
                        // Usage stats go first only when the client has USAGE_COLLECTION "1" and
                        // taps were recorded; UsageStatsTask then opens StartupActivity itself.
                        // Otherwise StartupActivity is opened here and the splash finishes.
                        CLIENT mClient = AppPrefs.getClient(this.activity);
                        if (mClient != null && mClient.getUSAGE_COLLECTION() != null && mClient.getUSAGE_COLLECTION().equals("1") && this.activity.getTapHistoryCount() > 0) {
                            new UsageStatsTask(this.activity).execute();
                        } else {
                            Intent intent = new Intent(this.activity.context, StartupActivity.class);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                    }
                } else {
                    // Same navigation choice as above, reached when USER_DETAILS has no LOGOUT
                    // key.
                    CLIENT mClient2 = AppPrefs.getClient(this.activity);
                    if (mClient2 != null && mClient2.getUSAGE_COLLECTION() != null && mClient2.getUSAGE_COLLECTION().equals("1") && this.activity.getTapHistoryCount() > 0) {
                        new UsageStatsTask(this.activity).execute();
                    } else {
                        Intent intent = new Intent(this.activity.context, StartupActivity.class);
                        this.activity.startActivity(intent);
                        this.activity.finish();
                    }
                }
            } else {
                // Same navigation choice again, for a null response or one without USER_DETAILS.
                CLIENT mClient3 = AppPrefs.getClient(this.activity);
                if (mClient3 != null && mClient3.getUSAGE_COLLECTION() != null && mClient3.getUSAGE_COLLECTION().equals("1") && this.activity.getTapHistoryCount() > 0) {
                    new UsageStatsTask(this.activity).execute();
                } else {
                    Intent intent = new Intent(this.activity.context, StartupActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, including a LOGOUT or P_USER_ID that is not an integer.
            // No screen is opened, and the progress bar is still hidden below.
            e.printStackTrace();
        }
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        // Shown on the main thread before the request; handleUserDetails hides it on every path.
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... url) {
        return fetchUserDetails(url);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        handleUserDetails(json);
    }
}

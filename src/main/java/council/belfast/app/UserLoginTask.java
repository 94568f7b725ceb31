/*
 * Runs the sign-in request on a background thread and handles the reply on the main thread.
 * doInBackground builds an iLogin JSON body with the credentials, client id, access key and device
 * detail, refreshes the token if needed, and sends it through AsyncHelper. onPostExecute treats a
 * USER_DETAILS object as success and stores the user before opening MainActivity as a new task.
 * Otherwise it shows the server's P_MESSAGE, or the internet-check text when there is no reply.
 */
package council.belfast.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.AsyncHelper;
import council.belfast.app.utils.McsPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends iLogin (email, password); stores the user and opens MainActivity, or shows the refusal.
 */
class UserLoginTask extends AsyncTask<String, Void, JSONObject> {
    final UserLoginActivity activity;
    /**
     * Kept from doInBackground so onPostExecute can store the same values after a successful
     * login.
     */
    String email, password;

    UserLoginTask(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        this.email = params[0];
        this.password = params[1];
        try {
            JSONObject json = new JSONObject();
            json.put("P_WS_NAME", "iLogin");
            json.put("P_EMAIL", this.email);
            json.put("P_PASSWORD", this.password);
            json.put("P_CLIENT_ID", AppPrefs.getClientId(this.activity));
            json.put("P_ACCESS_KEY", AppPrefs.getAccessKey(this.activity));
            json.put("P_DEVICE_DETAIL", AppPrefs.getDeviceDetail(this.activity));
            // The token check and refresh run on this background thread before buildRequest is
            // called.
            if (!AppPrefs.isTokenValid(this.activity)) {
                AppPrefs.refreshToken(this.activity);
            }
            return new AsyncHelper(this.activity).getJsonResponse(AppPrefs.buildRequest(this.activity, json.toString()));
        } catch (JSONException e) {
            // A failure while building the JSON returns null, which onPostExecute shows as the
            // internet-check message.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // Success depends only on a USER_DETAILS object; a reply without one, or a null reply,
        // falls through to the alert.
        JSONObject user = json == null ? null : json.optJSONObject("USER_DETAILS");
        if (user != null) {
            // optInt gives 0 when P_USER_ID is absent or not a number, the same value the splash
            // logout writes.
            McsPreferences.setUserId(this.activity, user.optInt("P_USER_ID"));
            McsPreferences.setUserEmail(this.activity, this.email);
            McsPreferences.setPassword(this.activity, this.password);
            // commit writes synchronously, so the role and role id are stored before MainActivity
            // starts.
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("User_Role", user.optString("P_ROLE"))
                    .putString("pref_user_role_id", user.optString("P_ROLE_ID")).commit();
            Intent intent = new Intent(this.activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every earlier activity, so pressing back on
            // the main screen does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        TEXT_MESSAGES texts = this.activity.textMessages;
        // optString means a reply without P_MESSAGE shows an empty message instead of throwing.
        new AlertDialog.Builder(this.activity).setTitle(texts.getCOMMON_ALERT())
                .setMessage(json == null ? texts.getCOMMON_CHECK_YOUR_INTERNET() : json.optString("P_MESSAGE"))
                .setPositiveButton(texts.getOK_BUTTON(), new NoOpClickListener(this.activity)).show();
    }
}

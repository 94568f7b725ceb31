/*
 * Applies a chosen language and moves on from the startup screen. onPreExecute shows a progress
 * dialog. The background step reads the stored language code, parses client parameters and text
 * messages from that language's folder, and copies colours into MCSApplication statics. On the
 * main thread the dialog is closed. With no guest or user id stored, the login screen is shown;
 * otherwise the stored role id is aligned with the role name and MainActivity is started.
 */
package council.belfast.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import council.belfast.app.config.AppConstants;
import council.belfast.app.pojos.CLIENT_PARAMS;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.McsPreferences;

class LanguageLoadTask extends AsyncTask<Void, Void, Void> {
    final StartupActivity activity;
    ProgressDialog progressDialog;

    LanguageLoadTask(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "", this.activity.textMessages.getSETTING_LANGUAGE_UPDATE_INFO());
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadLanguageSettings(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLanguageLoad(result);
    }

    protected Void loadLanguageSettings(Void... args) {
        AppLog.log(getClass(), "-------------Default language--------" + this.activity.langCodes[this.activity.selectedIndex]);
        String lang = AppPrefs.getLanguageCode(this.activity.context);
        // The code comes from preferences rather than selectedIndex, which is why the listeners
        // commit Language_code before execute(). For example, code "CY" gives <app
        // directory>/<LANGUAGE_FOLDER>/cy/.
        String language_filepath = AppPrefs.getAppDirectory(this.activity.context) + "/" + AppConstants.LANGUAGE_FOLDER + "/" + lang.toLowerCase() + "/";
        AppLog.log(getClass(), "-----filepath-----" + language_filepath);
        try {
            // The parsed text messages replace MCSApplication.textMessages. Each colour below
            // overrides its static only when the parsed parameter is present with a value;
            // otherwise the previous colour stays.
            CLIENT_PARAMS client_PARAMS = this.activity.configParser.parseClientParams(language_filepath);
            MCSApplication.textMessages = this.activity.configParser.parseTextMessages(language_filepath);
            if (client_PARAMS.getFONT_COLOUR() != null && !client_PARAMS.getFONT_COLOUR().getVALUE().equals("")) {
                MCSApplication.fontColour = client_PARAMS.getFONT_COLOUR().getVALUE();
            }
            if (client_PARAMS.getBACKGROUND_COLOUR() != null && client_PARAMS.getBACKGROUND_COLOUR().getVALUE() != null) {
                MCSApplication.backgroundColor = client_PARAMS.getBACKGROUND_COLOUR().getVALUE();
            }
            if (client_PARAMS.getIOS_APP_THEME() != null && client_PARAMS.getIOS_APP_THEME().getVALUE() != null && !client_PARAMS.getIOS_APP_THEME().getVALUE().equals("")) {
                MCSApplication.themeColor = client_PARAMS.getIOS_APP_THEME().getVALUE();
                AppLog.log(getClass(), "===MCSApplication.APP_THEME_COLOR===" + client_PARAMS.getIOS_APP_THEME().getVALUE());
            }
            if (client_PARAMS.getTAB_SELECT_BACKGROUND() != null && !client_PARAMS.getTAB_SELECT_BACKGROUND().getVALUE().equals("")) {
                AppLog.log(getClass(), "client_PARAMS.getTAB_SELECT_BACKGROUND()---->" + client_PARAMS.getTAB_SELECT_BACKGROUND().getVALUE());
                MCSApplication.tabSelectBackground = client_PARAMS.getTAB_SELECT_BACKGROUND().getVALUE();
            }
            if (client_PARAMS.getTAB_SELECT_FONT() != null && !client_PARAMS.getTAB_SELECT_FONT().getVALUE().equalsIgnoreCase("")) {
                MCSApplication.tabSelectFont = client_PARAMS.getTAB_SELECT_FONT().getVALUE();
            }
            if (client_PARAMS.getTITLE_FONT_COLOR() != null && !client_PARAMS.getTITLE_FONT_COLOR().getVALUE().equalsIgnoreCase("")) {
                MCSApplication.titleColor = client_PARAMS.getTITLE_FONT_COLOR().getVALUE();
            }
            return null;
        } catch (Exception e) {
            // A parse failure is printed and the task still completes, so finishLanguageLoad runs
            // with whatever settings were applied before the failure.
            e.printStackTrace();
            return null;
        }
    }

    protected void finishLanguageLoad(Void result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.activity);
        int guestId = McsPreferences.getGuestUserId(this.activity);
        int userId = McsPreferences.getUserId(this.activity);
        // Both ids being 0 means neither a guest nor a user is stored, so the login screen is
        // shown instead of MainActivity.
        if (guestId == 0 && userId == 0) {
            this.activity.showUserLogin();
            return;
        }
        String roleId = AppPrefs.getUserRoleId(this.activity);
        SharedPreferences.Editor editor = null;
        // Brings pref_user_role_id in line with the role name. CITIZEN with a stored id other than
        // "1" is set to "2", and COUNCIL with an id other than "2" is set to "1". For example,
        // CITIZEN with "3" becomes "2", while CITIZEN with "1" is left unchanged.
        if (!roleId.equals("1") && AppPrefs.getUserRole(this.activity).equalsIgnoreCase("CITIZEN")) {
            editor = pref.edit().putString("pref_user_role_id", "2");
        } else if (!roleId.equals("2") && AppPrefs.getUserRole(this.activity).equalsIgnoreCase("COUNCIL")) {
            editor = pref.edit().putString("pref_user_role_id", "1");
        }
        if (editor != null) {
            editor.commit();
        }
        Intent i = new Intent(this.activity.context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(i);
        this.activity.finish();
    }
}

/*
 * Prepares app data off the main thread while the splash screen shows, then picks the next step.
 * syncAppData may start push registration and extracts the bundled client zip on first run or
 * after an app upgrade. It then stores the client id and access key and syncs client data,
 * returning that sync's outcome. onSetupFinished turns the outcome into an update alert, a
 * usage-stats upload, a StartupActivity launch or a UserDetailsFetchTask.
 */
package council.belfast.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.preference.PreferenceManager;

import council.belfast.app.config.AppConstants;
import council.belfast.app.pojos.CLIENT;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AlertHelper;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.McsPreferences;
import council.belfast.app.utils.PlayServicesHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class ZipSyncTask extends AsyncTask<Void, Void, Boolean> {
    final SplashScreenActivity activity;

    ZipSyncTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return syncAppData(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSetupFinished(result);
    }

    protected Boolean syncAppData(Void... args) {
        // Push registration is attempted only for a logged-in user (user id not 0) whose device
        // token or registration id is empty. Without Play Services this is only logged; with them,
        // registration starts only while the registration id is empty.
        if ((AppPrefs.getDeviceToken(this.activity).isEmpty() || PlayServicesHelper.getRegistrationId(this.activity).isEmpty()) && McsPreferences.getUserId(this.activity) != 0) {
            if (!PlayServicesHelper.checkPlayServices(this.activity)) {
                AppLog.log(getClass(), "No valid Google Play Services APK found.");
            } else if (PlayServicesHelper.getRegistrationId(this.activity).isEmpty()) {
                PlayServicesHelper.registerInBackground(this.activity);
            }
        }
        try {
            File zipfile = new File(AppPrefs.getAppDirectory(this.activity.context) + "/" + AppConstants.CLIENT_FILE);
            PackageInfo pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            int updatedVersionCode = pInfo.versionCode;
            int prevVersionCode = AppPrefs.getSavedVersionCode(this.activity);
            AppLog.log(getClass(), "####updatedVersionCode####" + updatedVersionCode);
            AppLog.log(getClass(), "####prevVersionCode####" + prevVersionCode);
            // && binds tighter than ||, so extraction runs when the client file is absent or the
            // installed version code is higher than the saved one. For example, saved 5 and
            // installed 6 extracts even though the file exists, while 6 and 6 with the file
            // present skips.
            if (zipfile != null && !zipfile.exists() || updatedVersionCode > prevVersionCode) {
                // The version code is saved only after extracting. If reading or extracting
                // throws, the next launch extracts again.
                try (InputStream inputStream = this.activity.getResources().getAssets().open(AppConstants.ZIP_FILE_NAME)) {
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    AppPrefs.extractZip(buffer, this.activity);
                    AppPrefs.saveVersionCode(this.activity, updatedVersionCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // With no client record, the method returns false, so onSetupFinished takes one of the
        // user-id branches.
        CLIENT mClient = AppPrefs.getClient(this.activity.context);
        if (mClient == null) {
            return false;
        }
        // The activity's preferences field is set here, and UserDetailsFetchTask later writes role
        // and location values through it.
        this.activity.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.context);
        this.activity.preferences.edit().putInt("client_id", Integer.parseInt(mClient.getCLIENT_ID())).commit();
        this.activity.preferences.edit().putString("ACCESS_KEY", mClient.getACCESS_KEY()).commit();
        AppPrefs.initClientSettings(this.activity);
        AppLog.log(getClass(), "CLient Access key is------------>" + this.activity.preferences.getString("ACCESS_KEY", ""));
        AppLog.debug(getClass(), "==ZipVersion Before Sync= " + mClient.getZIP_VERSION());
        // The sync outcome becomes onSetupFinished's success flag; true leads to the update alert.
        return AppPrefs.syncClientData(mClient, this.activity.context, false);
    }

    /**
     * Runs on the main thread after syncAppData. Success shows the update alert. Failure with no
     * logged-in user (id 0) goes to usage stats or StartupActivity, and failure with a user
     * fetches that user's details first.
     */
    protected void onSetupFinished(Boolean success) {
        this.activity.progressBar.setVisibility(View.GONE);
        if (success) {
            TEXT_MESSAGES mTextMessages = AppPrefs.getTextMessages(this.activity);
            if (mTextMessages != null) {
                AlertHelper alertHelper = new AlertHelper(this.activity);
                CLIENT mClient = AppPrefs.getClient(this.activity.context);
                String msg = mTextMessages.getZIP_UPDATE_ALERT_BODY();
                // Keeps ZIP_UPDATE_ALERT_BODY up to its first '#' and appends
                // APP_VERSION.ZIP_VERSION. For example, body "Content updated to #" with
                // APP_VERSION 2.1 and ZIP_VERSION 7 shows "Content updated to 2.1.7". What happens
                // next is left to zipUpdateListener.
                alertHelper.showAlert(mTextMessages.getCOMMON_MESSAGE(), msg.substring(0, msg.indexOf("#")) + mClient.getAPP_VERSION() + "." + mClient.getZIP_VERSION(), mTextMessages.getOK_BUTTON(), this.activity.zipUpdateListener);
            }
        } else if (McsPreferences.getUserId(this.activity) == 0) {
            CLIENT mClient2 = AppPrefs.getClient(this.activity);
            // Tap history is uploaded only when USAGE_COLLECTION is "1" and taps were recorded;
            // UsageStatsTask then opens StartupActivity itself.
            if (mClient2 != null && mClient2.getUSAGE_COLLECTION() != null && mClient2.getUSAGE_COLLECTION().equals("1") && this.activity.getTapHistoryCount() > 0) {
                new UsageStatsTask(this.activity).execute();
            } else {
                Intent intent = new Intent(this.activity.context, StartupActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else {
            new UserDetailsFetchTask(this.activity).execute("");
        }
    }
}

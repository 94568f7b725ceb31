/*
 * Handles the Done press in the startup language dialog. It dismisses the dialog, saves the
 * selected language code with show_lang_dialog set to false, and then starts LanguageLoadTask.
 */
package council.belfast.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import council.belfast.app.utils.AppLog;

class LanguageConfirmListener implements View.OnClickListener {
    final StartupActivity activity;
    final Dialog dialog;

    LanguageConfirmListener(StartupActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        AppLog.log(getClass(), "mLangCodes[mSelectedIndex]" + this.activity.langCodes[this.activity.selectedIndex]);
        editor.putString("Language_code", this.activity.langCodes[this.activity.selectedIndex]);
        editor.putBoolean("show_lang_dialog", false);
        // commit() writes synchronously, so both values are stored before LanguageLoadTask is
        // started on the next line.
        editor.commit();
        new LanguageLoadTask(this.activity).execute();
    }
}

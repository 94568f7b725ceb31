/*
 * Does the same work as the language Done button, but for a dialog button press. It dismisses the
 * activity's languageDialog rather than the dialog passed in, stores the selected code with
 * show_lang_dialog false, and starts LanguageLoadTask.
 */
package council.belfast.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class LanguageDialogClickListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;

    LanguageDialogClickListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.languageDialog.dismiss();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // selectedIndex holds whichever row LanguageItemClickListener last recorded.
        editor.putString("Language_code", this.activity.langCodes[this.activity.selectedIndex]);
        editor.putBoolean("show_lang_dialog", false);
        editor.commit();
        new LanguageLoadTask(this.activity).execute();
    }
}

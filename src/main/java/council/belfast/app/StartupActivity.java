/*
 * Decides on launch whether to ask for a language. When the show_lang_dialog preference is false,
 * it starts LanguageLoadTask at once. Otherwise it shows a single-choice list of language names
 * whose item and done listeners take over, with the title and button text taken from the stored
 * text messages. showUserLogin moves on to the login screen.
 */
package council.belfast.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.fragments.ReportLoader;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppPrefs;

import java.util.Arrays;

/**
 * Language choice on first start (dialog), then LanguageLoadTask opens login or the main screen.
 */
public class StartupActivity extends Activity {
    Context context;
    /**
     * Parallel arrays from resources: the name at index i belongs to the code at index i, so both
     * must list the languages in the same order.
     */
    String[] langCodes, langNames;
    int selectedIndex;
    TEXT_MESSAGES textMessages;
    Dialog languageDialog;
    ReportLoader configParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        langCodes = getResources().getStringArray(R.array.lang_codes);
        langNames = getResources().getStringArray(R.array.lang_names);
        textMessages = AppPrefs.getTextMessages(this);
        configParser = new ReportLoader(this);
        // Finds the position of the stored code. For example, codes {"a","b"} with "b" stored give
        // 1. An unknown or missing code gives indexOf -1, which Math.max turns into 0, the first
        // language.
        selectedIndex = Math.max(0, Arrays.asList(langCodes).indexOf(AppPrefs.getLanguageCode(this)));
        // The preference defaults to true, so a first start with no saved value shows the dialog.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_lang_dialog", true)) {
            new LanguageLoadTask(this).execute();
            return;
        }
        languageDialog = new Dialog(this);
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.setContentView(R.layout.language_dialog);
        // The back key and taps outside the dialog cannot dismiss it.
        languageDialog.setCancelable(false);
        TextView title = (TextView) languageDialog.findViewById(R.id.lang_title);
        ListView list = (ListView) languageDialog.findViewById(R.id.lang_list);
        Button done = (Button) languageDialog.findViewById(R.id.lang_done);
        title.setText(textMessages.getLAN_HEADER_TEXT());
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, langNames));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Pre-checks the row at selectedIndex so the current language shows as chosen.
        list.setItemChecked(selectedIndex, true);
        list.setOnItemClickListener(new LanguageItemClickListener(this, title, done));
        done.setText(textMessages.getDONE_BUTTON());
        done.setOnClickListener(new LanguageConfirmListener(this, languageDialog));
        languageDialog.show();
    }

    /**
     * finish removes this screen, so pressing back on the login screen does not return to the
     * language step.
     */
    void showUserLogin() {
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }
}

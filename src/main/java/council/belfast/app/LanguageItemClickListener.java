/*
 * Records the language picked in the startup activity's list and relabels the dialog's title and
 * Done button to match, before the choice is confirmed.
 */
package council.belfast.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import council.belfast.app.utils.AppLog;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final StartupActivity activity;
    final TextView titleView;
    final Button doneButton;

    LanguageItemClickListener(StartupActivity activity, TextView titleView, Button doneButton) {
        this.activity = activity;
        this.titleView = titleView;
        this.doneButton = doneButton;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long arg3) {
        this.activity.selectedIndex = index;
        // The code check ignores case, so "cy" matches as well as "CY". The _CY texts replace a
        // label only when they are non-null and non-empty; otherwise that label keeps its current
        // text. Any other code sets the default texts unconditionally. For example, picking CY and
        // then another code puts the default title and button text back.
        if (this.activity.langCodes[this.activity.selectedIndex].equalsIgnoreCase("CY")) {
            AppLog.log(getClass(), "Selected Language is -------------->" + this.activity.langNames[index]);
            AppLog.log(getClass(), "Selected Language code is -------------->" + this.activity.langCodes[index]);
            AppLog.log(getClass(), this.activity.textMessages.getLAN_HEADER_TEXT_CY());
            if (this.activity.textMessages.getLAN_HEADER_TEXT_CY() != null && !this.activity.textMessages.getLAN_HEADER_TEXT_CY().isEmpty()) {
                this.titleView.setText(this.activity.textMessages.getLAN_HEADER_TEXT_CY());
            }
            if (this.activity.textMessages.getDONE_BUTTON_CY() != null && !this.activity.textMessages.getDONE_BUTTON_CY().isEmpty()) {
                this.doneButton.setText(this.activity.textMessages.getDONE_BUTTON_CY());
            }
        } else {
            this.titleView.setText(this.activity.textMessages.getLAN_HEADER_TEXT());
            this.doneButton.setText(this.activity.textMessages.getDONE_BUTTON());
        }
    }
}

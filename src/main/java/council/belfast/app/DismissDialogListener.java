/*
 * Dialog button listener that closes the dialog it was pressed in and does nothing else.
 */
package council.belfast.app;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UserLoginActivity activity;

    DismissDialogListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

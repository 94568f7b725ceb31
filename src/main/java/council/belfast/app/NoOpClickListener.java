/*
 * Dialog button listener whose click handler does nothing.
 */
package council.belfast.app;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final UserLoginActivity activity;

    NoOpClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog button listener that opens the system wireless settings screen through the
 * android.settings.WIRELESS_SETTINGS action.
 */
package council.belfast.app;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final UserLoginActivity activity;

    WirelessSettingsClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}

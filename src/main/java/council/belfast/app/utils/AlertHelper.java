/*
 * Shows a modal alert on the activity given at construction, with a title, a message and one
 * positive button; pressing the button runs the listener, and a null listener simply dismisses the
 * dialog.
 */
package council.belfast.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertHelper {
    private final Activity activity;

    public AlertHelper(Activity activity) {
        this.activity = activity;
    }

    public void showAlert(String title, String message, String button, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, listener).show();
    }
}

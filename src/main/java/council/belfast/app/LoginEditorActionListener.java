/*
 * Starts a login attempt when the keyboard's Done action fires in a login field.
 */
package council.belfast.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final UserLoginActivity activity;

    LoginEditorActionListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.attemptLogin();
            // Both paths return false, so the event is not reported as consumed and the default
            // Done handling still runs.
            return false;
        }
        return false;
    }
}

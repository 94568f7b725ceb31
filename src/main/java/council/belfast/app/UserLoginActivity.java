/*
 * Checks the form in order: empty email, then empty password, then network availability. Only
 * after all three pass does it hand both strings to UserLoginTask. Both the login button and the
 * password field's editor action lead into this check.
 */
package council.belfast.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.hume.council.app.R;

import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppPrefs;

/**
 * Email and password form; UserLoginTask signs in.
 */
public class UserLoginActivity extends Activity {
    EditText email, password;
    TEXT_MESSAGES textMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        textMessages = AppPrefs.getTextMessages(this);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        password.setOnEditorActionListener(new LoginEditorActionListener(this));
        findViewById(R.id.login_button).setOnClickListener(v -> attemptLogin());
    }

    void attemptLogin() {
        // Clears earlier errors first, so a field fixed since the last attempt loses its message.
        email.setError(null);
        password.setError(null);
        String mail = email.getText().toString(), pass = password.getText().toString();
        // Picks the first empty field, email before password, so only one error shows per attempt;
        // null means both are filled. A value of only spaces passes, because isEmpty checks length
        // alone.
        EditText empty = TextUtils.isEmpty(mail) ? email : TextUtils.isEmpty(pass) ? password : null;
        if (empty != null) {
            empty.setError(getString(R.string.error_field_required));
            empty.requestFocus();
        } else if (!AppPrefs.isNetworkAvailable(this)) {
            new AlertDialog.Builder(this).setTitle(textMessages.getCOMMON_ALERT())
                    .setMessage(textMessages.getCOMMON_CHECK_YOUR_INTERNET())
                    .setPositiveButton(R.string.wireless_settings, new WirelessSettingsClickListener(this))
                    .setNegativeButton(textMessages.getCANCEL_BUTTON(), new DismissDialogListener(this)).show();
        } else {
            // Hides the keyboard before the request starts.
            AppPrefs.hideKeyboard(this, password);
            new UserLoginTask(this).execute(mail, pass);
        }
    }
}

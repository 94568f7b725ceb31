/*
 * Robolectric tests of the screens after the splash: choosing a language, loading a saved language
 * on later starts, and the login form. Each test starts a stub server over the bundled data and
 * drives the activities in order with launch and next, idling the main looper so queued work runs.
 * Loading a language overwrites colour fields on MCSApplication, so setUp saves them and tearDown
 * restores them to keep the tests independent of run order.
 */
package council.belfast.app;

import static org.junit.Assert.*;
import static council.belfast.app.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.*;

import com.hume.council.app.R;

import council.belfast.app.utils.McsPreferences;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndLoginTest {
    private String[] colours;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The six colours are copied before any activity runs, and tearDown writes them back in
        // the same order.
        colours = new String[]{MCSApplication.fontColour, MCSApplication.backgroundColor, MCSApplication.themeColor,
                MCSApplication.titleColor, MCSApplication.tabSelectBackground, MCSApplication.tabSelectFont};
        // Starting the server also points ws_url at it and clears the cached texts, client and
        // database helper.
        startServer(new File("src/main/bundle"));
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() { // the language load sets these app-wide statics
        stopServer();
        MCSApplication.fontColour = colours[0]; MCSApplication.backgroundColor = colours[1]; MCSApplication.themeColor = colours[2];
        MCSApplication.titleColor = colours[3]; MCSApplication.tabSelectBackground = colours[4]; MCSApplication.tabSelectFont = colours[5];
    }

    @Test
    public void newUserPicksWelshThenLoginOpensInWelsh() {
        // On a first start the splash opens StartupActivity, which shows the language dialog.
        StartupActivity startup = next(launch(), StartupActivity.class);
        ListView list = (ListView) startup.languageDialog.findViewById(R.id.lang_list);
        // Clicks the second language row (position 1); the dialog's title and button should switch
        // to that language before Done is pressed.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TextView title = (TextView) startup.languageDialog.findViewById(R.id.lang_title);
        TextView done = (TextView) startup.languageDialog.findViewById(R.id.lang_done);
        assertEquals("Dewiswch iaith", title.getText().toString());
        assertEquals("Gorffen", done.getText().toString());
        done.performClick();
        // Lets the language load posted to the main looper finish before the stored results are
        // checked.
        idle();
        assertEquals("CY", prefs.getString("Language_code", null));
        assertFalse(prefs.getBoolean("show_lang_dialog", true));
        assertEquals("Iawn", MCSApplication.textMessages.getOK_BUTTON());
        // The chosen language brings its own colour set, joined into one string so four fields are
        // compared at once.
        assertEquals("#FFF8E1 #B71C1C #B71C1C #C62828", MCSApplication.backgroundColor + " " + MCSApplication.themeColor
                + " " + MCSApplication.titleColor + " " + MCSApplication.tabSelectBackground);
        next(startup, UserLoginActivity.class);
    }

    @Test
    public void savedLanguageLoadsAtOnceAndRoleIdIsAligned() {
        // A non-zero user id makes the start count as signed in, leading to MainActivity rather
        // than login.
        McsPreferences.setUserId(RuntimeEnvironment.getApplication(), 101);
        SplashScreenActivity splash = launch();
        // Preferences change after the splash has run but before StartupActivity is created, so
        // the startup sees a saved language, the dialog off, and a role with no role id.
        prefs.edit().putString("Language_code", "CY").putBoolean("show_lang_dialog", false)
                .putString("User_Role", "CITIZEN").remove("pref_user_role_id").commit();
        StartupActivity startup = next(splash, StartupActivity.class);
        assertNull(startup.languageDialog);
        assertEquals("Iawn", MCSApplication.textMessages.getOK_BUTTON());
        // For the CITIZEN role with no stored id, the load fills in id 2.
        assertEquals("2", prefs.getString("pref_user_role_id", null));
        next(startup, MainActivity.class);
        // {role, stored id, id after the load}
        String[][] cases = {{"COUNCIL", "", "1"}, {"COUNCIL", "2", "2"}, {"CITIZEN", "1", "1"}};
        for (String[] c : cases) {
            prefs.edit().putString("User_Role", c[0]).putString("pref_user_role_id", c[1]).commit();
            startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
            idle();
            // The message names the case, such as COUNCIL/, so a failure shows which row broke.
            assertEquals(c[0] + "/" + c[1], c[2], prefs.getString("pref_user_role_id", null));
            assertEquals(MainActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Reaches the login form for a new user: the language dialog is closed with its default
     * choice, then the started UserLoginActivity is built.
     */
    private UserLoginActivity loginScreen() {
        StartupActivity startup = next(launch(), StartupActivity.class);
        startup.languageDialog.findViewById(R.id.lang_done).performClick();
        idle();
        return next(startup, UserLoginActivity.class);
    }

    @Test
    public void loginRefusals() {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.login_button).performClick();
        // Empty fields are refused locally, with the required-field error on the email view.
        assertEquals(login.getString(R.string.error_field_required), login.email.getError().toString());

        login.email.setText("worker@riverside.example");
        login.password.setText("wrong-pass");
        ConnectivityManager cm = login.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the attempt shows the no-connection dialog instead of contacting
        // the server; the original network info is kept to restore later.
        shadowOf(cm).setActiveNetworkInfo(null);
        // 6 is the IME Done action, so this submits from the keyboard as the button would.
        login.password.onEditorAction(6);
        AlertDialog offline = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(login.getString(R.string.wireless_settings), offline.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(login.textMessages.getCANCEL_BUTTON(), offline.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        offline.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        shadowOf(cm).setActiveNetworkInfo(online);
        login.findViewById(R.id.login_button).performClick();
        idle();
        AlertDialog refusal = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With the network back, the stub server rejects the wrong password and no user id is
        // stored.
        assertEquals("Invalid email or password", shadowOf(refusal).getMessage().toString());
        assertEquals(0, McsPreferences.getUserId(login));
    }

    @Test
    public void loginWithDoneKeyStoresTheUserAndOpensMain() {
        UserLoginActivity login = loginScreen();
        login.email.setText("worker@riverside.example");
        login.password.setText("worker-pass");
        login.password.onEditorAction(6);
        idle();
        // A successful login stores the id, email, password, role and role id before MainActivity
        // starts.
        assertEquals(101, McsPreferences.getUserId(login));
        assertEquals("worker@riverside.example", McsPreferences.getUserEmail(login));
        assertEquals("worker-pass", McsPreferences.getPassword(login));
        assertEquals("COUNCIL", prefs.getString("User_Role", null));
        assertEquals("1", prefs.getString("pref_user_role_id", null));
        next(login, MainActivity.class);
    }
}

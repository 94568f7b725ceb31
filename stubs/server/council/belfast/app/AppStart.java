// Host of the start command: runs the app under Robolectric as a stand-in for a device.
package council.belfast.app;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.config.AppConstants;
import council.belfast.app.utils.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): from the launcher through the real flow, against the web-service
 * replacement on a free port; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static void say(String line) {
        System.out.println(line);
    }

    static String text(android.view.View v) {
        return "'" + ((TextView) v).getText() + "'";
    }

    @Test
    public void start() {
        say("Web service replacement: " + TestSupport.startServer(new File("src/main/bundle")).url());
        try {
            SplashScreenActivity splash = TestSupport.launch();
            say("Splash: bundle unpacked=" + new File(AppPrefs.getAppDirectory(splash), AppConstants.CLIENT_FILE).exists()
                    + " client='" + AppPrefs.getClientName(splash) + "' id="
                    + PreferenceManager.getDefaultSharedPreferences(splash).getInt("client_id", 0)
                    + " data version=" + AppPrefs.getClient(splash).getZIP_VERSION());

            StartupActivity startup = TestSupport.next(splash, StartupActivity.class);
            Dialog dialog = startup.languageDialog;
            ListView langs = (ListView) dialog.findViewById(R.id.lang_list);
            List<Object> options = new ArrayList<>();
            for (int i = 0; i < langs.getAdapter().getCount(); i++) {
                options.add(langs.getAdapter().getItem(i));
            }
            say("Language dialog: title=" + text(dialog.findViewById(R.id.lang_title)) + " options=" + options
                    + " button=" + text(dialog.findViewById(R.id.lang_done)) + " showing=" + dialog.isShowing());
            say("Choosing English, then Done");
            langs.performItemClick(null, 0, 0);
            dialog.findViewById(R.id.lang_done).performClick();
            TestSupport.idle();

            UserLoginActivity login = TestSupport.next(startup, UserLoginActivity.class);
            say("Login screen: fields=['" + login.email.getHint() + "', '" + login.password.getHint() + "'] button="
                    + text(login.findViewById(R.id.login_button)));
            say("Signing in as worker@riverside.example");
            login.email.setText("worker@riverside.example");
            login.password.setText("worker-pass");
            login.findViewById(R.id.login_button).performClick();
            TestSupport.idle();

            MainActivity main = TestSupport.next(login, MainActivity.class);
            ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tab_bar);
            List<String> tabs = new ArrayList<>();
            for (int i = 0; i < tabBar.getChildCount(); i++) {
                tabs.add(((Button) tabBar.getChildAt(i)).getText().toString());
            }
            say("Main screen: tabs=" + tabs);
            ListFragment wards = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            ListAdapter rows = wards.getListAdapter();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                names.add(((TextView) rows.getView(i, null, wards.getListView()).findViewById(R.id.ward_name)).getText().toString());
            }
            say("Wards tab: title=" + text(wards.getView().findViewById(R.id.home_frag_title)) + " wards=" + names);

            tabBar.getChildAt(1).performClick();
            TestSupport.idle();
            ListFragment tasks = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            say("Tasks tab: header=" + text(tasks.getView().findViewById(R.id.headerTxt)) + " tasks="
                    + tasks.getListAdapter().getCount());
        } finally {
            TestSupport.stopServer();
        }
    }
}

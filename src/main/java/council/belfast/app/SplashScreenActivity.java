/*
 * Shows a progress bar while ZipSyncTask runs, and prepares two listeners for that task's alerts.
 * One carries on as if the sync brought nothing new; the other resets the stored user and goes
 * back to StartupActivity. getTapHistory reads every row of the usage table into maps keyed by
 * column name.
 */
package council.belfast.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import com.hume.council.app.R;

import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.utils.McsPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Launcher: runs ZipSyncTask, which picks the next screen.
 */
public class SplashScreenActivity extends Activity {
    Context context;
    ProgressBar progressBar;
    SharedPreferences preferences;
    DialogInterface.OnClickListener zipUpdateListener, logoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // OK of the "updated" alert: go on as after a sync that brought nothing new.
        zipUpdateListener = (dialog, which) -> new ZipSyncTask(SplashScreenActivity.this).onSetupFinished(false);
        // OK of the server's logout message.
        logoutListener = (dialog, which) -> {
            // Writes user id 0 before sending the user to StartupActivity; finish then takes the
            // splash screen off the back stack.
            McsPreferences.setUserId(context, 0);
            startActivity(new Intent(context, StartupActivity.class));
            finish();
        };
        // Creates a fresh ZipSyncTask because an AsyncTask instance can execute only once, which
        // is also why the OK listener builds a new one.
        new ZipSyncTask(this).execute();
    }

    /** The recorded usage rows, each as column name -> value. */
    static ArrayList<HashMap<String, String>> getTapHistory(Context ctx) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = helper.openDatabase();
        Cursor cursor = helper.getUsage(db);
        // The cursor starts before the first row, so an empty table gives an empty list. Every
        // value is read with getString, so numeric columns such as start_ts come back as text.
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        // Closes the database after the cursor; the helper is a singleton, and its next
        // openDatabase call opens the database again.
        db.close();
        return rows;
    }

    /**
     * Counts rows by building the full list, so the cost grows with the size of the usage table.
     */
    int getTapHistoryCount() {
        return getTapHistory(this).size();
    }
}

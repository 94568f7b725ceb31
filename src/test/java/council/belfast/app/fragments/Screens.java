/*
 * Sets up the state that every screen test starts from and gives the helpers that the tests drive
 * it with. start() fills the static controller and main, which every other helper reads, so it
 * must run first, and a test that recreates the activity must reassign main. Taps and item clicks
 * end with idle(), which runs TestSupport's pending work and then fragment transactions, so the
 * next screen can be read at once. Rows go in and are checked through DatabaseHelper, and dialogs
 * are read through Robolectric's latest-dialog shadows. galleryImage, mediaImage and MediaImages
 * feed the content resolver for the photo flows.
 */
package council.belfast.app.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.MainActivity;
import council.belfast.app.StartupActivity;
import council.belfast.app.TestSupport;
import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.utils.McsPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signs user 101 in through the app's start screens, with two reports and their tasks stored. */
final class Screens {
    /**
     * Set by start(). controller also drives pause() and recreate() in the tests.
     */
    static ActivityController<MainActivity> controller;
    static MainActivity main;

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx());
    }

    /**
     * Order matters. The bundle server, user id and disabled language dialog come before launch;
     * the rows go in after StartupActivity is reached. MainActivity is built last from the intent
     * that StartupActivity started.
     */
    static void start() {
        TestSupport.startServer(new File("src/main/bundle"));
        McsPreferences.setUserId(ctx(), 101);
        prefs().edit().putBoolean("show_lang_dialog", false).commit();
        StartupActivity startup = TestSupport.next(TestSupport.launch(), StartupActivity.class);
        String[] r = {"report_id", "status", "priority", "lifecycle_id", "is_final", "incident_location", "incident_latitude", "incident_longitude"};
        insert("reports", r, 1, "OPEN", "HIGH", "10", "false", "Town Hall, Market Square", "54.597", "-5.930");
        // Only three values are given, so insert() stops after lifecycle_id's column pair and
        // report 2 has no is_final, location or coordinates.
        insert("reports", r, 2, "OPEN", "LOW", "10", "false");
        // Reports 1 and 2 get three tasks and two tasks. The status column holds codes 1 to 4, and
        // task 14 alone has 4.
        String[] t = {"task_id", "report_id", "subject", "status", "is_final", "address"};
        insert("tasks", t, 11, 1, "Clear drain", 1, "false", "4 Quay Street");
        insert("tasks", t, 12, 1, "Fix lamp", 2, "false");
        insert("tasks", t, 13, 1, "Paint bench", 3, "false");
        insert("tasks", t, 14, 2, "Sweep path", 4, "false");
        insert("tasks", t, 21, 2, "Empty bin", 1, "false");
        insert("questions", new String[] {"report_id", "question", "answer"}, 1, "Is the drain blocked?", "Yes");
        insert("notes", new String[] {"report_id", "note_title", "note_matter"}, 1, "Visit", "Crew sent");
        String[] e = {"report_id", "file_name", "mime_type", "file_url"};
        insert("evidence", e, 1, "drain.jpg", "image/*", "/sdcard/drain.jpg");
        insert("evidence", e, 1, "plan.pdf", "application/pdf", "/sdcard/plan.pdf");
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(startup).getNextStartedActivity()).setup();
        main = controller.get();
        idle();
    }

    static void stop() {
        TestSupport.stopServer();
    }

    /**
     * Puts values[i] under cols[i] as String.valueOf, so numbers are stored as text. cols may be
     * longer than values, and extra columns are left out.
     */
    static void insert(String table, String[] cols, Object... values) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            v.put(cols[i], String.valueOf(values[i]));
        }
        DatabaseHelper h = DatabaseHelper.getInstance(ctx());
        h.insert(h.openWritableDatabase(), table, v);
    }

    static Cursor query(String sql) {
        return DatabaseHelper.getInstance(ctx()).openDatabase().rawQuery(sql, null);
    }

    /**
     * Concatenates the id into the SQL. The report must exist, as getString is called without
     * checking moveToFirst.
     */
    static String reportStatus(int id) {
        Cursor c = query("SELECT status FROM reports WHERE report_id = " + id);
        c.moveToFirst();
        return c.getString(0);
    }

    /**
     * TestSupport's pending work runs first, then fragment transactions, so a commit made by that
     * work has finished before a test looks.
     */
    static void idle() {
        TestSupport.idle();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T frag(int id) {
        main.getSupportFragmentManager().executePendingTransactions();
        return (T) main.getSupportFragmentManager().findFragmentById(id);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    static void tapTab(int i) {
        tap(((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(i));
    }

    static ListView list(Fragment f) {
        return ((ListFragment) f).getListView();
    }

    /**
     * Passes a null convertView, so the adapter builds and binds a new row each call. The view
     * returned is not the one on screen.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static void item(ListView lv, int i) {
        // The click goes through the list's item click listener with the row view, position i and
        // id 0.
        lv.performItemClick(row(lv, i), i, 0);
        idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of the list. */
    static List<String> column(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(row(lv, i), id));
        }
        return out;
    }

    /** The text of view id in each child of the group (the group's own text views when id is 0). */
    static List<String> titles(ViewGroup g, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            out.add(id == 0 ? ((TextView) c).getText().toString() : text(c, id));
        }
        return out;
    }

    /**
     * taskRow indexes the open task list: rows 0 and 1 lead to report 1, and row 2 to report 2.
     * Each step taps through task detail's list_item_parent into the report.
     */
    static ReportDetailsFragment openReport(int taskRow) {
        tapTab(1);
        item(list(frag(R.id.realtabcontent)), taskRow);
        tap(frag(R.id.content_frame).getView().findViewById(R.id.list_item_parent));
        return frag(R.id.content_frame);
    }

    /** Taps the report's information row i. */
    static void info(ReportDetailsFragment r, int i) {
        tap(((ViewGroup) r.getView().findViewById(R.id.infobody)).getChildAt(i));
    }

    /**
     * Reads the latest alert's message without closing it.
     */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The latest alert's message, after pressing its positive button. */
    static String alert() {
        String m = message();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        return m;
    }

    static void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** An image file that the gallery's content uri resolves to; returns its path. */
    static String galleryImage(String uri) throws Exception {
        // Writes a real 20 by 20 PNG named pick.png in the files dir. The one-row cursor
        // registered for exactly this URI gives that file's path as _data.
        File f = new File(ctx().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RoboCursor c = new RoboCursor();
        c.setColumnNames(Arrays.asList("_id", "datetaken", "_data"));
        c.setResults(new Object[][] {{5, 0L, f.getPath()}});
        shadowOf(main.getContentResolver()).setCursor(Uri.parse(uri), c);
        return f.getPath();
    }

    /** Replaces the first occurrence of a text in a file of the unpacked bundle. */
    static void rewrite(String name, String from, String to) throws Exception {
        Path p = new File(ctx().getFilesDir(), name).toPath();
        String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        // Pattern.quote makes the search text literal, and quoteReplacement keeps any $ or
        // backslash in the new text literal. Only the first match is replaced, and the file must
        // already exist.
        Files.write(p, s.replaceFirst(Pattern.quote(from), Matcher.quoteReplacement(to)).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds an image taken at the given time to the device's media store. */
    static void mediaImage(long taken, String path) {
        ContentValues v = new ContentValues();
        // Goes through the content resolver, so a provider for the media authority, such as
        // MediaImages, must be set up first.
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        v.put(MediaStore.Images.Media.DATA, path);
        ctx().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The device's media store of images, kept in SQLite so that a query's where clause holds. */
    public static class MediaImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so the images are gone when the provider
            // is.
            db = SQLiteDatabase.create(null);
            // The columns match what mediaImage writes, date taken and data path, under _id.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, datetaken INTEGER, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Selection, arguments and order go straight to SQLite, so a filter on datetaken is
            // really applied.
            return db.query("images", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}

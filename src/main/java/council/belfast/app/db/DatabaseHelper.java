/*
 * Owns the single SQLite database file: it creates six tables from TABLES and rebuilds all of them
 * on a version change. Callers open a database through this helper, pass it back into the query
 * methods, and close the returned cursors themselves. The per-report reads share byReport with
 * bound arguments, and getTasks builds its WHERE clause from whichever filters are set.
 * deleteReport clears a report from five related tables, and the usage methods read or empty the
 * usage log.
 */
package council.belfast.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import council.belfast.app.mobileWorker.pojos.Task;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each entry is a table name followed by its column list: onCreate prefixes CREATE TABLE, and
     * onUpgrade cuts the name at the first '('. That means every entry must contain '(' or
     * substring receives -1 and throws.
     */
    private static final String[] TABLES = {
        "reports(report_id INTEGER PRIMARY KEY, status TEXT, priority TEXT, lifecycle_id TEXT, is_final TEXT, incident_location TEXT, incident_latitude TEXT, incident_longitude TEXT)",
        "questions(_id INTEGER PRIMARY KEY AUTOINCREMENT, report_id INTEGER, question TEXT, answer TEXT)",
        "notes(note_id INTEGER PRIMARY KEY AUTOINCREMENT, report_id INTEGER, note_title TEXT, note_matter TEXT, note_type TEXT, note_visibility TEXT, created_on TEXT)",
        "evidence(_id INTEGER PRIMARY KEY AUTOINCREMENT, report_id INTEGER, file_url TEXT, file_name TEXT, mime_type TEXT, sync_status TEXT, evidence_type TEXT)",
        "tasks(task_id INTEGER PRIMARY KEY, report_id INTEGER, subject TEXT, task_description TEXT, type INTEGER, actual_end TEXT, status INTEGER, address TEXT, form_id TEXT, category_id TEXT, lifecycle_id TEXT, is_final TEXT)",
        "usage(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, type_pk TEXT, start_ts INTEGER, end_ts INTEGER, active_time INTEGER)"};
    /**
     * Lazily created singleton shared by every caller; synchronized getInstance stops two threads
     * from building two helpers.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Version 1; raising this number runs onUpgrade, which drops every table and its data.
        super(context, "mcs.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context instead of the caller's, so the singleton does not
            // keep an activity alive.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String t : TABLES) {
            db.execSQL("CREATE TABLE " + t);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String t : TABLES) {
            // For example, "usage(_id ..." becomes DROP TABLE IF EXISTS usage. All rows are lost,
            // and onCreate then rebuilds the empty schema.
            db.execSQL("DROP TABLE IF EXISTS " + t.substring(0, t.indexOf('(')));
        }
        onCreate(db);
    }

    public SQLiteDatabase openDatabase() {
        return getReadableDatabase();
    }

    public SQLiteDatabase openWritableDatabase() {
        return getWritableDatabase();
    }

    public long insert(SQLiteDatabase db, String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return db.insert(table, null, values);
    }

    public Cursor getTasks(SQLiteDatabase db, String searchText, String orderBy, String excludedStatusCodes, String isFinal, int reportId, int taskId) {
        // WHERE 1=1 lets each filter below start with AND, whichever filters are set.
        StringBuilder sql = new StringBuilder("SELECT * FROM tasks WHERE 1=1");
        ArrayList<String> args = new ArrayList<String>();
        if (searchText != null && searchText.length() > 0) {
            sql.append(" AND subject LIKE ?");
            // The term is bound as %text%, so it matches anywhere in subject, and any % or _ in it
            // act as LIKE wildcards.
            args.add("%" + searchText + "%");
        }
        if (excludedStatusCodes != null && excludedStatusCodes.trim().length() > 0) {
            sql.append(" AND status NOT IN (");
            String sep = "";
            // Adds one placeholder per comma-separated code: "3, 5" gives status NOT IN (?,?) with
            // the trimmed arguments 3 and 5.
            for (String code : excludedStatusCodes.split(",")) {
                sql.append(sep).append('?');
                sep = ",";
                args.add(code.trim());
            }
            sql.append(')');
        }
        // Null skips this filter; any other value must equal is_final exactly.
        if (isFinal != null) {
            sql.append(" AND is_final = ?");
            args.add(isFinal);
        }
        // Zero means no filter for both reportId and taskId, so an id of 0 can never be selected.
        if (reportId != 0) {
            sql.append(" AND report_id = ?");
            args.add(String.valueOf(reportId));
        }
        if (taskId != 0) {
            sql.append(" AND task_id = ?");
            args.add(String.valueOf(taskId));
        }
        // orderBy is appended as raw SQL, not bound, so it must be a valid clause such as "task_id
        // DESC".
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
    }

    public Task getTaskDetails(SQLiteDatabase db, String taskId) {
        Cursor c = db.rawQuery("SELECT * FROM tasks WHERE task_id = ?", new String[]{taskId});
        Task task = null;
        // Only the first matching row is used; with no match the method returns null.
        if (c.moveToFirst()) {
            task = new Task();
            task.setTask_id(c.getInt(c.getColumnIndex("task_id")));
            task.setReport_id(c.getInt(c.getColumnIndex("report_id")));
            task.setSubject(c.getString(c.getColumnIndex("subject")));
            task.setTask_description(c.getString(c.getColumnIndex("task_description")));
            task.setType(c.getInt(c.getColumnIndex("type")));
            task.setActual_end(c.getString(c.getColumnIndex("actual_end")));
            task.setStatus(c.getInt(c.getColumnIndex("status")));
            task.setAddress(c.getString(c.getColumnIndex("address")));
            task.setForm_id(c.getString(c.getColumnIndex("form_id")));
            task.setCategory_id(c.getString(c.getColumnIndex("category_id")));
            task.setLifecycle_id(c.getString(c.getColumnIndex("lifecycle_id")));
        }
        c.close();
        return task;
    }

    private Cursor byReport(SQLiteDatabase db, String sql, int reportId, String... more) {
        // The report id is always the first argument and any extra ones follow in order, so every
        // SQL string passed in must put report_id = ? before any other placeholder.
        String[] args = new String[more.length + 1];
        args[0] = String.valueOf(reportId);
        System.arraycopy(more, 0, args, 1, more.length);
        return db.rawQuery(sql, args);
    }

    public Cursor getQuestions(SQLiteDatabase db, int reportId) {
        return byReport(db, "SELECT * FROM questions WHERE report_id = ?", reportId);
    }

    public Cursor getNotes(SQLiteDatabase db, int reportId) {
        return byReport(db, "SELECT * FROM notes WHERE report_id = ?", reportId);
    }

    public Cursor getLocation(SQLiteDatabase db, int reportId) {
        return byReport(db, "SELECT incident_location, incident_latitude, incident_longitude FROM reports WHERE report_id = ?", reportId);
    }

    public Cursor getImages(SQLiteDatabase db, int reportId, String mimePattern) {
        // mimePattern is a LIKE pattern; getDocuments applies the same pattern with NOT LIKE, so
        // one pattern separates matching evidence rows from non-matching ones.
        return byReport(db, "SELECT * FROM evidence WHERE report_id = ? AND mime_type LIKE ?", reportId, mimePattern);
    }

    public Cursor getDocuments(SQLiteDatabase db, int reportId, String mimePattern) {
        return byReport(db, "SELECT * FROM evidence WHERE report_id = ? AND mime_type NOT LIKE ?", reportId, mimePattern);
    }

    public Cursor getReport(SQLiteDatabase db, int reportId) {
        return byReport(db, "SELECT * FROM reports WHERE report_id = ?", reportId);
    }

    public int updateReport(SQLiteDatabase db, ContentValues values, String reportId) {
        // Returns the number of rows changed, which is 0 when no report has that id.
        return db.update("reports", values, "report_id = ?", new String[]{reportId});
    }

    public void deleteReport(SQLiteDatabase db, String reportId, String whereExtra) {
        // whereExtra is wrapped in parentheses so an OR inside it stays bound to the report_id
        // condition. It is applied to every table below, so it may only name columns that all five
        // tables share.
        String where = "report_id = ?" + (whereExtra == null ? "" : " AND (" + whereExtra + ")");
        // Removes the report row along with its questions, notes, evidence and tasks; usage rows
        // are left untouched.
        for (String t : new String[]{"reports", "questions", "notes", "evidence", "tasks"}) {
            db.delete(t, where, new String[]{reportId});
        }
    }

    public Cursor getUsage(SQLiteDatabase db) {
        // Returns every usage row with all columns; the caller closes the cursor.
        return db.rawQuery("SELECT * FROM usage", null);
    }

    public void clearUsage(SQLiteDatabase db) {
        // A null where clause deletes every row in usage.
        db.delete("usage", null, null);
    }
}

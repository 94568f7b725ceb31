/*
 * Robolectric tests of DatabaseHelper queries: which tasks the task lists show and how the filters
 * narrow them, how evidence splits into images and documents by MIME type, and that deleting one
 * report removes only its rows. setUp empties the five tables used, so each test starts from the
 * same state. The row and column helpers insert string-valued rows and read one column from a
 * cursor.
 */
package council.belfast.app.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db = helper.openWritableDatabase();
        for (String t : new String[]{"reports", "questions", "notes", "evidence", "tasks"}) {
            db.delete(t, null, null);
        }
    }

    private void row(String table, Object... kv) {
        // Arguments alternate column name and value, and every value is stored in its string form.
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            v.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        helper.insert(db, table, v);
    }

    private static List<String> column(Cursor c, String name) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            out.add(c.getString(c.getColumnIndex(name)));
        }
        // The cursor is closed after reading, so each cursor can be passed in only once.
        c.close();
        return out;
    }

    // as the task lists call it: final codes "3,4" left out, is_final "false"
    private List<String> tasks(String search, int reportId, int taskId) {
        // Returns task ids in cursor order; a report or task id of 0 and a null or empty search
        // mean no filter, as the cases below show.
        return column(helper.getTasks(db, search, "task_id", "3,4", "false", reportId, taskId), "task_id");
    }

    @Test
    public void getTasksLeavesOutFinalStatusesAndFilters() {
        // Columns are task id, report id, subject and status; tasks 2 and 3 carry the final
        // statuses 3 and 4.
        Object[][] rows = {{1, 10, "Broken bench", 1}, {2, 10, "Graffiti wall", 3}, {3, 10, "Bench paint", 4},
                {4, 20, "Bench missing", 2}, {5, 20, "Litter", 5}};
        for (Object[] r : rows) {
            row("tasks", "task_id", r[0], "report_id", r[1], "subject", r[2], "status", r[3], "is_final", "false");
        }
        // Unfiltered, tasks 2 and 3 drop out for their status, leaving 1, 4 and 5.
        assertEquals(List.of("1", "4", "5"), tasks(null, 0, 0));
        // An empty search is no filter, so report 10 keeps only task 1.
        assertEquals(List.of("1"), tasks("", 10, 0));
        assertEquals(List.of("4"), tasks(null, 0, 4));
        // Task 2 is final, so asking for it by id returns nothing.
        assertEquals(List.of(), tasks(null, 0, 2));
        // The search matches inside subjects: ench hits Broken bench and Bench missing, while
        // Bench paint stays out as final.
        assertEquals(List.of("1", "4"), tasks("ench", 0, 0));
    }

    @Test
    public void evidenceSplitAndDeleteReportKeepsOtherReports() {
        for (int r : new int[]{10, 20}) {
            row("reports", "report_id", r, "status", "OPEN");
            row("questions", "report_id", r, "question", "Q");
            row("notes", "report_id", r, "note_title", "N");
            row("tasks", "task_id", r, "report_id", r, "status", 1, "is_final", "false");
            // Each report gets three evidence files named from its id, such as 10.jpg with
            // image/jpeg.
            for (String f : new String[]{".jpg image/jpeg", ".png image/png", ".pdf application/pdf"}) {
                row("evidence", "report_id", r, "file_name", r + f.split(" ")[0], "mime_type", f.split(" ")[1]);
            }
        }
        // With the pattern image%, images are the MIME types that match it and documents are the
        // rest.
        assertEquals(List.of("10.jpg", "10.png"), column(helper.getImages(db, 10, "image%"), "file_name"));
        assertEquals(List.of("10.pdf"), column(helper.getDocuments(db, 10, "image%"), "file_name"));

        // Deleting report 10 must clear its rows in every table, while report 20 keeps one row
        // each and all three evidence files; the pattern % matches every MIME type.
        helper.deleteReport(db, "10", null);
        for (int r : new int[]{10, 20}) {
            int n = r == 10 ? 0 : 1;
            assertEquals(n, helper.getReport(db, r).getCount());
            assertEquals(n, helper.getQuestions(db, r).getCount());
            assertEquals(n, helper.getNotes(db, r).getCount());
            assertEquals(n, tasks(null, r, 0).size());
            assertEquals(3 * n, helper.getImages(db, r, "%").getCount());
        }
    }
}

/*
 * Drives the main activity through its tabs, ward screens, task list, task detail and report
 * screens, starting each test from the signed-in state and stored rows that start() builds. Each
 * test taps views through the Screens helpers. Those helpers run pending work and fragment
 * transactions after every tap, so the next fragment can be read at once by its container id.
 * Results are checked on screen, in dialogs and in the app's database through raw queries.
 * tearDown stops the bundle server that start() launched.
 */
package council.belfast.app.fragments;

import static council.belfast.app.fragments.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hume.council.app.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * start() builds the database rows and the activity again before each test, so no test depends
     * on what another test tapped or saved.
     */
    @Before
    public void setUp() {
        start();
    }

    @After
    public void tearDown() {
        stop();
    }

    /**
     * Takes the i-th child of the tab bar as a Button and compares its background and current text
     * colour with the parsed hex strings. The background must be a ColorDrawable, or the cast
     * throws before any colour is compared.
     */
    private void assertTab(int i, String bg, String font) {
        Button b = (Button) ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(i);
        assertEquals(Color.parseColor(bg), ((ColorDrawable) b.getBackground()).getColor());
        assertEquals(Color.parseColor(font), b.getCurrentTextColor());
    }

    @Test
    public void eachTabHasAButtonAndOpensItsScreen() {
        // titles() with id 0 reads each tab button's own text, in the order the buttons sit in the
        // bar.
        assertEquals(Arrays.asList("Wards", "Tasks"), titles((ViewGroup) main.findViewById(R.id.tab_bar), 0));
        assertTrue(frag(R.id.realtabcontent) instanceof WardsFragment);
        // The selected tab is blue with white text. After tab 1 is tapped, tab 0 must turn light
        // grey with dark text, so selection moves rather than piles up.
        assertTab(0, "#1976D2", "#FFFFFF");
        tapTab(1);
        assertTrue(frag(R.id.realtabcontent) instanceof TaskListFragment);
        assertTab(0, "#F5F5F5", "#212121");
        assertTab(1, "#1976D2", "#FFFFFF");
        tapTab(0);
        // recreate() destroys the old activity, so main is reassigned. The Wards fragment must
        // come back in the tab container with its title.
        main = controller.recreate().get();
        assertEquals("Wards", text(frag(R.id.realtabcontent).getView(), R.id.home_frag_title));
    }

    @Test
    public void wardRowsTakeTheTabColoursAndPauseRecordsUsage() {
        ListView lv = list(frag(R.id.realtabcontent));
        // The wards appear in bundle order, and row i takes tab colour i: Millbank the first,
        // Eastfield the second, Old Town the third.
        assertEquals(Arrays.asList("Millbank", "Eastfield", "Old Town"), column(lv, R.id.ward_name));
        String[] colours = {"#1565C0", "#2E7D32", "#6A1B9A"};
        for (int i = 0; i < 3; i++) {
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) row(lv, i).getBackground()).getColor());
        }
        // Pausing the activity must write a usage row of type TAB. type_pk is read with getString,
        // so the key is compared as the text "1".
        controller.pause();
        Cursor c = query("SELECT type, type_pk FROM usage");
        assertTrue(c.moveToFirst());
        assertEquals("TAB", c.getString(0));
        assertEquals("1", c.getString(1));
    }

    @Test
    public void locationsOfAWard() {
        // Row index 1 is Eastfield. Its location control is reached through the WardViewHolder
        // kept as the row's tag.
        tap(((WardViewHolder) row(list(frag(R.id.realtabcontent)), 1).getTag()).wardLocation);
        WardLocationFragment f = frag(R.id.realtabcontent);
        assertEquals(WardLocationFragment.class, f.getClass());
        assertEquals("Eastfield", text(f.getView(), R.id.home_frag_title));
        assertEquals(Arrays.asList("Eastfield Leisure Centre, Mill Lane", "Eastfield Recycling Point, Brook Road"),
                column(list(f), R.id.ward_name));
        // Opening the locations adds exactly one back stack entry on top of the ward list.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void contactsOfAWard() throws Exception {
        // Fewer tab colours than wards: the third ward takes the first colour, as its row does
        rewrite("app_settings.json", ",#6A1B9A\"", "\"");
        // The edited settings file is read by the recreated activity, and tab 0 is tapped again to
        // rebuild the list. With two colours left, row index 2 gets colour 2 mod 2 = 0, which is
        // #1565C0, and the detail screen's background follows its row.
        main = controller.recreate().get();
        tapTab(0);
        tap(((WardViewHolder) row(list(frag(R.id.realtabcontent)), 2).getTag()).contactCouncil);
        WardDetailFragment f = frag(R.id.realtabcontent);
        assertEquals("Old Town", text(f.getView(), R.id.home_frag_title));
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) f.getView().findViewById(R.id.home_fragment_layout).getBackground()).getColor());
        // Each contact row carries a name in its heading and the matching email or phone number in
        // its description, in the same order.
        assertEquals(Arrays.asList("Cllr Dylan Evans", "Cllr Megan Rees"), column(list(f), R.id.mw_heading_txt));
        assertEquals(Arrays.asList("dylan.evans@riverside.example", "01632 960102"), column(list(f), R.id.mw_desc_txt));
    }

    @Test
    public void taskListLeavesOutFinalStatusesAndBackPops() throws Exception {
        // With a non-empty indicator icon URL, the first task row's status image must be the
        // loading drawable. The drawable is identified by the resource id its shadow recorded.
        rewrite("lookup/riverside/lookup_values.json", "\"INDICATOR_ICON\": \"\"", "\"INDICATOR_ICON\": \"https://icons.example/open.png\"");
        tapTab(1);
        Fragment tasks = frag(R.id.realtabcontent);
        ImageView icon = row(list(tasks), 0).findViewById(R.id.taskStatusIndicator);
        assertEquals(R.drawable.loading, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Of the five stored tasks, only 11, 12 and 21 are listed; tasks 13 and 14 have statuses 3
        // and 4. Only task 11 has an address, which shows as its row description.
        assertEquals(Arrays.asList("Clear drain", "Fix lamp", "Empty bin"), column(list(tasks), R.id.mw_heading_txt));
        assertEquals("4 Quay Street", text(row(list(tasks), 0), R.id.mw_desc_txt));
        // Task detail opens in content_frame, a container apart from the tab container. The task
        // list's back button must leave content_frame empty again.
        item(list(tasks), 1);
        assertTrue(frag(R.id.content_frame) instanceof TaskDetailFragment);
        tap(tasks.getView().findViewById(R.id.tasks_back_btn));
        assertNull(frag(R.id.content_frame));
    }

    @Test
    public void taskDetailLoadsItsDataAndOpensItsReport() {
        tapTab(1);
        item(list(frag(R.id.realtabcontent)), 0);
        TaskDetailFragment d = frag(R.id.content_frame);
        // The detail fragment's fields are read directly. Its report id 1 is the report that the
        // list_item_parent tap then opens.
        assertEquals("Clear drain", d.taskDetails.getSubject());
        assertEquals(1, d.taskDetails.getReport_id());
        assertEquals(4, d.lookupValues.getLOV_VALUES().getTASK_STATUS().size());
        assertEquals("MW_TASK_UPDATE", d.updateCategory.getC_CODE());
        // The "Updating..." progress dialog has been created, but it must be closed once loading
        // has finished.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Updating...", shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
        tap(d.getView().findViewById(R.id.list_item_parent));
        ReportDetailsFragment r = frag(R.id.content_frame);
        // The report's own data lists one task, id 11, and the location stored for report 1.
        assertEquals(1, r.reportData.getTasks().size());
        assertEquals(11, r.reportData.getTasks().get(0).getTask_id());
        assertEquals("Town Hall, Market Square", r.reportData.getLocation());
    }

    @Test
    public void reportDetailsShowStatusPriorityPhotosRowsAndHomeClearsTheStack() {
        // openReport(0) goes through task row 0, so this is report 1, stored as OPEN and HIGH and
        // shown as "Open" and "High" in their colours.
        View v = openReport(0).getView();
        TextView status = v.findViewById(R.id.StatusText), priority = v.findViewById(R.id.PriorityText);
        assertEquals("Open", status.getText().toString());
        assertEquals(Color.parseColor("#1E88E5"), status.getCurrentTextColor());
        assertEquals("High", priority.getText().toString());
        assertEquals(Color.parseColor("#D32F2F"), priority.getCurrentTextColor());
        // Report 1 has image evidence, so the no-photos label is gone and the strip's first child
        // is tagged with that evidence's file_url.
        assertEquals(View.GONE, v.findViewById(R.id.no_photos).getVisibility());
        assertEquals("/sdcard/drain.jpg", ((ViewGroup) v.findViewById(R.id.mw_incidentImages)).getChildAt(0).getTag());
        // The five information rows come in a fixed order, which info(r, i) relies on elsewhere: 0
        // questions, 1 location, 2 documents, 3 tasks, 4 notes.
        assertEquals(Arrays.asList("Questions and answers", "Location details", "Documents and videos", "Tasks", "Notes"),
                titles((ViewGroup) v.findViewById(R.id.infobody), R.id.list_item_title));
        // The top bar header is hidden while report details show. The location menu button must
        // pop the whole back stack, empty content_frame and show the header again.
        assertEquals(View.GONE, main.findViewById(R.id.topbar_headerLayout).getVisibility());
        tap(v.findViewById(R.id.locationMenuButton));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(frag(R.id.content_frame));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topbar_headerLayout).getVisibility());
    }

    @Test
    public void questionsNotesAndDocumentsOfTheReport() {
        ReportDetailsFragment r = openReport(0);
        // rows[i] is the information row opened in round i, and expected[i] holds its header,
        // heading and description. The back tap must return the same report fragment instance, so
        // the next row can be tapped on it.
        String[][] expected = {{"Questions and answers", "Is the drain blocked?", "Yes"}, {"Documents and videos", "plan.pdf", "application/pdf"},
            {"Notes", "Visit", "Crew sent"}};
        int[] rows = {0, 2, 4};
        for (int i = 0; i < 3; i++) {
            info(r, rows[i]);
            NoteListFragment n = frag(R.id.content_frame);
            assertEquals(expected[i][0], text(n.getView(), R.id.headerTxt));
            assertEquals(Arrays.asList(expected[i][1]), column(list(n), R.id.mw_heading_txt));
            assertEquals(Arrays.asList(expected[i][2]), column(list(n), R.id.mw_desc_txt));
            tap(n.getView().findViewById(R.id.tasks_back_btn));
            assertSame(r, frag(R.id.content_frame));
        }
        // taskStatusCodes is private and is read by reflection. "3,4" are the two statuses of the
        // tasks left out of the task list.
        assertEquals("3,4", ReflectionHelpers.getField(r, "taskStatusCodes"));
    }

    @Test
    public void reportWithoutPhotosLocationOrDocumentsSaysSo() {
        // Row 2 of the task list belongs to report 2, which was stored without location columns
        // and has no evidence rows.
        ReportDetailsFragment r = openReport(2);
        assertEquals("No photos", text(r.getView(), R.id.no_photos));
        assertEquals(View.VISIBLE, r.getView().findViewById(R.id.no_photos).getVisibility());
        // alert() presses the positive button after reading the message, so the report must still
        // be the fragment shown after both taps.
        info(r, 1);
        assertEquals("No location available", alert());
        info(r, 2);
        assertEquals("No documents available", alert());
        assertSame(r, frag(R.id.content_frame));
    }

    @Test
    public void locationIsShownOnTheMap() {
        // The map fragment goes into content_frame under the tag "MAPS". Its view holds one text
        // row per marker, formatted as title and then latitude and longitude to three decimals, so
        // report 1's stored location and coordinates show.
        info(openReport(0), 1);
        Fragment map = main.getSupportFragmentManager().findFragmentByTag("MAPS");
        assertSame(map, frag(R.id.content_frame));
        assertTrue(map instanceof ReportMapFragment);
        assertEquals("Town Hall, Market Square (54.597, -5.930)", titles((ViewGroup) map.getView(), 0).get(0));
    }

    @Test
    public void tasksRowListsTheReportsOpenTasksAndBackReturns() {
        ReportDetailsFragment r = openReport(0);
        // Information row 3 is Tasks. For report 1 it lists tasks 11 and 12 but not task 13, which
        // has status 3.
        info(r, 3);
        ReportEditFragment e = frag(R.id.content_frame);
        assertEquals(Arrays.asList("Clear drain", "Fix lamp"), column(list(e), R.id.mw_heading_txt));
        tap(e.getView().findViewById(R.id.tasks_back_btn));
        assertSame(r, frag(R.id.content_frame));
    }

    @Test
    public void statusChangeOffersTheLifecyclesNextStatusesAndSavesTheChoice() {
        ReportDetailsFragment r = openReport(0);
        // The dialog lists the statuses that lifecycle 10 allows after OPEN. Choosing index 1
        // raises a confirmation, and alert() presses its positive button. Only then is CLOSED
        // stored for report 1 and a second alert shown with the new status.
        tap(r.getView().findViewById(R.id.StatusText));
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(Arrays.asList("In progress", "Closed"), column(lv, R.id.textview_list_item));
        item(lv, 1);
        assertEquals("Do you want to change Report Status.", alert());
        assertEquals("CLOSED", reportStatus(1));
        assertEquals("Closed", alert());
        assertEquals("Closed", text(r.getView(), R.id.StatusText));
    }

    @Test
    public void statusChangeIsRefusedWhileSyncIsPendingOrOffline() {
        View status = openReport(0).getView().findViewById(R.id.arrow_select_status);
        // With a sync pending, the tap only shows a message; message() reads it without pressing
        // any button. The stored status must stay OPEN.
        prefs().edit().putBoolean("pref_is_sync_required", true).commit();
        tap(status);
        assertEquals("Please wait until this report has synced before changing its status.", message());
        assertEquals("OPEN", reportStatus(1));
        // With no active network, the alert's positive button must start the wireless settings
        // screen, and the status still must not change.
        offline();
        tap(status);
        assertEquals("Please check your internet connection.", alert());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("OPEN", reportStatus(1));
    }

    @Test
    public void galleryPhotoIsSavedAsEvidenceAndShown() throws Exception {
        // Report 2 starts without photos. Picking from the gallery must start ACTION_PICK on
        // external images.
        ReportDetailsFragment r = openReport(2);
        tap(r.getView().findViewById(R.id.PhotosTitle));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertPickFromGallery));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The returned URI resolves through the registered cursor to a 20 by 20 PNG, so the app
        // can copy it as evidence named pick.png. The strip then shows the decoded image, and the
        // sync flag is set.
        String path = galleryImage("content://gallery.test/images/5");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/5")));
        idle();
        Cursor c = query("SELECT file_name, mime_type FROM evidence WHERE report_id = 2");
        assertTrue(c.moveToFirst());
        assertEquals("pick.png", c.getString(0));
        assertEquals("image/*", c.getString(1));
        ViewGroup strip = r.getView().findViewById(R.id.mw_incidentImages);
        assertEquals(path, strip.getChildAt(0).getTag());
        assertNotNull(((ImageView) strip.getChildAt(0)).getDrawable());
        assertEquals(View.GONE, r.getView().findViewById(R.id.no_photos).getVisibility());
        assertTrue(prefs().getBoolean("pref_is_sync_required", false));
    }

    /**
     * Opens the photo chooser, picks the camera option, and only then adds a media store image
     * dated now, when newImage is given. RESULT_OK comes back with an empty intent, so the app can
     * take the photo path only from the media store.
     */
    private void takePhoto(ReportDetailsFragment r, String newImage) {
        tap(r.getView().findViewById(R.id.PhotosTitle));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertTakePhoto));
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        if (newImage != null) {
            mediaImage(System.currentTimeMillis(), newImage);
        }
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    @Test
    public void cameraPhotoIsAnImageTakenAfterTheCameraOpened() {
        // MediaImages is registered under the "media" authority, so media store inserts and
        // queries reach its SQLite table. The old image is dated 60000 ms, one minute, before the
        // camera opens. The first shot adds no image and must store no evidence. The second must
        // store exactly one row, with the new image's path.
        Robolectric.setupContentProvider(MediaImages.class, "media");
        ReportDetailsFragment r = openReport(2);
        mediaImage(System.currentTimeMillis() - 60000, "/sdcard/DCIM/old.jpg");
        takePhoto(r, null);
        assertFalse(query("SELECT * FROM evidence WHERE report_id = 2").moveToFirst());
        takePhoto(r, "/sdcard/DCIM/new.jpg");
        Cursor c = query("SELECT file_url FROM evidence WHERE report_id = 2");
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("/sdcard/DCIM/new.jpg", c.getString(0));
    }
}

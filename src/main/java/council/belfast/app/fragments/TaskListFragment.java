/*
 * Lists tasks from the local database, queried with the codes of the final task statuses, and
 * opens a detail screen for the task that is tapped. onCreate builds a comma-separated string of
 * final status codes from the stored lookup values and loads the text and client settings.
 * onCreateView styles the header, runs the task query with that string and the position from
 * setPosition, copies each cursor row into a Task kept by a ReportCapture, and attaches a
 * TaskListAdapter. Tapping a row removes any map fragment, then replaces the content frame with a
 * TaskDetailFragment for that task and adds it to the back stack.
 */
package council.belfast.app.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.MCSApplication;
import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.mobileWorker.ReportCapture;
import council.belfast.app.mobileWorker.pojos.Task;
import council.belfast.app.pojos.CLIENT_PARAMS;
import council.belfast.app.pojos.LookupValues;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.LayoutHelper;

import java.util.ArrayList;

public class TaskListFragment extends ListFragment {

    /**
     * Holds the client's brand colour setting value, which the adapter checks; it stays null when
     * the setting is absent.
     */
    String brandColour;
    /**
     * Holds the loaded tasks; adapter rows and list clicks both index into its list by position.
     */
    ReportCapture taskManager;
    FragmentActivity activity;
    private String finalStatusCodes = "";
    private TEXT_MESSAGES textMessages;
    private CLIENT_PARAMS clientParams;
    /**
     * Report id passed to the task query; it stays zero unless setPosition is called before the
     * view is created.
     */
    private int position;

    public TaskListFragment() {
    }

    // Indicator icon of the last task status whose code matches
    String getStatusIcon(String code) {
        LookupValues lookupvalues = AppPrefs.getLookupValues(activity);
        String icon = "";
        // The loop never stops early, so it checks every status before returning. Codes are
        // compared ignoring case, and an empty string is returned when no code matches.
        int i = 0;
        do {
            if (i >= lookupvalues.getLOV_VALUES().getTASK_STATUS().size()) {
                return icon;
            }
            if (lookupvalues.getLOV_VALUES().getTASK_STATUS().get(i).getCODE().equalsIgnoreCase(code)) {
                icon = lookupvalues.getLOV_VALUES().getTASK_STATUS().get(i).getINDICATOR_ICON();
            }
            i++;
        } while (true);
    }

    /**
     * Copies each cursor row into a Task by column name, closes the cursor, and then replaces the
     * task manager's list. A null cursor leaves the existing list untouched. The column names must
     * match those of the rows the helper's getTasks returns.
     */
    private void loadTasks(Cursor cursor) {
        if (cursor != null) {
            ArrayList<Task> arraylist = new ArrayList<>();
            while (cursor.moveToNext()) {
                Task task = new Task();
                task.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                task.setTask_id(cursor.getInt(cursor.getColumnIndex("task_id")));
                task.setTask_description(cursor.getString(cursor.getColumnIndex("task_description")));
                task.setType(cursor.getInt(cursor.getColumnIndex("type")));
                task.setActual_end(cursor.getString(cursor.getColumnIndex("actual_end")));
                task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                task.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                task.setForm_id(cursor.getString(cursor.getColumnIndex("form_id")));
                task.setCategory_id(cursor.getString(cursor.getColumnIndex("category_id")));
                task.setLifecycle_id(cursor.getString(cursor.getColumnIndex("lifecycle_id")));
                arraylist.add(task);
            }
            cursor.close();
            taskManager.setTasks(arraylist);
        }
    }

    /**
     * Asks the database helper for tasks, passing the final status codes and the given report id,
     * and logs how many rows came back. It closes the database handle before returning the cursor
     * to loadTasks.
     */
    private Cursor queryTasks(int reportId) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(activity);
        SQLiteDatabase sqlitedatabase = databasehelper.openDatabase();
        Cursor cursor = databasehelper.getTasks(sqlitedatabase, null, null, finalStatusCodes, "false", reportId, 0);
        AppLog.debug(getClass(), "Task COUNT===>" + cursor.getCount());
        sqlitedatabase.close();
        return cursor;
    }

    /**
     * Opens the detail screen for the task at list position i. The map fragment is removed in a
     * separate transaction, and any failure there is only printed, so the detail screen still
     * opens. The detail fragment gets the task id as a string and replaces the content frame.
     * Adding it to the back stack lets Back return to this list.
     */
    private void openTaskDetail(int i) {
        AppLog.log(getClass(), "-----------Display Task fragment------------------------" + taskManager.getTasks());
        Fragment shaddowfragment;
        try {
            // Remove the map fragment before showing the task detail
            shaddowfragment = activity.getSupportFragmentManager().findFragmentById(R.id.map);
            if (shaddowfragment != null) {
                FragmentTransaction fragmenttransaction1 = activity.getSupportFragmentManager().beginTransaction();
                fragmenttransaction1.remove(shaddowfragment);
                fragmenttransaction1.commit();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(activity, TaskDetailFragment.class.getName());
        ((TaskDetailFragment) fragment).setTaskId(activity, String.valueOf(taskManager.getTasks().get(i).getTask_id()));
        fragmenttransaction.replace(R.id.content_frame, fragment);
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // textMessages must already be loaded by onCreate, because the back button and the title
        // read it below.
        View view = layoutinflater.inflate(R.layout.task_list_layout, viewgroup, false);
        LayoutHelper.adjustLayout((LinearLayout) view.findViewById(R.id.parent_layout));
        TextView textview = (TextView) view.findViewById(R.id.headerTxt);
        Button button = (Button) view.findViewById(R.id.tasks_back_btn);
        RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        // Passing 0 removes the button's background drawable, so only its coloured text shows.
        button.setBackgroundResource(0);
        button.setText(textMessages.getBACK_BUTTON());
        button.setOnClickListener(new TaskListBackListener(this));
        textview.setText(textMessages.getMW_TASKS_TITLE());
        button.setTextColor(Color.parseColor(MCSApplication.primaryColor));
        view.setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
        // The header height comes from the application-wide value rather than from the layout.
        relativelayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MCSApplication.headerHeight));
        // Tasks are loaded before the adapter is set, so the adapter's first count already sees
        // the new list.
        loadTasks(queryTasks(position));
        setListAdapter(new TaskListAdapter(this));
        return view;
    }

    /**
     * Must be called before the view is created, because onCreateView reads position for the task
     * query.
     */
    public void setPosition(int i) {
        position = i;
    }

    @Override
    public void onAttach(Activity activity1) {
        // Stored here so that onCreate can use it to read preferences later in the lifecycle.
        activity = (FragmentActivity) activity1;
        super.onAttach(activity1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        taskManager = new ReportCapture();
        textMessages = AppPrefs.getTextMessages(activity);
        clientParams = AppPrefs.getClientParams(activity);
        if (clientParams.getAPPLY_BRAND_COLOUR() != null) {
            brandColour = clientParams.getAPPLY_BRAND_COLOUR().getVALUE();
        }
        // Comma-separated codes of the final task statuses
        LookupValues lookupvalues = AppPrefs.getLookupValues(activity);
        // Each status whose IS_FINAL equals "1" adds its trimmed code followed by a comma. For
        // example, final codes " 4" and "7" build "4,7,", which the trim below turns into "4,7".
        for (int i = 0; i < lookupvalues.getLOV_VALUES().getTASK_STATUS().size(); i++) {
            if (lookupvalues.getLOV_VALUES().getTASK_STATUS().get(i).getIS_FINAL().equals("1")) {
                finalStatusCodes += lookupvalues.getLOV_VALUES().getTASK_STATUS().get(i).getCODE().trim() + ",";
            }
        }

        // Only the single trailing comma is removed. With no final statuses the string stays
        // empty.
        if (finalStatusCodes.endsWith(",")) {
            finalStatusCodes = finalStatusCodes.substring(0, finalStatusCodes.length() - 1);
        }
    }

    @Override
    public void onListItemClick(ListView listview, View view, int i, long l) {
        openTaskDetail(i);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

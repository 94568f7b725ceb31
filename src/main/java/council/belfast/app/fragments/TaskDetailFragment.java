/*
 * Builds a task screen with a back button, a header and one row that opens the task's report.
 * setTaskId supplies the id, and onCreate reads the text messages and then starts LoadDataTask
 * with this fragment. The report row does nothing until taskDetails is set. After that it pushes a
 * ReportDetailsFragment carrying the report and task ids onto the back stack.
 */
package council.belfast.app.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.MCSApplication;
import council.belfast.app.mobileWorker.pojos.Task;
import council.belfast.app.pojos.APP_SETTINGS;
import council.belfast.app.pojos.CATEGORY;
import council.belfast.app.pojos.LookupValues;
import council.belfast.app.pojos.ROOT_COMPONENT;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.LayoutHelper;

// A task: LoadDataTask fills the fields below, the row opens the task's report
public class TaskDetailFragment extends Fragment {

    FragmentActivity activity;
    ReportLoader reportLoader;
    /**
     * Kept as a string; showReport parses it with Integer.parseInt, so it must hold an integer or
     * the tap throws NumberFormatException.
     */
    String taskId;
    Task taskDetails;
    LookupValues lookupValues;
    APP_SETTINGS appSettings;
    TaskDetailHelper taskDetailHelper;
    ROOT_COMPONENT rootComponent;
    CATEGORY updateCategory;
    TEXT_MESSAGES textMessages;

    /**
     * Must be called before the fragment is added, because onCreate starts loading with taskId;
     * onAttach later replaces the activity set here.
     */
    public void setTaskId(FragmentActivity activity1, String id) {
        activity = activity1;
        taskId = id;
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        activity = (FragmentActivity) activity1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onAttach runs before onCreate, so activity is already set when the texts are read.
        textMessages = AppPrefs.getTextMessages(activity);
        // Loading starts before the view exists; onCreateView needs only textMessages, which is
        // ready by then.
        new LoadDataTask(this).execute();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.task_detail_layout, viewgroup, false);
        LayoutHelper.adjustLayout((LinearLayout) view);
        view.setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
        view.findViewById(R.id.header_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MCSApplication.headerHeight));
        Button button = (Button) view.findViewById(R.id.tasks_back_btn);
        button.setBackgroundResource(0);
        button.setText(textMessages.getBACK_BUTTON());
        button.setTextColor(Color.parseColor(MCSApplication.primaryColor));
        // Pops one back-stack entry, returning to the screen that added this fragment.
        button.setOnClickListener(v -> activity.getSupportFragmentManager().popBackStack());
        ((TextView) view.findViewById(R.id.headerTxt)).setText(textMessages.getMW_TASKS_TITLE());
        ((ImageView) view.findViewById(R.id.list_item_icon)).setImageResource(R.drawable.task_icon);
        ((TextView) view.findViewById(R.id.list_item_title)).setText(textMessages.getMW_REPORT_DETAILS_TITLE());
        ((TextView) view.findViewById(R.id.list_item_desc)).setText(textMessages.getMW_VIEW_INFO());
        // The whole row is the tap target.
        view.findViewById(R.id.list_item_parent).setOnClickListener(v -> showReport());
        return view;
    }

    private void showReport() {
        // Taps before taskDetails is set are ignored, since the report id comes from it.
        if (taskDetails == null) {
            return;
        }
        // instantiate builds the fragment by class name through its no-argument constructor, and
        // the cast relies on that class being ReportDetailsFragment.
        ReportDetailsFragment fragment = (ReportDetailsFragment) Fragment.instantiate(activity, ReportDetailsFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("report_id", taskDetails.getReport_id());
        // For example, taskId "42" puts 42 under task_id next to the task's report_id.
        bundle.putInt("task_id", Integer.parseInt(taskId));
        fragment.setReportArgs(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // The report takes content_frame, and the back-stack entry lets back return to this task.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

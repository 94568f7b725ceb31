/*
 * Lists either a report's notes, its questions and answers, or its evidence files, with the header
 * title chosen by the type string. setData and setColors must be called before the view is built,
 * because onCreateView reads the items, the type and both colour strings, parsing the colours.
 * Each item becomes a heading and description row bound by SimpleAdapter, and the back button pops
 * the back stack.
 */
package council.belfast.app.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.MCSApplication;
import council.belfast.app.mobileWorker.pojos.Evidence;
import council.belfast.app.mobileWorker.pojos.Note;
import council.belfast.app.mobileWorker.pojos.QueAns;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.LayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A report's notes, questions and answers, or evidence files (report id and module are not needed to list them)
public class NoteListFragment extends ListFragment {

    FragmentActivity activity;
    /**
     * Untyped list: onCreateView matches each element by its class, not by the type string.
     */
    private List<?> items;
    private String type;
    private String themeColour;
    private String titleColour;

    public void setData(int reportId, List<?> list, String type1) {
        items = list;
        type = type1;
    }

    public void setColors(String theme, String title, String module) {
        themeColour = theme;
        titleColour = title;
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // The cast requires a FragmentActivity host; the back button, the text lookup and the
        // adapter all use this reference.
        activity = (FragmentActivity) activity1;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.task_list_layout, viewgroup, false);
        LayoutHelper.adjustLayout((LinearLayout) view.findViewById(R.id.parent_layout));
        view.setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
        // Replaces the header's layout params with full width and the shared header height, a
        // tenth of the screen.
        view.findViewById(R.id.header_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MCSApplication.headerHeight));
        TEXT_MESSAGES textMessages = AppPrefs.getTextMessages(activity);
        Button button = (Button) view.findViewById(R.id.tasks_back_btn);
        // Resource 0 removes the button background, so only the coloured text shows.
        button.setBackgroundResource(0);
        button.setText(textMessages.getBACK_BUTTON());
        button.setTextColor(Color.parseColor(themeColour));
        // Popping the back stack returns to whichever screen added this list.
        button.setOnClickListener(v -> activity.getSupportFragmentManager().popBackStack());
        TextView textview = (TextView) view.findViewById(R.id.headerTxt);
        // "Note" gives the notes title and "Questionnaries" the question-and-answer title, matched
        // exactly as spelled. Any other type, null included, gets the documents and videos title.
        textview.setText("Note".equals(type) ? textMessages.getMW_NOTES()
                : "Questionnaries".equals(type) ? textMessages.getMW_QUE_AND_ANS_TITLE() : textMessages.getMW_DOCS_VIDEOS_TITLE());
        textview.setTextColor(Color.parseColor(titleColour));
        List<Map<String, String>> rows = new ArrayList<>();
        // A null list leaves rows empty, so the list shows nothing instead of throwing.
        if (items != null) {
            for (Object item : items) {
                Map<String, String> row = new HashMap<>();
                // The class decides the row fields: note title and text, question and answer, or
                // file name and MIME type.
                if (item instanceof Note) {
                    row.put("heading", ((Note) item).getNote_title());
                    row.put("desc", ((Note) item).getNote_matter());
                } else if (item instanceof QueAns) {
                    row.put("heading", ((QueAns) item).getQuestion());
                    row.put("desc", ((QueAns) item).getAnswer());
                } else if (item instanceof Evidence) {
                    row.put("heading", ((Evidence) item).getFile_name());
                    row.put("desc", ((Evidence) item).getMime_type());
                }
                // An item of any other class still adds a row, with both fields empty.
                rows.add(row);
            }
        }
        // The keys heading and desc map in order to the two text views of the item layout.
        setListAdapter(new SimpleAdapter(activity, rows, R.layout.mw_report_details_list_item_layout,
                new String[] {"heading", "desc"}, new int[] {R.id.mw_heading_txt, R.id.mw_desc_txt}));
        return view;
    }
}

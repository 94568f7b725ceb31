/*
 * Reuses the ward screen of WardLocationFragment but overrides only the adapter hook, so the list
 * shows one name and contact row per ward member instead of locations.
 */
package council.belfast.app.fragments;

import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.hume.council.app.R;

import council.belfast.app.pojos.MEMBER;
import council.belfast.app.pojos.WARD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The ward screen of WardLocationFragment listing the ward's members (name, contact)
public class WardDetailFragment extends WardLocationFragment {

    @Override
    ListAdapter createAdapter(WARD ward) {
        List<Map<String, String>> rows = new ArrayList<>();
        // A null ward or a null member list leaves the rows empty, so the screen keeps its header
        // and shows no items.
        if (ward != null && ward.getMEMBERS() != null) {
            for (MEMBER member : ward.getMEMBERS()) {
                Map<String, String> row = new HashMap<>();
                row.put("name", member.getNAME());
                row.put("contact", member.getCONTACT());
                rows.add(row);
            }
        }
        // The two keys map in order to the row's heading and description text views.
        return new SimpleAdapter(activity, rows, R.layout.mw_report_details_list_item_layout,
                new String[] {"name", "contact"}, new int[] {R.id.mw_heading_txt, R.id.mw_desc_txt});
    }
}

/*
 * Builds a list screen for one ward: the header shows the ward name in the tab's header colour or
 * the application default, the background takes an optional colour, and the ward is looked up by
 * id among the wards saved in ObjectStore. setTab, setWard and setColour must be called before the
 * view is created, because onCreateView reads them once. createAdapter is the hook a subclass
 * overrides to choose what the rows show.
 */
package council.belfast.app.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.MCSApplication;
import council.belfast.app.pojos.Location;
import council.belfast.app.pojos.WARD;
import council.belfast.app.pojos.WARDS;
import council.belfast.app.tabs.Tab;
import council.belfast.app.utils.LayoutHelper;
import council.belfast.app.utils.ObjectStore;

import java.util.ArrayList;
import java.util.List;

// A ward's locations; WardDetailFragment shows the same screen with the ward's members
public class WardLocationFragment extends ListFragment {

    FragmentActivity activity;
    List<Location> locations = new ArrayList<>();
    private Tab tab;
    private String wardId;
    private String wardName;
    private String colour;

    public void setTab(Tab tab1) {
        tab = tab1;
    }

    public void setWard(String id, String name) {
        wardId = id;
        wardName = name;
    }

    public void setColour(String colour1) {
        colour = colour1;
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // The host must be a FragmentActivity or this cast throws ClassCastException; onAttach
        // runs before onCreateView, so activity is set by the time ObjectStore is read.
        activity = (FragmentActivity) activity1;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.nested_tabs_layout, viewgroup, false);
        RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.home_fragment_layout);
        LayoutHelper.adjustLayout(relativelayout);
        TextView textview = (TextView) view.findViewById(R.id.home_frag_title);
        textview.setText(wardName);
        // The tab's colour wins only when a tab was set and its value is non-empty;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        String fontColour = tab != null && !TextUtils.isEmpty(tab.getHEADER_FONT_IMAGE_COLOR()) ? tab.getHEADER_FONT_IMAGE_COLOR() : MCSApplication.headerFontColor;
        textview.setTextColor(Color.parseColor(fontColour));
        view.findViewById(R.id.header_icon).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(colour)) {
            // The colour is trimmed before parsing, so a value with stray spaces such as " #336699
            // " is still accepted.
            relativelayout.setBackgroundColor(Color.parseColor(colour.trim()));
            view.findViewById(R.id.nestedtabs_header).setBackgroundColor(Color.parseColor(colour.trim()));
        }
        WARD ward = null;
        WARDS wards = (WARDS) ObjectStore.readObject(WARDS.class.getSimpleName(), activity, null);
        if (wards != null && wards.getWARDS() != null) {
            // The loop does not stop at a match, so with duplicate ids the last matching ward is
            // used; no match leaves ward null.
            for (WARD w : wards.getWARDS()) {
                if (TextUtils.equals(w.getWARD_ID(), wardId)) {
                    ward = w;
                }
            }
        }
        setListAdapter(createAdapter(ward));
        return view;
    }

    /**
     * When the ward or its list is null the previous locations are kept, which on first use is the
     * empty list; the adapter is given this fragment, not the list itself.
     */
    ListAdapter createAdapter(WARD ward) {
        if (ward != null && ward.getLOCATIONS() != null) {
            locations = ward.getLOCATIONS();
        }
        return new LocationListAdapter(this);
    }
}

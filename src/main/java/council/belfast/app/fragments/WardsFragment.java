/*
 * Shows the stored ward list for one tab, styled with that tab's colours, header text and icon. It
 * opens ward detail or ward location screens inside the tab container. setTab must be called
 * before the view is built; the tab is also saved in the instance state and restored in onCreate.
 * onCreateView reads the wards from the object store and splits the tab's colour list. onResume
 * attaches a WardListAdapter when there are wards and starts a timer, and onPause records the time
 * shown as a usage entry.
 */
package council.belfast.app.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hume.council.app.R;
import com.squareup.picasso.Picasso;

import council.belfast.app.MCSApplication;
import council.belfast.app.pojos.MEMBER;
import council.belfast.app.pojos.WARDS;
import council.belfast.app.tabs.Tab;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.LayoutHelper;
import council.belfast.app.utils.ObjectStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WardsFragment extends ListFragment implements AdapterView.OnItemClickListener {

    FragmentActivity activity;
    private GridView gridView;
    private Tab tab;
    WARDS wards;
    private String headerFontColour;
    private String tabBgColour;
    private HashMap<String, MEMBER> members;
    private long startTime;
    /**
     * Colour strings split from the tab's comma-separated colour list. Rows and the screens opened
     * from them pick a colour by row number modulo the list's size.
     */
    ArrayList<String> tabColours;

    public WardsFragment() {
        members = new HashMap<>();
        tabColours = new ArrayList<>();
    }

    /**
     * Replaces the tab content with the ward's detail screen, tagged with the tab name. It gets
     * the same colour as its row, or null when the tab gives no colours. The back stack entry lets
     * Back return to the list.
     */
    void showWardDetail(String wardId, int row) {
        FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
        WardDetailFragment warddetailfragment = new WardDetailFragment();
        warddetailfragment.setTab(tab);
        warddetailfragment.setWard(wardId, wards.getWARDS().get(row).getWARD_NAME());
        warddetailfragment.setColour(tabColours.isEmpty() ? null : tabColours.get(row % tabColours.size()));
        fragmenttransaction.replace(R.id.realtabcontent, warddetailfragment, tab.getTAB_NAME());
        fragmenttransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commit();
    }

    /**
     * Works like showWardDetail but opens the location screen. The ward name is passed in rather
     * than read by row, and the fragment tag is an empty string.
     */
    void showLocationFragment(String wardId, String wardName, int row) {
        FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
        WardLocationFragment wardlocationfragment = new WardLocationFragment();
        wardlocationfragment.setTab(tab);
        wardlocationfragment.setWard(wardId, wardName);
        wardlocationfragment.setColour(tabColours.isEmpty() ? null : tabColours.get(row % tabColours.size()));
        fragmenttransaction.replace(R.id.realtabcontent, wardlocationfragment, "");
        fragmenttransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The wards are read from the object store again every time the view is built.
        wards = (WARDS) ObjectStore.readObject(WARDS.class.getSimpleName(), activity, null);
        if (tab != null) {
            headerFontColour = tab.getHEADER_FONT_IMAGE_COLOR();
            tabBgColour = tab.getTAB_BG_COLOR();
            if (tab.getTAB_ARRAY_COLOR() != null) {
                // Colours are appended without clearing the list, so each rebuilt view adds the
                // tab's colours again. Because the sequence repeats whole, the colour each row
                // gets by modulo stays the same.
                tabColours.addAll(Arrays.asList(tab.getTAB_ARRAY_COLOR().split(",")));
                AppLog.log(getClass(), "Array of Colors:" + tab.getTAB_ARRAY_COLOR());
                AppLog.log(getClass(), "size of Colors array:" + tabColours.size());
            }
        }

        View view = layoutinflater.inflate(R.layout.nested_tabs_layout, viewgroup, false);
        RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.home_fragment_layout);
        LayoutHelper.adjustLayout(relativelayout);
        AppLog.log(getClass(), "===========view height====" + view.getLayoutParams().height);
        TextView textview = (TextView) view.findViewById(R.id.home_frag_title);
        ImageView imageview = (ImageView) view.findViewById(R.id.header_icon);
        EditText edittext = (EditText) view.findViewById(R.id.searchField);
        gridView = (GridView) view.findViewById(R.id.gridview);
        LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.nestedtabs_header);
        imageview.setVisibility(View.VISIBLE);
        linearlayout.setVisibility(View.VISIBLE);
        // A missing or empty tab background falls back to the app background colour for the whole
        // view, the grid and the header.
        if (tabBgColour != null && !tabBgColour.isEmpty()) {
            view.findViewById(R.id.home_fragment_layout).setBackgroundColor(Color.parseColor(tabBgColour));
            gridView.setBackgroundColor(Color.parseColor(tabBgColour));
            linearlayout.setBackgroundColor(Color.parseColor(tabBgColour));
        } else {
            gridView.setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
            view.findViewById(R.id.home_fragment_layout).setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
            linearlayout.setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
        }
        // The header text and icon tint use the tab's header colour when it is given, and
        // otherwise the app's header font colour.
        if (tab.getHEADER_FONT_IMAGE_COLOR() != null && !tab.getHEADER_FONT_IMAGE_COLOR().isEmpty()) {
            textview.setTextColor(Color.parseColor(tab.getHEADER_FONT_IMAGE_COLOR()));
            imageview.setColorFilter(Color.parseColor(tab.getHEADER_FONT_IMAGE_COLOR()), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            textview.setTextColor(Color.parseColor(MCSApplication.headerFontColor));
            imageview.setColorFilter(Color.parseColor(MCSApplication.headerFontColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        textview.setText(tab.getTAB_NAME());
        // Header takes a tenth of the screen height
        int i = (int) (0.1 * getResources().getDisplayMetrics().heightPixels);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);
        // The one-pixel bottom margin leaves a thin gap below the header.
        layoutparams.setMargins(0, 0, 0, 1);
        linearlayout.setLayoutParams(layoutparams);
        // The icon is loaded only with a network connection and a valid URL; otherwise it is
        // hidden. For example, on a screen 1920 pixels tall the header is 192 pixels and the icon
        // is resized to 96 by 96.
        if (AppPrefs.isNetworkAvailable(activity) && URLUtil.isValidUrl(tab.getICON_URL())) {
            Picasso.with(activity).load(tab.getICON_URL()).placeholder(getResources().getDrawable(R.drawable.loading)).error(getResources().getDrawable(R.drawable.ic_launcher)).resize(i / 2, i / 2).centerInside().into(imageview);
        } else {
            imageview.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // Stored here and used by onCreateView, onResume and onPause.
        activity = (FragmentActivity) activity1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fragment that the system made again gets back the tab that setTab gave it
        if (bundle != null) {
            tab = (Tab) bundle.getSerializable("tab");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved so that onCreate can restore it after the system recreates the fragment.
        bundle.putSerializable("tab", tab);
    }

    public void setTab(Tab tab1) {
        tab = tab1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Record how long the tab was shown
        ContentValues contentvalues = new ContentValues();
        // startTime is set at the end of onResume, so active_time is the span from the last resume
        // to this pause. For example, a resume at 10000 ms and a pause at 25000 ms give 15000.
        contentvalues.put("active_time", System.currentTimeMillis() - startTime);
        contentvalues.put("end_ts", System.currentTimeMillis());
        contentvalues.put("start_ts", startTime);
        contentvalues.put("type", "TAB");
        // Without a tab, the entry is recorded with no type_pk.
        if (tab != null) {
            contentvalues.put("type_pk", tab.getTAB_ID());
        }
        AppPrefs.recordUsage(activity, contentvalues);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Tapping a row only logs its position; the row's location and contact views carry their
        // own listeners.
        AppLog.log(getClass(), "===onItemClicked====" + i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No adapter is set when the wards could not be read or the list is empty.
        if (wards != null && wards.getWARDS().size() > 0) {
            AppLog.log(getClass(), String.valueOf(members));
            setListAdapter(new WardListAdapter(this));
            // Fall back to the app background when the tab has no colour
            String listColour = tabBgColour != null && !tabBgColour.isEmpty() ? tabBgColour : MCSApplication.backgroundColor;
            getListView().setBackgroundColor(Color.parseColor(listColour));
            getListView().setOnItemClickListener(this);
            getListView().setDivider(new ColorDrawable(Color.parseColor(listColour)));
            // The divider uses the list's own colour and zero height, so no gap shows between
            // rows.
            getListView().setDividerHeight(0);
        }
        // The timer restarts on every resume and pairs with the usage record written in onPause.
        startTime = System.currentTimeMillis();
    }

}

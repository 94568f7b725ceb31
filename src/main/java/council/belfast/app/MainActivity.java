/*
 * Builds a tab bar at runtime from the tabs in the stored app settings, one equal-width button per
 * tab, and shows the chosen tab's content in realtabcontent. Each button calls selectTab, which
 * recolours every button and creates a fragment according to the tab type. The background colour
 * and header height come from MCSApplication's static fields.
 */
package council.belfast.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hume.council.app.R;

import council.belfast.app.fragments.TaskListFragment;
import council.belfast.app.fragments.WardsFragment;
import council.belfast.app.tabs.Tab;
import council.belfast.app.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: one button per tab of the app settings; the selected tab's fragment fills realtabcontent.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Buttons in tab order; selectTab walks this list to colour the chosen one as selected and
     * every other one as unselected.
     */
    private final List<Button> tabButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.drawer_layout).setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
        findViewById(R.id.topbar_headerLayout).getLayoutParams().height = MCSApplication.headerHeight;
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        List<Tab> tabs = AppPrefs.getAppSettings(this).getTabs();
        for (Tab tab : tabs) {
            Button button = new Button(this);
            button.setText(tab.getTAB_NAME());
            button.setOnClickListener(v -> selectTab((Button) v, tab));
            // A width of 0 with weight 1 shares the bar equally, so three tabs each get a third.
            tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabButtons.add(button);
        }
        // The report screen hides the search field and top bar while it is shown; back at the tabs they return
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                findViewById(R.id.searchField).setVisibility(View.VISIBLE);
                findViewById(R.id.topbar_headerLayout).setVisibility(View.VISIBLE);
            }
        });
        // Runs only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and selecting tab 0 again would replace it. With no tabs, nothing is selected
        // and realtabcontent stays empty.
        if (savedInstanceState == null && !tabs.isEmpty()) {
            selectTab(tabButtons.get(0), tabs.get(0));
        }
    }

    void selectTab(Button selected, Tab tab) {
        for (Button b : tabButtons) {
            boolean on = b == selected;
            b.setBackgroundColor(Color.parseColor(on ? MCSApplication.tabSelectBackground : MCSApplication.backgroundColor));
            b.setTextColor(Color.parseColor(on ? MCSApplication.tabSelectFont : MCSApplication.fontColour));
        }
        Fragment fragment = null;
        // Only WARDS and TASKS produce a fragment; any other type recolours the buttons but leaves
        // the current content in place.
        if ("WARDS".equals(tab.getTAB_TYPE())) {
            WardsFragment f = new WardsFragment();
            f.setTab(tab);
            fragment = f;
        } else if ("TASKS".equals(tab.getTAB_TYPE())) {
            fragment = new TaskListFragment();
        }
        if (fragment != null) {
            // The tab name becomes the fragment tag, and the replace is not added to the back
            // stack, so switching tabs creates no back-stack entry.
            getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, tab.getTAB_NAME()).commit();
        }
    }
}

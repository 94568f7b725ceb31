/*
 * Lists each ward from the fragment's WARDS object as a row showing its name. Rows are coloured
 * from the tab's colour list, and the location and contact views are wired to click listeners that
 * find the row through the view id.
 */
package council.belfast.app.fragments;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.LayoutHelper;

class WardListAdapter extends BaseAdapter {
    final WardsFragment fragment;

    WardViewHolder holder;
    LayoutInflater inflater;

    WardListAdapter(WardsFragment wardsfragment) {
        fragment = wardsfragment;
        inflater = LayoutInflater.from(wardsfragment.activity);
    }

    @Override
    public int getCount() {
        // The count follows the fragment's ward list, and the fragment sets this adapter only when
        // that list is not empty.
        return fragment.wards.getWARDS().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.wards_list_item_layout, viewgroup, false);
            holder = new WardViewHolder();
            holder.wardName = (TextView) view1.findViewById(R.id.ward_name);
            holder.wardLocation = (TextView) view1.findViewById(R.id.ward_location);
            holder.contactCouncil = (TextView) view1.findViewById(R.id.ward_contact_council);
            holder.parentLayout = (LinearLayout) view1.findViewById(R.id.parent_layout);
            view1.setTag(holder);
        } else {
            holder = (WardViewHolder) view1.getTag();
        }
        LayoutHelper.adjustLayout(holder.parentLayout);
        // Rows cycle through the tab's colours
        if (fragment.tabColours.size() > 0) {
            // For example, with three colours row 4 uses index 1. Text turns white on every
            // coloured row, and with no colours the row's colours are left unchanged.
            int j = i % fragment.tabColours.size();
            holder.parentLayout.setBackgroundColor(Color.parseColor(fragment.tabColours.get(j)));
            holder.wardName.setTextColor(Color.WHITE);
            holder.contactCouncil.setTextColor(Color.WHITE);
            holder.wardLocation.setTextColor(Color.WHITE);
        }
        AppLog.log(getClass(), fragment.wards.getWARDS().get(i).getWARD_NAME());
        holder.wardName.setText(fragment.wards.getWARDS().get(i).getWARD_NAME());
        // The row position is kept as the view id for the click listeners
        holder.contactCouncil.setId(i);
        holder.wardLocation.setId(i);
        // New listeners are created on every bind, and each one is given this adapter.
        holder.wardLocation.setOnClickListener(new WardLocationClickListener(this));
        holder.contactCouncil.setOnClickListener(new ContactCouncilClickListener(this));
        return view1;
    }
}

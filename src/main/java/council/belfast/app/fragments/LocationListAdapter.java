/*
 * Adapter that lists the fragment's locations in the ward row layout and shows only each
 * location's name. It reuses WardViewHolder and hides the layout's location and contact views on
 * every bind.
 */
package council.belfast.app.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hume.council.app.R;

import council.belfast.app.utils.LayoutHelper;

class LocationListAdapter extends BaseAdapter {
    final WardLocationFragment fragment;
    LayoutInflater inflater;
    WardViewHolder holder;

    LocationListAdapter(WardLocationFragment wardlocationfragment) {
        fragment = wardlocationfragment;
        inflater = LayoutInflater.from(wardlocationfragment.activity);
    }

    @Override
    public int getCount() {
        // The row count is read from the fragment's list on each call, so it always matches that
        // list's current size.
        return fragment.locations.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or stable ids are exposed; getView reads the location by position
        // directly from the fragment.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        // A new row inflates the layout and keeps its views in a holder stored as the tag. A
        // recycled row takes the holder back from its tag and skips the findViewById lookups.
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
        holder.wardName.setText(fragment.locations.get(i).getLOCATION());
        // Both views are hidden on every bind, so a recycled row never shows them, whatever state
        // it had before.
        holder.contactCouncil.setVisibility(View.GONE);
        holder.wardLocation.setVisibility(View.GONE);
        return view1;
    }
}

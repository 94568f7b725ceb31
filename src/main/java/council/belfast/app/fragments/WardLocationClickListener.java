/*
 * Opens the location screen for the clicked ward: the index carried by the view selects a ward
 * from the list fragment's loaded wards, and that ward's id, name and the same index are handed to
 * showLocationFragment.
 */
package council.belfast.app.fragments;

import android.view.View;

import council.belfast.app.pojos.WARD;

// The row index is kept as the clicked view's id
class WardLocationClickListener implements View.OnClickListener {
    final WardListAdapter adapter;

    WardLocationClickListener(WardListAdapter wardlistadapter) {
        adapter = wardlistadapter;
    }

    @Override
    public void onClick(View view) {
        int row = view.getId();
        WARD ward = adapter.fragment.wards.getWARDS().get(row);
        adapter.fragment.showLocationFragment(ward.getWARD_ID(), ward.getWARD_NAME(), row);
    }
}

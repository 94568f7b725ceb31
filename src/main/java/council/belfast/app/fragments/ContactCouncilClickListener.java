/*
 * Looks up the ward at the clicked row in the adapter's fragment list and asks that fragment to
 * show its details, passing the ward id and the row. The view id must be a valid index into the
 * list, or get throws.
 */
package council.belfast.app.fragments;

import android.view.View;

import council.belfast.app.pojos.WARD;

// The row index is kept as the clicked view's id
class ContactCouncilClickListener implements View.OnClickListener {
    final WardListAdapter adapter;

    ContactCouncilClickListener(WardListAdapter wardlistadapter) {
        adapter = wardlistadapter;
    }

    @Override
    public void onClick(View view) {
        int row = view.getId();
        WARD ward = adapter.fragment.wards.getWARDS().get(row);
        adapter.fragment.showWardDetail(ward.getWARD_ID(), row);
    }
}

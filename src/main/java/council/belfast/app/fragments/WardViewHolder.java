package council.belfast.app.fragments;

import android.widget.LinearLayout;
import android.widget.TextView;

// Views of a ward (or location) row
class WardViewHolder {
    TextView wardName;
    TextView wardLocation;
    TextView contactCouncil;
    LinearLayout parentLayout;
}

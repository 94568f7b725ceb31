package council.belfast.app.fragments;

import android.widget.ImageView;
import android.widget.TextView;

// Views of a task row
class TaskViewHolder {
    TextView headingText;
    TextView descText;
    ImageView statusIndicator;
}

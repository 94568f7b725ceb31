/*
 * Walks a view tree depth-first and sets every TextView in it, subclasses such as buttons
 * included, to the app-wide font colour. A null group is ignored, and nested groups are handled by
 * recursion.
 */
package council.belfast.app.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import council.belfast.app.MCSApplication;

/** Applies the client's font colour to every TextView under a group. */
public class LayoutHelper {
    public static void adjustLayout(ViewGroup group) {
        if (group == null) {
            return;
        }
        // parseColor throws IllegalArgumentException if fontColour is not a colour string such as
        // #RRGGBB.
        int colour = Color.parseColor(MCSApplication.fontColour);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(colour);
            } else if (child instanceof ViewGroup) {
                adjustLayout((ViewGroup) child);
            }
        }
    }
}

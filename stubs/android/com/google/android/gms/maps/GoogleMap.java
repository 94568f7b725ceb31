// Stand-in for Google Maps (a renderer, not served): markers are shown as text rows in the map's view.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public final class GoogleMap {
    private final LinearLayout view;
    private CameraUpdate camera;

    GoogleMap(LinearLayout view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        LatLng p = options.getPosition();
        TextView marker = new TextView(view.getContext());
        marker.setText(String.format(Locale.ROOT, "%s (%.3f, %.3f)", options.getTitle(), p.latitude, p.longitude));
        view.addView(marker);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}

/*
 * Shows a map with one titled marker at the point given to newInstance. onCreate requests the map
 * asynchronously, and once it is ready onMapReady places the marker and centres the camera on it.
 */
package council.belfast.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

// A map with one titled marker at the report's location
public class ReportMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private LatLng point;
    private FragmentActivity activity;
    private String title;

    public static ReportMapFragment newInstance(LatLng point, FragmentActivity activity, String title) {
        ReportMapFragment fragment = new ReportMapFragment();
        fragment.point = point;
        fragment.activity = activity;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // point must have been set by newInstance before the map is ready, since both the marker
        // and the camera use it.
        map.addMarker(new MarkerOptions().position(point).title(title));
        // Zoom level 15; moveCamera jumps there without animating.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }
}

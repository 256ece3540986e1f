/*
 * Stand-in for Google Maps (not served by a registry): the map writes its markers and its camera
 * as text into the fragment's view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final TextView mapView;
    private String markers = "";
    private String camera = "";

    GoogleMap(TextView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns nothing here, unlike Google Maps, which returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        LatLng position = options.getPosition();
        markers += "Marker " + options.getTitle() + " at " + position.latitude + ", "
                + position.longitude + "\n";
        mapView.setText(markers + camera);
    }

    public void animateCamera(CameraUpdate update) {
        CameraPosition position = update.cameraPosition;
        camera = "Camera at " + position.target.latitude + ", " + position.target.longitude
                + " zoom " + position.zoom;
        mapView.setText(markers + camera);
    }
}

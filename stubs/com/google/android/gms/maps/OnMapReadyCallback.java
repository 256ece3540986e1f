/*
 * Stand-in for Google Maps (not served by a registry): the callback that receives the map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

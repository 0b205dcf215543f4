// Stand-in for Google Maps' Marker: a marker placed on a GoogleMap.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}

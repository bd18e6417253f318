// Stand-in for the Tencent 2D map SDK (com.tencent.mapsdk.raster), a map renderer not available here: a marker
// kept by the map.
package com.tencent.mapsdk.raster.model;

public class Marker {
    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Object getTag() {
        return options.tag;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}

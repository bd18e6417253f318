// Stand-in for the Tencent 2D map SDK (com.tencent.mapsdk.raster), a map renderer not available here: a line kept
// by the map.
package com.tencent.mapsdk.raster.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public boolean isDottedLine() {
        return options.dotted;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }

    public float getEdgeWidth() {
        return options.edgeWidth;
    }

    public int getEdgeColor() {
        return options.edgeColor;
    }
}

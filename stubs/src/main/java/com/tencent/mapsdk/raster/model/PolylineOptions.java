// Stand-in for the Tencent 2D map SDK (com.tencent.mapsdk.raster), a map renderer not available here: what a line
// is made from (the arrow texture is not drawn).
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    boolean dotted;
    float width = 10f;
    int color = 0xFF0066CC;
    float edgeWidth;
    int edgeColor;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    public PolylineOptions arrowTexture(BitmapDescriptor texture) {
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions edgeWidth(float edgeWidth) {
        this.edgeWidth = edgeWidth;
        return this;
    }

    public PolylineOptions edgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        return this;
    }

    public PolylineOptions arrowGap(float gap) {
        return this;
    }
}

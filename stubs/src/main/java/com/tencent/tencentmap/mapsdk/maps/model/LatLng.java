// Stand-in for the Tencent map SDK model (com.tencent.tencentmap.mapsdk.maps), not available here: a point as the
// route search takes and answers it.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch), a route server not available here: a driving
// route answer (public fields, so it goes through JSON both ways).
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingResultObject {
    public Result result;

    public static class Result {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route {
        public List<LatLng> polyline = new ArrayList<>();
    }
}

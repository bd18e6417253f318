// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch), a route server not available here: a driving
// route request.
package com.tencent.lbssearch.object.param;

public class DrivingParam extends RoutePlanningParam {
}

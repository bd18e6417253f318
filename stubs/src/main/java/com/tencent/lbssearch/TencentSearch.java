// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch), a route server not available here: a route
// request is answered on the main thread with the straight line from start to end.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;

public class TencentSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    @SuppressWarnings("unchecked")
    public void getRoutePlan(final RoutePlanningParam param, final HttpResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (param.getFrom() == null || param.getTo() == null) {
                    listener.onFailure(-1, "起点或终点为空", null);
                    return;
                }
                DrivingResultObject.Route route = new DrivingResultObject.Route();
                route.polyline.add(param.getFrom());
                route.polyline.add(param.getTo());
                DrivingResultObject object = new DrivingResultObject();
                object.result = new DrivingResultObject.Result();
                object.result.routes.add(route);
                listener.onSuccess(0, object);
            }
        });
    }
}

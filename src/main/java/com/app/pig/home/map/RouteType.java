/*
 * Names the route planning mode; the single constant builds driving parameters for the route
 * search in BaseMap.
 */
package com.app.pig.home.map;

import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;

/**
 * 路线规划方式
 */
public enum RouteType {
    DRIVING;

    /**
     * 每次返回新的参数对象，调用方再设置起点和终点
     */
    public RoutePlanningParam getType() {
        return new DrivingParam();
    }
}

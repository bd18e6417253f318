/*
 * Callback for route planning: a drawable point list on success, or a message on failure.
 */
package com.app.pig.home.map;

import com.tencent.mapsdk.raster.model.LatLng;

import java.util.List;

/**
 * 路线规划结果
 */
public interface SearchRouteListener {
    void onSuccess(List<LatLng> list);

    void onFailure(String msg);
}

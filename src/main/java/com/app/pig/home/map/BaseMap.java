/*
 * Adds three things to the base map screen: recentring on the user, nearby merchant markers, and a
 * driving route to the destination posted on the TOPoint event. Merchants are kept in mMerchants
 * so they can be redrawn after a route clears the map. A route is planned from the map centre, or
 * from the cached location, and the result callback draws it and then centres on the end. Event
 * and search use a different LatLng type from drawing, so points are converted by latitude and
 * longitude.
 */
package com.app.pig.home.map;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.app.library.map.MapLocation;
import com.app.library.utils.FastJsonUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 SuperMap 的基础上：回到我的位置、显示附近商家、规划到“TOPoint”所发位置的路线
 */
public abstract class BaseMap extends SuperMap {

    /**
     * Never null, because showMerchants substitutes an empty list. The list is kept so that
     * drawRoute can restore the markers it wipes.
     */
    private List<NearbyList.RecordsBean> mMerchants = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // 粘性订阅：切换到本页之前发出的目的地也会收到
        LiveEventBus.get("TOPoint", com.tencent.tencentmap.mapsdk.maps.model.LatLng.class)
                .observeSticky(this, new Observer<com.tencent.tencentmap.mapsdk.maps.model.LatLng>() {
                    @Override
                    public void onChanged(@Nullable com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                        if (latLng == null) return;
                        routeTo(new LatLng(latLng.latitude, latLng.longitude));
                    }
                });
    }

    /**
     * 地图回到当前位置（尚未定位时使用缓存的位置）
     */
    protected void moveToMyLocation() {
        if (getMapView() == null) return;
        moveToPosition(getMyLocation());
        setZoom(MAP_DEF_ZOOM);
    }

    private LatLng getMyLocation() {
        if (mCenterPoint != null) return mCenterPoint;
        MapLocation location = CacheInfo.getLocation();
        return new LatLng(location.latitude, location.longitude);
    }

    /**
     * 用标记显示附近商家
     */
    public void showMerchants(List<NearbyList.RecordsBean> list) {
        // The list is stored even when no view exists, so the markers can be drawn later from
        // mMerchants.
        mMerchants = list == null ? new ArrayList<>() : list;
        if (getMapView() == null) return;
        addMerchantMarkers();
    }

    private void addMerchantMarkers() {
        TencentMap map = getMapView().getMap();
        // Coordinates arrive as strings and are parsed per merchant; a bad entry is logged and
        // skipped, so the rest still get markers.
        for (NearbyList.RecordsBean bean : mMerchants) {
            try {
                // A null coordinate throws NullPointerException and text such as "abc" throws
                // NumberFormatException; both are caught below.
                LatLng point = new LatLng(Double.valueOf(bean.latitude), Double.valueOf(bean.longitude));
                map.addMarker(createMarker(bean.merchantId, BitmapDescriptorFactory.fromResource(R.mipmap.map_shop_icon), point));
            } catch (NumberFormatException | NullPointerException e) {
                printLog("商家坐标无效：" + bean.merchantId);
            }
        }
    }

    /**
     * 清除原有路线，画出从当前位置到终点的驾车路线
     */
    private void routeTo(final LatLng end) {
        if (getMapView() == null) return;
        // start is captured once and reused when drawing, so the start marker matches the point
        // the route was planned from.
        final LatLng start = getMyLocation();
        // RouteType returns a fresh DrivingParam on each call, so setting from and to here cannot
        // change another request's parameters.
        RoutePlanningParam param = RouteType.DRIVING.getType();
        param.from(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(start.getLatitude(), start.getLongitude()));
        param.to(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(end.getLatitude(), end.getLongitude()));
        new TencentSearch(getContext()).getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object responseObj) {
                // The response object is round-tripped through JSON to obtain a typed
                // DrivingResultObject.
                DrivingResultObject result = FastJsonUtil.fromJson(FastJsonUtil.toJson(responseObj), DrivingResultObject.class);
                // The view is checked again because it can be gone by the time the reply arrives.
                // A missing view and an empty route list show the same message.
                if (getMapView() == null || result == null || result.result == null
                        || result.result.routes == null || result.result.routes.isEmpty()) {
                    showMessage("未找到路线");
                    return;
                }
                List<LatLng> line = new ArrayList<>();
                // Only the first route's polyline is drawn; any alternatives are ignored.
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng p : result.result.routes.get(0).polyline) {
                    line.add(new LatLng(p.latitude, p.longitude));
                }
                drawRoute(start, end, line);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                showMessage(responseString);
            }
        });
    }

    private void drawRoute(LatLng start, LatLng end, List<LatLng> line) {
        TencentMap map = getMapView().getMap();
        // clearAllOverlays removes every marker and line, so the merchant markers are added back
        // right after from mMerchants.
        map.clearAllOverlays();
        addMerchantMarkers();
        // The start marker is tagged 0 and the end marker 2, while merchant markers carry their
        // ids as tags.
        map.addMarker(createMarker(0, BitmapDescriptorFactory.defaultMarker(), start));
        map.addPolyline(new PolylineOptions().addAll(line).width(10f).color(0xFF0066CC)
                .arrowTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_arrow_texture)));
        map.addMarker(createMarker(2, BitmapDescriptorFactory.fromResource(R.mipmap.map_position_icon), end));
        moveToPosition(end);
    }

    private MarkerOptions createMarker(Object tag, BitmapDescriptor icon, LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.tag(tag);
        markerOptions.icon(icon);
        markerOptions.position(position);
        markerOptions.anchor(0.5f, 0.5f);
        return markerOptions;
    }
}

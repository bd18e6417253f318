/*
 * A subclass supplies the MapView. initUI registers map listeners, and initData either prompts for
 * location services or starts watching for location results. The fragment's lifecycle calls are
 * passed on to the MapView, and onDestroy also removes the static error listener. Click positions
 * are kept in fields for subclasses to read. The route helpers ask the search service for a route
 * and then draw it with an end marker.
 */
package com.app.pig.home.map;

import android.arch.lifecycle.Observer;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.base.fragment.lazy.BaseFragment;
import com.app.library.map.MapHelper;
import com.app.library.map.MapLocation;
import com.app.library.utils.FastJsonUtil;
import com.app.pig.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.LinkedList;
import java.util.List;

/**
 * Base map fragment. It sets up map listeners, waits for a sticky location event, then centers,
 * marks and zooms to it.
 */
public abstract class SuperMap extends BaseFragment {

    /**
     * Static, so it is shared by every instance. It is rewritten by each initMap call and read
     * later when a location arrives.
     */
    protected static int MAP_DEF_ZOOM;
    protected LatLng mCenterPoint;
    /**
     * These hold the most recent short and long tap positions, or null before any tap; nothing
     * here reads them.
     */
    protected LatLng mShortClickPoint;
    protected LatLng mLongClickPoint;

    @Override
    protected void initUI(View view) {
        initMap();
    }

    @Override
    protected void initData() {
        // With location services off, a dialog is shown using request code 1001 and no location
        // observer is registered, so nothing is centered until initData runs again.
        if (!MapHelper.checkLocationService(getActivity())) {
            MapHelper.showLocationDialog(getActivity(), 1001);
            return;
        }
        initEvent();
    }

    private void initEvent() {
        LiveEventBus
                .get("MAP_RESULT", MapLocation.class)
                .observeSticky(this, new Observer<MapLocation>() {
                    @Override
                    public void onChanged(@Nullable MapLocation mapLocation) {
                        if (mapLocation == null) {
                            return;
                        }
                        // Each new location adds another default marker; earlier markers are not
                        // removed here.
                        mCenterPoint = new LatLng(mapLocation.latitude, mapLocation.longitude);
                        BitmapDescriptor bitmapDescriptor = getDefBitmapDescriptor();
                        MarkerOptions markerOptions = createMarkerOptions(0, bitmapDescriptor, mCenterPoint.getLatitude(), mCenterPoint.getLongitude(), false);
                        // Order: set the center, animate to the point, drop a marker tagged 0 and
                        // centered on the point by its anchor, then apply the default zoom.
                        setCenterPoint(mCenterPoint);//设置地图中心点
                        moveToPosition(mCenterPoint);//移动地图到定位
                        addMarker(markerOptions);//添加标记
                        setZoom(MAP_DEF_ZOOM);//设置缩放
                    }
                });
    }

    private void initMap() {
        TencentMap tencentMap = getMapView().getMap();
        tencentMap.isAppKeyAvailable();
        tencentMap.getMapCenter();
        tencentMap.getZoomLevel();
        // Integer midpoint of the zoom range: a range of 3 to 18 gives 21 / 2 = 10.
        MAP_DEF_ZOOM = (tencentMap.getMinZoomLevel() + tencentMap.getMaxZoomLevel()) / 2;
        // The error listener is static on TencentMap, so one registration is shared by all maps,
        // and the last fragment to call initMap wins; onDestroy clears it.
        TencentMap.setErrorListener(new TencentMap.OnErrorListener() {
            @Override
            public void collectErrorInfo(String errInfo) {
                showMessage("Err:" + errInfo);
            }
        });
        tencentMap.setOnMapLoadedListener(new TencentMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                showMessage("地图加载完毕");
            }
        });
        tencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                mShortClickPoint = latLng;
            }
        });
        tencentMap.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng latLng) {
                mLongClickPoint = latLng;

            }
        });
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {

            // Every marker tap shows that marker's id as a message.
            @Override
            public boolean onMarkerClick(Marker marker) {
                showMessage(marker.getId());
                return false;
            }
        });
        tencentMap.setOnMarkerDraggedListener(new TencentMap.OnMarkerDraggedListener() {

            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }
        });
    }

    private BitmapDescriptor getDefBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    private BitmapDescriptor createBitmapDescriptor(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    private BitmapDescriptor createBitmapDescriptor(@DrawableRes int id) {
        return BitmapDescriptorFactory.fromResource(id);
    }

    /**
     * The tag identifies the marker's role: 0 for the located point and 2 for a route end. Anchor
     * 0.5, 0.5 centers the icon on the coordinate instead of standing it on its tip.
     */
    private MarkerOptions createMarkerOptions(Object object, BitmapDescriptor bitmapDescriptor, double latitude, double longitude, boolean isDraggable) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.tag(object);
        markerOptions.icon(bitmapDescriptor);
        markerOptions.draggable(isDraggable);
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.anchor(0.5f, 0.5f);
        return markerOptions;
    }

    private void addMarker(MarkerOptions markerOptions) {
        getMapView().getMap().addMarker(markerOptions);
    }

    private void setCenterPoint(LatLng mapCenter) {
        getMapView().getMap().setCenter(mapCenter);
    }

    protected void setZoom(int level) {
        getMapView().getMap().setZoom(level);
    }

    protected void moveToPosition(LatLng latLng) {
        getMapView().getMap().animateTo(latLng);
    }

    private void drawLine(RouteType type, LatLng start, LatLng end) {
        getRouteLine(type, start, end, new SearchRouteListener() {
            @Override
            public void onSuccess(List<LatLng> list) {
                // An empty route draws nothing: no line and no end marker.
                if (list.isEmpty()) {
                    return;
                }
                drawDotLine(list);//画虚线

                // The end marker is placed on the last polyline point returned by the route, which
                // can differ from the requested end point.
                LatLng endLatLng = list.get(list.size() - 1);
                BitmapDescriptor bitmapDescriptor = createBitmapDescriptor(R.mipmap.map_position_icon);
                MarkerOptions endMarkerOptions = createMarkerOptions(2, bitmapDescriptor, endLatLng.getLatitude(), endLatLng.getLongitude(), false);
                addMarker(endMarkerOptions);//添加终点标记
            }

            @Override
            public void onFailure(String msg) {
                showMessage(msg);
            }
        });

    }

    private void getRouteLine(RouteType type, LatLng start, LatLng end, final SearchRouteListener listener) {
        // RouteType decides which kind of planning parameter is used. Start and end are copied
        // into the search library's own LatLng type, which is a different class from the map's
        // LatLng.
        RoutePlanningParam param = type.getType();
        param.from(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(start.getLatitude(), start.getLongitude()));
        param.to(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(end.getLatitude(), end.getLongitude()));
        TencentSearch tencentSearch = new TencentSearch(getContext());
        tencentSearch.getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object responseObj) {
                // The response object is converted to JSON and parsed back as DrivingResultObject
                // to get at routes and their polylines, whatever the route type was.
                String json = FastJsonUtil.toJson(responseObj);
                printLog("路线规划：" + json);
                DrivingResultObject drivingResultObject = FastJsonUtil.fromJson(json, DrivingResultObject.class);
                List<DrivingResultObject.Route> routes = drivingResultObject.result.routes;
                // When there are no routes the method returns without calling the listener, so the
                // caller gets neither success nor failure.
                if (routes == null || routes.isEmpty()) {
                    return;
                }
                // Only the first route is used, and its points are converted back to the map's
                // LatLng type in order.
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = routes.get(0).polyline;
                List<LatLng> list = new LinkedList<LatLng>();
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : latLngs) {
                    list.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                if (listener == null) {
                    return;
                }
                listener.onSuccess(list);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                if (listener == null) {
                    return;
                }
                listener.onFailure(responseString);
            }
        });
    }

    private void drawDotLine(List<LatLng> list) {
        int edgeColor = 0xFF0072E3;
        float arrowGap = 40;
        // Drawn as a solid line with an arrow texture repeated every 40 units along it, and with a
        // thinner edge in a separate color.
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(list)
                .setDottedLine(false)
                .arrowTexture(createBitmapDescriptor(R.mipmap.map_arrow_texture))
                .width(10f)
                .color(0xFF0066CC)
                .edgeWidth(5)
                .edgeColor(edgeColor)
                .arrowGap(arrowGap);
        getMapView().getMap().addPolyline(polylineOptions);
    }

    private void clearAllOverlays() {
        getMapView().getMap().clearAllOverlays();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view can be missing here, so each lifecycle call is forwarded only when it
        // exists.
        if (getMapView() == null) {
            return;
        }
        getMapView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getMapView() == null) {
            return;
        }
        getMapView().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getMapView() == null) {
            return;
        }
        getMapView().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the null check, so it happens even without a map view. The static
        // listener captures this fragment and would otherwise keep it reachable after destruction.
        TencentMap.setErrorListener(null);
        if (getMapView() == null) {
            return;
        }
        getMapView().onDestroy();
    }

    protected abstract MapView getMapView();

}

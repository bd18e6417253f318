// Stand-in for the Tencent 2D map SDK (com.tencent.tencentmap.mapsdk.map), a map renderer not available here: keeps
// the camera (centre and zoom), the markers and lines, and the listeners its MapView calls.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private static final int MIN_ZOOM = 4;
    private static final int MAX_ZOOM = 18;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LatLng center = new LatLng(39.908823, 116.39747);
    private int zoom = 11;
    private int markerCount;
    OnMapLoadedListener mapLoadedListener;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnMarkerClickListener markerClickListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public static void setErrorListener(OnErrorListener listener) {
        // The stand-in renderer reports no errors.
    }

    /**
     * This always gives true, with no key checked, whereas the real map reports whether its app
     * key is valid.
     */
    public boolean isAppKeyAvailable() {
        return true;
    }

    public LatLng getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
        mapView.invalidate();
    }

    /**
     * This moves the centre at once, with no camera animation as in the real map, so any code
     * waiting for an animation to end sees the new centre right away.
     */
    public void animateTo(LatLng latLng) {
        setCenter(latLng);
    }

    public void setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (markerCount++), options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    public void clearAllOverlays() {
        markers.clear();
        polylines.clear();
        mapView.invalidate();
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDraggedListener(OnMarkerDraggedListener listener) {
        // Markers of the stand-in cannot be dragged.
    }

    public interface OnErrorListener {
        void collectErrorInfo(String errInfo);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDraggedListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}

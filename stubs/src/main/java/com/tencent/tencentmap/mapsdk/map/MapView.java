// Stand-in for the Tencent 2D map SDK (com.tencent.tencentmap.mapsdk.map), a map renderer not available here: a
// plain background with the map's lines and markers drawn around its centre; taps, long presses and drags reach
// the map's listeners.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.Polyline;

public class MapView extends View {

    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
        // Only taps, long presses and one-finger drags are handled, so the zoom changes only
        // through TencentMap.setZoom; the real map also zooms with pinch and double-tap gestures.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null && map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                } else if (map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(toLatLng(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.mapLongClickListener != null) {
                    map.mapLongClickListener.onMapLongClick(toLatLng(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.setCenter(toLatLng(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY));
                return true;
            }
        });
    }

    public TencentMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls do nothing here, while the real MapView relies on them, forwarded from
     * the activity, to pause and resume its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.clearAllOverlays();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loaded callback runs on the next turn of the message loop after attaching, because
        // nothing is loaded here; the real map calls it only once its map has finished loading.
        post(new Runnable() {
            @Override
            public void run() {
                if (map.mapLoadedListener != null) {
                    map.mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** Pixels per degree at the current zoom (a flat projection is enough for the stand-in). */
    private float scale() {
        return (float) (256 * Math.pow(2, map.getZoomLevel()) / 360 * getResources().getDisplayMetrics().density);
    }

    private float toX(LatLng latLng) {
        return getWidth() / 2f + (float) (latLng.getLongitude() - map.getMapCenter().getLongitude()) * scale();
    }

    private float toY(LatLng latLng) {
        return getHeight() / 2f - (float) (latLng.getLatitude() - map.getMapCenter().getLatitude()) * scale();
    }

    private LatLng toLatLng(float x, float y) {
        return new LatLng(map.getMapCenter().getLatitude() - (y - getHeight() / 2f) / scale(),
                map.getMapCenter().getLongitude() + (x - getWidth() / 2f) / scale());
    }

    private Marker markerAt(float x, float y) {
        float radius = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.getMarkers().size() - 1; i >= 0; i--) {
            Marker marker = map.getMarkers().get(i);
            if (Math.hypot(toX(marker.getPosition()) - x, toY(marker.getPosition()) - y) < radius) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.getPolylines()) {
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                LatLng point = line.getPoints().get(i);
                if (i == 0) {
                    path.moveTo(toX(point), toY(point));
                } else {
                    path.lineTo(toX(point), toY(point));
                }
            }
            paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[]{line.getWidth() * 2, line.getWidth()}, 0) : null);
            if (line.getEdgeWidth() > 0) {
                paint.setColor(line.getEdgeColor());
                paint.setStrokeWidth(line.getWidth() + line.getEdgeWidth() * 2);
                canvas.drawPath(path, paint);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMarkers()) {
            float x = toX(marker.getPosition());
            float y = toY(marker.getPosition());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() * marker.getAnchorU(),
                        y - bitmap.getHeight() * marker.getAnchorV(), paint);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(x, y, 9 * density, paint);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(x, y, 4 * density, paint);
            }
        }
    }
}

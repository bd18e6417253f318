/*
 * Finds the device position off the main thread and delivers it on the main thread. It tries the
 * GPS, network and passive providers' last known fixes in that order, and the first non-null one
 * wins. With no fix it falls back to a fixed position. A fix is reverse-geocoded to a city name,
 * with a generic label if that fails. getMessage also broadcasts the result; the other two methods
 * check location services and prompt the user to enable them.
 */
package com.app.library.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.app.library.map.enums.MapType;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Locale;

/**
 * 定位帮助类。定位SDK在此运行环境中不可用，位置取自系统最后一次的已知位置，没有时用默认位置（东莞）。
 * 结果回调给监听，并以粘性事件 "MAP_RESULT" 发出。
 */
public class MapHelper {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    /**
     * listener may be null here. The event is posted after the listener runs, and both happen on
     * the main thread because locate posts through the main-looper handler.
     */
    public static void getMessage(Context context, MapType type, final MapListener listener) {
        locate(context, new MapListener() {
            @Override
            public void onResult(MapLocation location) {
                if (listener != null) {
                    listener.onResult(location);
                }
                LiveEventBus.get("MAP_RESULT").post(location);
            }
        });
    }

    /**
     * 只取位置，不发 "MAP_RESULT" 事件；结果在主线程回调
     */
    public static void locate(Context context, final MapListener listener) {
        // Only the application context is captured, so the worker thread holds no activity. Each
        // call starts a new thread. listener must not be null.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final MapLocation location = locate(appContext);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(location);
                    }
                });
            }
        }.start();
    }

    private static MapLocation locate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                last = manager == null ? null : manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                last = null;
            }
            if (last != null) {
                break;
            }
        }
        if (last == null) {
            // MapLocation takes longitude first, then latitude.
            return new MapLocation(113.758, 23.027, "东莞");
        }
        String cityName = "当前位置";
        try {
            // Geocoder takes latitude first and may block, which is acceptable because this runs
            // on the worker thread. Any failure keeps the generic city label.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                cityName = addresses.get(0).getLocality();
            }
        } catch (Exception ignored) {
        }
        return new MapLocation(last.getLongitude(), last.getLatitude(), cityName);
    }

    /**
     * 定位服务是否打开
     */
    public static boolean checkLocationService(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS and network providers count; the passive provider alone reports services as
        // off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 提示打开定位服务，设置页的结果按 requestCode 回到 activity
     */
    public static void showLocationDialog(final Activity activity, final int requestCode) {
        // Cancel just dismisses the dialog. The caller gets onActivityResult with requestCode and
        // should re-check checkLocationService there.
        new AlertDialog.Builder(activity)
                .setTitle("定位服务未开启")
                .setMessage("请在设置中打开定位服务，以便查看附近的商家")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                    }
                })
                .show();
    }
}

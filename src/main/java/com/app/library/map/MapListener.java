/*
 * Receives one location result.
 */
package com.app.library.map;

/**
 * 定位回调
 */
public interface MapListener {

    void onResult(MapLocation location);
}

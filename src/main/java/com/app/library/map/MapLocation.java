/*
 * Holds a position as longitude and latitude plus a display city name.
 */
package com.app.library.map;

/**
 * 定位结果
 */
public class MapLocation {

    public double longitude;
    public double latitude;
    public String cityName;

    public MapLocation(double longitude, double latitude, String cityName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityName = cityName;
    }
}

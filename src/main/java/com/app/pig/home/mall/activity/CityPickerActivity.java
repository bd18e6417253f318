/*
 * Shows a city picker and turns the picked city's name into coordinates before returning them to
 * the caller. `initUI` fills a fixed hot-city list and opens the picker, seeded with the city held
 * in `CacheInfo`. A pick starts a background thread that calls `getCoordinate`. That method
 * geocodes the name over HTTP and reads longitude and latitude from fixed lines of the JSON reply.
 * When both are found, the activity sets `RESULT_OK` with the coordinate array and finishes;
 * otherwise it shows a message and stays open.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.app.base.activity.BaseActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CityPickerActivity extends BaseActivity {
    /**
     * Extra key under which the picked result is returned, as a `String[]` of {lng, lat, city
     * name}.
     */
    public static final String RESULT = "City";
    private AMapLocationClient locationClient;
    private List<HotCity> hotCities = new ArrayList<>();

    /**
     * Launches without asking for a result, so the `RESULT` extra reaches no caller; `newIntent`
     * returns the intent for a caller that launches it itself.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, CityPickerActivity.class));
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, CityPickerActivity.class);
    }

    @Override
    protected void initUI() {
        // Six fixed entries that the picker shows as hot cities; the list is filled on each
        // `initUI` call and never cleared.
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("东莞", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        CityPicker.from(CityPickerActivity.this) //activity或者fragment
                .enableAnimation(true)	//启用动画效果
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)	//设置自定义动画
                .setLocatedCity(new LocatedCity(CacheInfo.getLocation().cityName, "", ""))  //APP自身已定位的城市
                .setHotCities(hotCities)	//指定热门城市
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, final City data) {
                        // The geocoding request runs off the main thread because Android forbids
                        // network access on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    //要加这个才能在线程中toast
                                    Looper.prepare();
                                    // The lng or lat entry is null when the response had too few
                                    // lines to parse; the user is then asked to try another city.
                                    String[] coordinate = getCoordinate(data.getName());
                                    if (coordinate[0] != null && coordinate[1] != null) {
                                        Intent intent = new Intent();
                                        // The extra holds the whole array from `getCoordinate`, so
                                        // index 2 carries the picked city's name.
                                        intent.putExtra(RESULT, coordinate);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        showMessage("换个地址试试！！");
                                    }
                                    // showMessage posts the toast to the main thread, so this thread
                                    // needs no loop of its own and ends here.
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling finishes with no result set, so a caller that started this
                        // for a result receives `RESULT_CANCELED`.
                        finish();
                    }

                    // Left empty, so the picker's locate action does nothing here.
                    @Override
                    public void onLocate() {
                    }
                })
                .show();
    }

    /**
     * 将中文地址转换成对应的坐标
     * */
    public String[] getCoordinate(String address) throws IOException {
        // If UTF-8 encoding failed, `encode` would stay empty and the request would go out with an
        // empty address; UTF-8 is always supported on Java, so this catch does not run in
        // practice.
        String encode = "";
        try {
            encode = URLEncoder.encode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format("http://api.map.baidu.com/geocoder?address=%s&output=json&key=%s",
                encode, "YOUR_BAIDU_MAP_KEY");

        URL myURL = null;
        URLConnection httpsConn = null;
        try {
            myURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        InputStreamReader insr = null;
        BufferedReader br = null;
        String line = null;
        // Lines are counted from 1, so the fifth line read from the reply is handled when `count
        // == 5`.
        int count = 1;
        String lng = null;
        String lat = null;
        try {
            httpsConn = myURL.openConnection();// 不使用代理
            if (httpsConn != null) {
                insr = new InputStreamReader(httpsConn.getInputStream(), "UTF-8");
                br = new BufferedReader(insr);
                // 第5行是经度，第6行是纬度
                while ((line = br.readLine()) != null) {
                    // Longitude is the text between the first ':' and the first ','. For example,
                    // `"lng":113.26,` gives `113.26`.
                    if (count == 5) {
                        lng = line.subSequence(line.indexOf(":") + 1, line.indexOf(",")) + "";
                        count++;
                    } else if (count == 6) {
                        lat = line.substring(line.indexOf(":") + 1) + "";
                        count++;
                    } else {
                        count++;
                    }
                }
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed even when reading failed; the `close` calls can still throw
            // `IOException` to the caller.
            if (insr != null) {
                insr.close();
            }
            if (br != null) {
                br.close();
            }
        }
        Log.e("TAG", address + ":经度===" + lng + "=纬度===" + lat);
        // `lng` or `lat` is null when the reply had fewer than five or six lines, or failed to
        // parse; the pick handler checks for exactly this.
        return new String[]{lng, lat, address};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    protected void initData() {

    }
}

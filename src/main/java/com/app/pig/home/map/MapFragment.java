/*
 * Concrete map screen: gives BaseMap its layout and the MapView bound by ButterKnife, and adds a
 * button that recenters on the user's location. Setup and data loading are left entirely to the
 * superclass chain.
 */
package com.app.pig.home.map;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pig.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class MapFragment extends BaseMap {

    /**
     * This is null until the binding runs and is cleared again on unbind, so getMapView can return
     * null outside that window.
     */
    @BindView(R.id.mapView)
    MapView mapView;

    @Override
    protected MapView getMapView() {
        return mapView;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * The id check inside is needed because ButterKnife routes this click to the method;
     * moveToMyLocation comes from the superclass.
     */
    @OnClick(R.id.iv_my_location)
    protected void onTopClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_my_location:
                moveToMyLocation();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_map;
    }

}

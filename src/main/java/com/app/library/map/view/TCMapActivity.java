/*
 * Lets the user pick a place and returns it to the caller. Candidates fill a list: the current
 * location once it arrives, one entry for the latest map tap, and typed addresses placed at the
 * map center. Choosing any candidate goes through select(), which keeps a single marker, moves the
 * camera and re-highlights the list. confirm() sends back the selected candidate's name, address
 * and coordinates, with latitude and longitude as strings.
 */
package com.app.library.map.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.library.map.MapHelper;
import com.app.library.map.MapListener;
import com.app.library.map.MapLocation;
import com.app.pig.R;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图选址：地图上点选或输入地址，从附近地址列表中选一个，确定后以 RESULT_OK 返回名称、地址与经纬度
 */
public class TCMapActivity extends AppCompatActivity {

    /**
     * Result extra keys. KEY_LATITUDE and KEY_LONGITUDE carry String values, not doubles.
     */
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    public static final String KEY_LATITUDE = "KEY_LATITUDE";
    public static final String KEY_LONGITUDE = "KEY_LONGITUDE";

    private MapView mapView;
    private EditText editSearch;
    private ArrayAdapter<Place> adapter;
    /**
     * The same list object backs the adapter, so every change here must be followed by
     * notifyDataSetChanged, which select() does.
     */
    private final List<Place> places = new ArrayList<>();
    /**
     * Compared by identity in getView to highlight the chosen row.
     */
    private Place selected;
    /**
     * The current map-tap entry. Each new tap replaces it, so at most one tap entry exists.
     */
    private Place tapped;
    /**
     * Read by Place's constructor, so places created before the location result arrives carry an
     * empty city in their address.
     */
    private String cityName = "";

    public static Intent newIntent(Context context) {
        return new Intent(context, TCMapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_tc);
        mapView = findViewById(R.id.map_view);
        editSearch = findViewById(R.id.edit_search);
        ListView listView = findViewById(R.id.list_address);

        adapter = new ArrayAdapter<Place>(this, android.R.layout.simple_list_item_2, android.R.id.text1, places) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass fills text1 from toString, which is overwritten right after with
                // the name. text2 gets the address.
                View view = super.getView(position, convertView, parent);
                Place place = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(place.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(place.address);
                view.setBackgroundColor(place == selected ? 0xFFFFEEEE : Color.WHITE);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(places.get(position));
            }
        });

        mapView.getMap().setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // On the first tap tapped is null, and removing it leaves the list unchanged.
                places.remove(tapped);
                tapped = new Place("地图选点", latLng);
                // Inserting at index 0 keeps the newest tap at the top.
                places.add(0, tapped);
                select(tapped);
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTyped();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    addTyped();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        MapHelper.locate(this, new MapListener() {
            @Override
            public void onResult(MapLocation location) {
                // The result can arrive after the user has left the screen.
                if (isFinishing()) {
                    return;
                }
                // cityName is set before the Place is built, so its address includes the city.
                cityName = location.cityName == null ? "" : location.cityName;
                mapView.getMap().setZoom(16);
                Place place = new Place("当前位置", new LatLng(location.latitude, location.longitude));
                // Appended at the end, so taps or typed entries added while locating stay above
                // it.
                places.add(place);
                select(place);
            }
        });
    }

    /**
     * 输入的地址放在地图中心点
     */
    private void addTyped() {
        String text = editSearch.getText().toString().trim();
        // The input is trimmed first, so spaces alone count as empty.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The typed text is not geocoded; the entry uses the current map center as its point, with
        // the text as its name.
        Place place = new Place(text, mapView.getMap().getMapCenter());
        places.add(0, place);
        editSearch.setText("");
        select(place);
    }

    private void select(Place place) {
        selected = place;
        TencentMap map = mapView.getMap();
        // Clearing all overlays first leaves only one marker on the map.
        map.clearAllOverlays();
        map.addMarker(new MarkerOptions().position(place.point).icon(BitmapDescriptorFactory.defaultMarker()));
        map.animateTo(place.point);
        adapter.notifyDataSetChanged();
    }

    private void confirm() {
        // Confirm with nothing chosen stays on the screen and shows a prompt.
        if (selected == null) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_NAME, selected.name);
        intent.putExtra(KEY_ADDRESS, selected.address);
        intent.putExtra(KEY_LATITUDE, String.valueOf(selected.point.getLatitude()));
        intent.putExtra(KEY_LONGITUDE, String.valueOf(selected.point.getLongitude()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs these lifecycle calls forwarded to pause, stop and release its
        // resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * An inner class so its constructor can read the activity's cityName.
     */
    private class Place {
        final String name;
        final String address;
        final LatLng point;

        Place(String name, LatLng point) {
            this.name = name;
            this.point = point;
            // The address is built once, at creation: the city followed by longitude and latitude
            // to six decimals. Locale.CHINA keeps a dot as the decimal separator. For example, an
            // empty city at 113.758, 23.027 gives "（113.758000, 23.027000）".
            this.address = String.format(Locale.CHINA, "%s（%.6f, %.6f）", cityName, point.getLongitude(), point.getLatitude());
        }
    }
}

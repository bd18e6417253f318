// Stand-in for CityPicker 2.0 (com.zaaach.citypicker), not served for this build: a full-screen dialog with a
// search box, the located city, the hot cities and a small built-in list of cities.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private static final String[][] CITIES = {
            {"北京", "北京", "beijing", "101010100"}, {"重庆", "重庆", "chongqing", "101040100"},
            {"长沙", "湖南", "changsha", "101250101"}, {"成都", "四川", "chengdu", "101270101"},
            {"大连", "辽宁", "dalian", "101070201"}, {"东莞", "广东", "dongguan", "101281601"},
            {"佛山", "广东", "foshan", "101280800"}, {"福州", "福建", "fuzhou", "101230101"},
            {"广州", "广东", "guangzhou", "101280101"}, {"杭州", "浙江", "hangzhou", "101210101"},
            {"合肥", "安徽", "hefei", "101220101"}, {"惠州", "广东", "huizhou", "101280301"},
            {"济南", "山东", "jinan", "101120101"}, {"昆明", "云南", "kunming", "101290101"},
            {"南京", "江苏", "nanjing", "101190101"}, {"南宁", "广西", "nanning", "101300101"},
            {"青岛", "山东", "qingdao", "101120201"}, {"上海", "上海", "shanghai", "101020100"},
            {"深圳", "广东", "shenzhen", "101280601"}, {"苏州", "江苏", "suzhou", "101190401"},
            {"天津", "天津", "tianjin", "101030100"}, {"武汉", "湖北", "wuhan", "101200101"},
            {"西安", "陕西", "xian", "101110101"}, {"厦门", "福建", "xiamen", "101230201"},
            {"郑州", "河南", "zhengzhou", "101180101"}, {"珠海", "广东", "zhuhai", "101280701"},
            {"中山", "广东", "zhongshan", "101281701"}};

    private final FragmentActivity activity;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.hotCities = data == null ? new ArrayList<HotCity>() : data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call builds and shows a plain Dialog, whereas the library shows its picker as a
     * DialogFragment through the activity's fragment manager, so this dialog is not restored when
     * the activity is recreated.
     */
    public void show() {
        Context context = activity;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        if (enableAnimation && animationStyle != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        int pad = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad / 2, pad, pad / 2);
        final EditText search = new EditText(context);
        search.setHint("输入城市名或拼音");
        search.setSingleLine(true);
        top.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button cancel = new Button(context);
        cancel.setText("取消");
        top.addView(cancel);
        root.addView(top);

        final LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(pad, 0, pad, 0);
        if (locatedCity != null) {
            header.addView(label(context, "当前定位城市"));
            header.addView(cityRow(context, dialog, singleton(locatedCity), 0));
        }
        if (!hotCities.isEmpty()) {
            header.addView(label(context, "热门城市"));
            for (int i = 0; i < hotCities.size(); i += 3) {
                header.addView(cityRow(context, dialog, hotCities.subList(i, Math.min(i + 3, hotCities.size())), i));
            }
        }
        header.addView(label(context, "全部城市"));

        final List<City> all = new ArrayList<>();
        for (String[] c : CITIES) {
            all.add(new City(c[0], c[1], c[2], c[3]));
        }
        final List<City> shown = new ArrayList<>(all);
        final List<String> names = new ArrayList<>();
        for (City city : shown) {
            names.add(city.getName());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        // The list has no letter sections and no side index bar, unlike the library's picker.
        ListView listView = new ListView(context);
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        final TextView empty = label(context, "抱歉，暂未找到相关城市");
        empty.setVisibility(View.GONE);
        root.addView(empty);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - 1;
                if (index >= 0 && index < shown.size()) {
                    pick(dialog, index, shown.get(index));
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim().toLowerCase();
                shown.clear();
                names.clear();
                for (City city : all) {
                    if (TextUtils.isEmpty(key) || city.getName().contains(key) || city.getPinyin().startsWith(key)) {
                        shown.add(city);
                        names.add(city.getName());
                    }
                }
                header.setVisibility(TextUtils.isEmpty(key) ? View.VISIBLE : View.GONE);
                empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private void pick(Dialog dialog, int position, City city) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }

    private LinearLayout cityRow(Context context, final Dialog dialog, List<? extends City> cities, int offset) {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            Button button = new Button(context);
            if (i < cities.size()) {
                final City city = cities.get(i);
                final int position = offset + i;
                button.setText(city.getName());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(dialog, position, city);
                    }
                });
            } else {
                button.setVisibility(View.INVISIBLE);
            }
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private static List<City> singleton(City city) {
        List<City> list = new ArrayList<>();
        list.add(city);
        return list;
    }

    private TextView label(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF999999);
        textView.setPadding(0, dp(10), 0, dp(6));
        return textView;
    }

    private int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}

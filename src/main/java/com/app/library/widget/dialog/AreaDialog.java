/*
 * Bottom dialog fragment for choosing an area level by level. requestData fetches one level's list
 * by parent id, stores it in mData, and tells the ViewListener which level arrived. refreshView
 * shows a stored level and rebuilds the tab row from mSelected. Tapping a list item records the
 * choice for the current level, discards all data and choices below it, and requests the next
 * level using the item's id. The confirm button passes the four selection slots to the listener
 * and requires a province.
 */
package com.app.library.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.toast.ToastCompat;
import com.app.library.widget.dialog.Listener.ViewListener;
import com.app.library.widget.dialog.bean.ViewData;
import com.app.library.widget.dialog.enums.AreaType;
import com.app.pig.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区、镇逐级选择；每级数据按上级id向后台请求
 */
public class AreaDialog extends DialogFragment {
    /**
     * Fetched lists keyed by level; a missing key means the level is not loaded or was discarded.
     */
    private final Map<AreaType, List<ViewData>> mData = new EnumMap<>(AreaType.class);
    /**
     * The choice for each level, indexed by ordinal; null means nothing chosen yet.
     */
    private final ViewData[] mSelected = new ViewData[AreaType.values().length];
    /**
     * The level shown in the list; it moves only when refreshView finds data for another level.
     */
    private AreaType mCurrent = AreaType.PROVINCE;
    private ViewListener mListener;
    /**
     * Stored by requestData so that the next-level request from onItemClick uses the same URL and
     * tag.
     */
    private String mUrl;
    private String mTag;
    private LinearLayout mLayTabs;
    private ListView mLvArea;

    public void setListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * 请求某一级的区域列表，取到后通知onValueChangeListener
     *
     * @param parentId 上级区域id（省为0）
     * @param level    区域级别
     */
    public void requestData(String url, String tag, int parentId, int level, final AreaType areaType) {
        mUrl = url;
        mTag = tag;
        OkGo.<LzyResponse<List<ViewData>>>get(url)
                .tag(tag)
                .params("parentId", String.valueOf(parentId))
                .params("level", String.valueOf(level))
                .execute(new JsonCallback<LzyResponse<List<ViewData>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<ViewData>>> response) {
                        // Null data is stored as an empty list, so refreshView can tell an empty
                        // level from one not yet loaded.
                        List<ViewData> list = response.body().data;
                        mData.put(areaType, list == null ? new ArrayList<>() : list);
                        if (mListener != null) {
                            // The list is not shown here; it appears when refreshView is called
                            // for this level, for example by the listener or by onCreateView.
                            mListener.onValueChangeListener(areaType);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<ViewData>>> response) {
                        super.onError(response);
                        ToastCompat.makeText(getContext(), NetErrUtil.parse(response), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示某一级的列表；该级没有区域时停在上一级
     */
    public void refreshView(AreaType areaType) {
        List<ViewData> list = mData.get(areaType);
        // An empty lower level keeps the previous level on screen so the user can confirm there;
        // an empty province list is still shown.
        if (list == null || (list.isEmpty() && areaType != AreaType.PROVINCE)) {
            return;
        }
        mCurrent = areaType;
        // Before onCreateView or after onDestroyView only mCurrent changes; onCreateView shows
        // that level once the view exists.
        if (mLvArea == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (ViewData data : list) {
            names.add(data.name);
        }
        mLvArea.setAdapter(new ArrayAdapter<>(mLvArea.getContext(), android.R.layout.simple_list_item_single_choice, names));
        // Re-checks the earlier choice when a level is reopened from its tab; -1 leaves no row
        // checked.
        int checked = list.indexOf(mSelected[areaType.ordinal()]);
        if (checked >= 0) {
            mLvArea.setItemChecked(checked, true);
        }
        refreshTabs();
    }

    private void refreshTabs() {
        mLayTabs.removeAllViews();
        for (final AreaType type : AreaType.values()) {
            // Tabs stop at the first level past the current one that has no choice. For example,
            // with province and city chosen and the district list open, the tabs are the province,
            // the city and a highlighted "please choose" tab.
            if (type.ordinal() > mCurrent.ordinal() && mSelected[type.ordinal()] == null) {
                break;
            }
            TextView tab = new TextView(getContext());
            ViewData selected = mSelected[type.ordinal()];
            tab.setText(selected == null ? "请选择" : selected.name);
            tab.setGravity(Gravity.CENTER);
            // Raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            tab.setTextColor(type == mCurrent ? ContextCompat.getColor(getContext(), R.color.color_main) : Color.DKGRAY);
            // Tapping a tab reopens that level only if its list is still in mData.
            tab.setOnClickListener(v -> refreshView(type));
            mLayTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void onItemClick(int position) {
        // position indexes the list currently shown, which is the stored list for mCurrent.
        ViewData item = mData.get(mCurrent).get(position);
        mSelected[mCurrent.ordinal()] = item;
        // 下级的选择与数据随之失效
        for (int i = mCurrent.ordinal() + 1; i < mSelected.length; i++) {
            mSelected[i] = null;
            mData.remove(AreaType.values()[i]);
        }
        refreshTabs();
        // TOWN is the level with no further request; choosing there only updates the tabs.
        if (mCurrent != AreaType.TOWN) {
            AreaType next = AreaType.values()[mCurrent.ordinal() + 1];
            requestData(mUrl, mTag, item.id, next.getLevel(), next);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_area, container, false);
        mLayTabs = view.findViewById(R.id.lay_tabs);
        mLvArea = view.findViewById(R.id.lv_area);
        mLvArea.setOnItemClickListener((parent, v, position, id) -> onItemClick(position));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancelClick();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Only the province is required; the lower slots may be null when deeper lists were
            // empty or not chosen.
            if (mSelected[0] == null) {
                ToastCompat.makeText(getContext(), "请选择所在区域", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mListener != null) {
                mListener.onSureClick(mSelected[0], mSelected[1], mSelected[2], mSelected[3]);
            }
        });
        // Shows data that arrived before the view existed.
        refreshView(mCurrent);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets refreshView know the list view is gone, so late responses only update mCurrent.
        mLvArea = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Placed at the bottom of the screen, full width, with height following the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

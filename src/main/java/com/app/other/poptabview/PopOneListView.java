/*
 * Shows a single-choice list of key-value items inside an ExpandPopTabView dropdown. A tap writes
 * the item's value onto the open tab, closes the dropdown and reports key and value to an optional
 * listener. A default item, matched by its display value, is checked whenever the default or the
 * data is set.
 */
package com.app.other.poptabview;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import java.util.List;

/**
 * 一级下拉列表：选中一项后更新标签文字并回调
 */
public class PopOneListView extends ListView {
    private final KeyValueAdapter adapter = new KeyValueAdapter();
    /**
     * Remembered so that checkDefault can apply it again after setCallBackAndData loads new data.
     */
    private String defaultValue;

    public interface OnSelectListener {
        void getValue(String key, String value);
    }

    public PopOneListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(adapter);
    }

    /**
     * 默认选中显示文字为value的一项
     */
    public void setDefaultSelectByValue(String value) {
        defaultValue = value;
        checkDefault();
    }

    public void setCallBackAndData(List<KeyValueBean> list, final ExpandPopTabView tabView, final OnSelectListener listener) {
        adapter.setList(list);
        checkDefault();
        setOnItemClickListener((parent, view, position, id) -> {
            KeyValueBean bean = adapter.getItem(position);
            // Called before the listener, so the tab text and dismissal happen even when listener
            // is null.
            tabView.onItemSelected(bean.getValue());
            if (listener != null) {
                listener.getValue(bean.getKey(), bean.getValue());
            }
        });
    }

    private void checkDefault() {
        int index = adapter.indexOfValue(defaultValue);
        // When nothing matches, including when the default is null, the current checked state is
        // left as it is.
        if (index >= 0) {
            setItemChecked(index, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes the rows each time the list is attached, because the backing list may have
        // changed outside the adapter.
        adapter.notifyDataSetChanged();
    }
}

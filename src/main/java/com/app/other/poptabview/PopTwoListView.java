/*
 * Presents two side-by-side single-choice lists: parents on a gray left pane, and on the white
 * right pane the child list at the checked parent's index. Tapping a parent swaps in its children
 * and clears the child check. Tapping a child writes its value onto the tab, closes the dropdown
 * and reports the child value, parent key and child key. Defaults are matched by key and applied
 * only inside setCallBackAndData, so setDefaultSelectByValue must be called first.
 */
package com.app.other.poptabview;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级下拉列表：左边一级，右边为所选一级下的二级；选中二级后更新标签文字并回调
 */
public class PopTwoListView extends LinearLayout {
    private final ListView parentView;
    private final ListView childView;
    private final KeyValueAdapter parentAdapter = new KeyValueAdapter();
    private final KeyValueAdapter childAdapter = new KeyValueAdapter();
    /**
     * Index-aligned with the parent list; a parent with no matching entry gets an empty child
     * list.
     */
    private List<? extends List<KeyValueBean>> children = new ArrayList<>();
    private String defaultParentKey;
    private String defaultChildKey;

    public interface OnSelectListener {
        void getValue(String showText, String parentKey, String childrenKey);
    }

    public PopTwoListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        parentView = createListView(context, Color.parseColor("#F5F5F5"));
        childView = createListView(context, Color.WHITE);
        parentView.setAdapter(parentAdapter);
        childView.setAdapter(childAdapter);
    }

    private ListView createListView(Context context, int color) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(color);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Both panes get weight 1 with zero width, so they split the width evenly.
        addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return listView;
    }

    /**
     * 默认选中的一级与二级（按key）
     */
    public void setDefaultSelectByValue(String parentKey, String childKey) {
        defaultParentKey = parentKey;
        // Only stored here; nothing is checked until setCallBackAndData applies these keys.
        defaultChildKey = childKey;
    }

    public void setCallBackAndData(final ExpandPopTabView tabView, List<KeyValueBean> parents,
                                   List<? extends List<KeyValueBean>> children, final OnSelectListener listener) {
        parentAdapter.setList(parents);
        this.children = children == null ? new ArrayList<List<KeyValueBean>>() : children;
        // For example, with default keys "a" and "a2", parent "a" at index 0 is checked and its
        // children load. "a2" is then checked among them if it is present.
        int parentIndex = parentAdapter.indexOfKey(defaultParentKey);
        if (parentIndex >= 0) {
            showChildren(parentIndex);
            int childIndex = childAdapter.indexOfKey(defaultChildKey);
            if (childIndex >= 0) childView.setItemChecked(childIndex, true);
        }
        parentView.setOnItemClickListener((parent, view, position, id) -> showChildren(position));
        childView.setOnItemClickListener((parent, view, position, id) -> {
            // Uses whichever parent is checked at tap time; showChildren keeps that parent in step
            // with the children shown.
            KeyValueBean parentBean = parentAdapter.getItem(parentView.getCheckedItemPosition());
            KeyValueBean child = childAdapter.getItem(position);
            tabView.onItemSelected(child.getValue());
            if (listener != null) {
                listener.getValue(child.getValue(), parentBean.getKey(), child.getKey());
            }
        });
    }

    private void showChildren(int parentIndex) {
        parentView.setItemChecked(parentIndex, true);
        // The child lists may still be filled in after the data was set, so they are read on
        // each selection.
        childAdapter.setList(parentIndex < children.size() ? children.get(parentIndex) : null);
        // Clears the child check, so a check from the previous parent's list does not carry over
        // to the same row of the new list.
        childView.clearChoices();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both adapters refresh on attach, because parents and child lists may have been changed
        // by the caller since they were set.
        parentAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }
}

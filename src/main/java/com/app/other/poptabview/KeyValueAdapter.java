/*
 * Adapts a list of KeyValueBean items to single-choice rows that show each item's value. It also
 * finds an item's position by value or by key, for the dropdown lists in this package.
 */
package com.app.other.poptabview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表的适配器；列表可能在外部被修改，显示前调用notifyDataSetChanged
 */
class KeyValueAdapter extends BaseAdapter {
    /**
     * Never null, because setList swaps a null input for an empty list; getCount and the lookups
     * need no null check.
     */
    private List<KeyValueBean> list = new ArrayList<>();

    void setList(List<KeyValueBean> list) {
        // The caller's list is kept by reference, so later changes to it appear once
        // notifyDataSetChanged runs.
        this.list = list == null ? new ArrayList<KeyValueBean>() : list;
        notifyDataSetChanged();
    }

    int indexOfValue(String value) {
        for (int i = 0; i < list.size(); i++) {
            // Items whose value is null are skipped, and a null argument never matches, so the
            // result is -1.
            if (list.get(i).getValue() != null && list.get(i).getValue().equals(value)) return i;
        }
        return -1;
    }

    int indexOfKey(String key) {
        for (int i = 0; i < list.size(); i++) {
            // Same matching as indexOfValue, applied to keys.
            if (list.get(i).getKey() != null && list.get(i).getKey().equals(key)) return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KeyValueBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform single-choice row has a CheckedTextView root, which the TextView cast
            // below relies on.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getValue());
        return convertView;
    }
}

/*
 * Callback receiving the clicked view, its position and its data item.
 */
package com.app.library.widget.gridview.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T itemData);
}

/*
 * Callbacks for an area picker: a level's data has arrived, the user cancelled, or the user
 * confirmed up to four chosen levels.
 */
package com.app.library.widget.dialog.Listener;

import com.app.library.widget.dialog.bean.ViewData;
import com.app.library.widget.dialog.enums.AreaType;

public interface ViewListener {
    /**
     * 某一级的区域数据已取到（可能不在主线程）
     */
    void onValueChangeListener(AreaType areaType);

    void onCancelClick();

    /**
     * 确定；未选到的级别为null
     */
    void onSureClick(ViewData province, ViewData city, ViewData district, ViewData town);
}

/*
 * Shows or hides an EmptyView; hiding uses GONE so it takes no layout space, and the icon type,
 * caption and explanation are set only when it is shown.
 */
package com.app.pig.common.utils;

import android.view.View;

import com.app.library.widget.EmptyView;

public class ViewUtil {

    public static void setEmptyView(EmptyView emptyView, boolean show, int emptyType, String caption, String explain){
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        if(emptyView.getVisibility() == View.GONE) return;
        emptyView.setIvType(emptyType);
        emptyView.setTvCaption(caption);
        emptyView.setTvExplain(explain);
    }
}

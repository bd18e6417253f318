/*
 * Binds the home-page category grid cells from banner data, one cell per item.
 */
package com.app.pig.home.mall.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.gridview.adapter.GVPAdapter;
import com.app.pig.R;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.utils.ValueUtil;

import java.util.List;

/**
 * 首页分类宫格：图标和名称
 */
public class ClassifyAdapter extends GVPAdapter<BannerViewData> {

    /**
     * The cell layout is fixed, so callers supply only the data list.
     */
    public ClassifyAdapter(List<BannerViewData> data) {
        super(R.layout.item_home_classify, data);
    }

    @Override
    protected void bindView(View itemView, int position, BannerViewData item) {
        // The views are looked up on each bind. The icon URL goes to GlideUtil, and the name
        // passes through ValueUtil.toString before display.
        AppCompatImageView ivIcon = itemView.findViewById(R.id.iv_icon);
        GlideUtil.getInstance().showImage(itemView.getContext(), ivIcon, item.imgUrl);
        ((AppCompatTextView) itemView.findViewById(R.id.tv_name)).setText(ValueUtil.toString(item.name));
    }
}

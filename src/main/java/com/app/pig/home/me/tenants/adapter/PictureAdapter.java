/*
 * Renders one cell of an onboarding photo grid: a chosen photo with a delete button, or the
 * add-photo placeholder, depending on ViewData.isShow.
 */
package com.app.pig.home.me.tenants.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 入驻资料照片：已选照片（isShow 为 true，可删除）和末尾的“添加”格子
 */
public class PictureAdapter extends BaseQuickAdapter<PictureAdapter.ViewData, BaseViewHolder> {

    public PictureAdapter() {
        super(R.layout.item_rcv_tenants_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        ImageView ivPicture = helper.getView(R.id.iv_picture);
        if (item.isShow) {
            GlideUtil.getInstance().showImage(ivPicture.getContext(), ivPicture, item.url);
        } else {
            ivPicture.setImageResource(R.mipmap.me_tenants_add_picture);
        }
        // setGone shows the delete button only for chosen photos. Clicks on it are registered as
        // child clicks for the hosting screen's listener.
        helper.setGone(R.id.iv_delete, item.isShow);
        helper.addOnClickListener(R.id.iv_delete);
    }

    public static class ViewData {
        public boolean isShow;      //true：已选照片；false：添加按钮
        /**
         * Typed Object, but the qualification screen casts it to a String path.
         */
        public Object url;          //本地文件路径
    }
}

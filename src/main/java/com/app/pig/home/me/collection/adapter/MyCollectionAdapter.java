/*
 * Binds one collected store per row: the store image, name, address and distance line, then a left
 * and a right product panel. The hasLeftData and hasRightData flags decide on every bind whether
 * each panel is shown. A recycled row that showed a panel is therefore hidden again when its new
 * data lacks one.
 */
package com.app.pig.home.me.collection.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyCollectionAdapter extends BaseQuickAdapter<MyCollectionAdapter.ViewData, BaseViewHolder> {
    /**
     * Flat, already formatted strings built by the activity. Only the discount prices are changed
     * again at bind time, through ValueUtil.toHump.
     */
    public static class ViewData {
        public String storeId;
        public String storeName;
        public String storeAddress;
        public String storeDistance;

        public String storeUrl;

        public String storeLeftUrl;
        public String storeLeftName;
        public String leftDiscountPrice;
        public String leftOriginalPrice;
        public String leftNumber;

        public String storeRightUrl;
        public String StoreRightName;
        public String rightDiscountPrice;
        public String rightOriginalPrice;
        public String rightNumber;
        public boolean hasLeftData;
        public boolean hasRightData;
    }

    public MyCollectionAdapter() {
        super(R.layout.item_rcv_me_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData data) {

        AppCompatImageView storeUrlView = helper.getView(R.id.iv_store_url);
        // The store image takes its corner value from ImageUtil, while the product images below
        // use a fixed 8.0F.
        GlideUtil.getInstance().showRoundedImage(storeUrlView.getContext(), storeUrlView, data.storeUrl, ImageUtil.getRoundedImageVal());

        helper.setText(R.id.tv_store_name, data.storeName);
        helper.setText(R.id.tv_store_address, data.storeAddress);
        helper.setText(R.id.tv_store_distance, data.storeDistance);

        if (data.hasLeftData) {
            // setGone with true shows the container and with false hides it.
            helper.setGone(R.id.lay_left_container, true);
            GlideUtil.getInstance().showRoundedImage(helper.getView(R.id.iv_store_left_url).getContext(),
                    helper.getView(R.id.iv_store_left_url), data.storeLeftUrl, 8.0F);
            helper.setText(R.id.tv_store_left_name, data.storeLeftName);
            helper.setText(R.id.tv_left_discount_price, ValueUtil.toHump(data.leftDiscountPrice, true));
            helper.setText(R.id.tv_left_original_price, data.leftOriginalPrice);
        } else {
            // Needed because views are reused: without it, a previous row's left product would
            // stay visible.
            helper.setGone(R.id.lay_left_container, false);
        }


        if (data.hasRightData) {
            helper.setGone(R.id.lay_right_container, true);
            GlideUtil.getInstance().showRoundedImage(helper.getView(R.id.iv_store_right_url).getContext(),
                    helper.getView(R.id.iv_store_right_url), data.storeRightUrl, 8.0F);
            helper.setText(R.id.tv_store_right_name, data.StoreRightName);
            helper.setText(R.id.tv_right_discount_price, ValueUtil.toHump(data.rightDiscountPrice, true));
            helper.setText(R.id.tv_right_original_price, data.rightOriginalPrice);
        } else {
            // Same reuse reason as the left panel.
            helper.setGone(R.id.lay_right_container, false);
        }
    }

}

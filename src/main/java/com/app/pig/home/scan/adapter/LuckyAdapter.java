/*
 * Adapter for items of three kinds, keyed by the ordinal of ViewType. A HEADER item lists coupons,
 * a CENTER item uses a title layout with nothing bound, and a FOOTER item lists products. For
 * header and footer, convert clears the item's container and inflates one row per entry. Each row
 * gets an image, texts and a button that opens the coupon detail or product detail screen. Every
 * ViewData carries all three section holders, and its itemType decides which one convert reads.
 */
package com.app.pig.home.scan.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.ShapeButton;
import com.app.other.utils.LogUtils;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.app.pig.home.scan.bean.redEnvelopeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class LuckyAdapter extends BaseMultiItemQuickAdapter<LuckyAdapter.ViewData, BaseViewHolder> {

    private Context context;
    /**
     * Starts with no data. Header and footer share one layout and are both filled through its
     * ll_coupons container, while the center uses a title layout.
     */
    public LuckyAdapter(Context context) {
        super(null);
        this.context = context;
        addItemType(ViewType.HEADER.ordinal(), R.layout.dialog_scan_lucky_list);
        addItemType(ViewType.CENTER.ordinal(), R.layout.dialog_scan_lucky_list_title);
        addItemType(ViewType.FOOTER.ordinal(), R.layout.dialog_scan_lucky_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        int type = item.getItemType();
        LogUtils.e("itemType", type + "");
        if (type == ViewType.HEADER.ordinal()) {
            // A header without a coupon list binds nothing, leaving the reused row as it was.
            if (item.header.viewData == null) {
                return;
            }
            // Every coupon gets its own inflated row view, in the container emptied on this bind.
            LinearLayout ll_coupons = helper.getView(R.id.ll_coupons);
            // Holders are reused, so old rows must be removed before adding, or coupons from an
            // earlier bind would remain alongside the new ones.
            ll_coupons.removeAllViews();
            for (int i = 0; i < item.header.viewData.size(); i++) {
                redEnvelopeAd.CouponListVosBean viewData = item.header.viewData.get(i);
                View v = getNewView(R.layout.item_rcv_scan_coupons);

                AppCompatImageView iv_url = v.findViewById(R.id.iv_url);
                AppCompatTextView tv_title = v.findViewById(R.id.tv_title);
                AppCompatTextView tv_date = v.findViewById(R.id.tv_date);
                AppCompatTextView tv_available = v.findViewById(R.id.tv_available);
                AppCompatTextView tv_price = v.findViewById(R.id.tv_price);
                ShapeButton tv_use = v.findViewById(R.id.tv_use);

                GlideUtil.getInstance().showRoundedImage(
                        context, iv_url, ValueUtil.splitImgUrls(viewData.imgUrl), ImageUtil.getRoundedImageVal());

                tv_title.setText(viewData.name);
                tv_date.setText("有效期："+viewData.startDate+"至"+viewData.endDate);
                tv_available.setText("满"+viewData.minPoint+"可用");
                // Concatenating with an empty string turns the amount into text, so setText
                // receives a CharSequence whatever numeric type the field has.
                tv_price.setText(""+viewData.offerAmount);
                // The listener captures this coupon's viewData, so each button opens its own
                // coupon's detail, with couponId converted to a String.
                tv_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(CouponsDetailsActivity.newIntent(context, String.valueOf(viewData.couponId), viewData.couponCode));
                    }
                });

                ll_coupons.addView(v);
            }

        } else if (type == ViewType.CENTER.ordinal()) {

        } else if (type == ViewType.FOOTER.ordinal()) {
            if (item.footer.viewData == null) {
                return;
            }
            // Same container id as the header, because both use the same layout; it is cleared for
            // the same reason.
            LinearLayout ll_coupons = helper.getView(R.id.ll_coupons);
            ll_coupons.removeAllViews();
            for (int i = 0; i < item.footer.viewData.size(); i++) {
                redEnvelopeAd.ProductListVosBean viewData = item.footer.viewData.get(i);
                View v = getNewView(R.layout.item_rcv_scan_products);


                AppCompatImageView iv_url = v.findViewById(R.id.iv_url);
                AppCompatTextView tv_title = v.findViewById(R.id.tv_title);
                AppCompatTextView tv_available = v.findViewById(R.id.tv_available);
                AppCompatTextView tv_place = v.findViewById(R.id.tv_place);
                AppCompatTextView tv_price = v.findViewById(R.id.tv_price);
                ShapeButton tv_use = v.findViewById(R.id.tv_use);

                GlideUtil.getInstance().showRoundedImage(
                        context, iv_url, ValueUtil.splitImgUrls(viewData.imgUrl), ImageUtil.getRoundedImageVal());

                tv_title.setText(viewData.productName);
                tv_available.setText(viewData.groupPeople+"人团");
                // Joins position and distance: for example, hotPosition "A" and distance 1.5 give
                // "A | 1.5km".
                tv_place.setText(viewData.hotPosition+" | "+viewData.distance + "km");
                tv_price.setText(""+viewData.sellingPrice);
                tv_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen for the product's groupActivityId, using the
                        // context passed to the constructor.
                        ProductDetailActivity.actionStart(context, viewData.groupActivityId);
                    }
                });
                ll_coupons.addView(v);
            }
        }
    }

    private View getNewView(int layoutRes) {
        // Inflating with a null parent drops the row layout's root layout parameters, so
        // LinearLayout.addView gives each row default parameters instead.
        return LayoutInflater.from(mContext).inflate(layoutRes, null);
    }

    /**
     * One item type per object: convert reads only the holder that matches itemType, and the
     * others may stay null.
     */
    public static class ViewData implements MultiItemEntity {
        public Header header;
        public Center center;
        public Footer footer;

        /**
         * Must be the ordinal of a ViewType registered in the constructor; any other value has no
         * layout.
         */
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class Header {
            /**
             * Starts as an empty list, so a new Header binds an empty section rather than being
             * skipped by the null check.
             */
            public List<redEnvelopeAd.CouponListVosBean> viewData = new ArrayList<>();
        }

        public static class Center {
            public String id;
        }

        public static class Footer {
            public List<redEnvelopeAd.ProductListVosBean> viewData = new ArrayList<>();
        }
    }

    /**
     * Item types are these constants' ordinals: HEADER 0, CENTER 1, FOOTER 2.
     */
    public enum ViewType {
        HEADER, CENTER, FOOTER
    }
}

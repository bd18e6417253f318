/*
 * Binds each nearby shop record to a card with its image, name, address, opening hours, borrow and
 * return counts, and distance. It also exposes the navigation area as a clickable child.
 */
package com.app.pig.home.scan.adapter;

import android.content.Context;
import android.text.Html;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NearbyListAdapter extends BaseQuickAdapter<NearbyList.RecordsBean, BaseViewHolder> {

    private Context context;
    public NearbyListAdapter(Context context) {
        super(R.layout.item_rcv_scan_shop);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyList.RecordsBean item) {
        // The image is whatever ValueUtil.splitImgUrls yields for facadeImg, drawn with rounded
        // corners.
        GlideUtil.getInstance().showRoundedImage(
                context, helper.getView(R.id.iv_store_url),
                ValueUtil.splitImgUrls(item.facadeImg),
                ImageUtil.getRoundedImageVal());
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_address, item.addressDetail);
        helper.setText(R.id.tv_time, "营业时间："+item.openStartTime+"-"+item.openEndTime);
        // Html.fromHtml wraps only the count in a colored font tag. For example, renTableNum 3
        // shows the 3 in that color between fixed labels.
        helper.setText(R.id.tv_borrow_count, Html.fromHtml("可租借<font color='#F66F4B'>"+item.renTableNum+"</font>位"));
        helper.setText(R.id.tv_return_count, Html.fromHtml("可归还<font color='#F66F4B'>"+item.leasedNum+"</font>位"));
        helper.setText(R.id.tv_store_distance, item.distance + "km");
        // Registers fl_nav for the adapter's child-click callback, so the host's item-child-click
        // listener receives navigation taps.
        helper.addOnClickListener(R.id.fl_nav);
    }
}

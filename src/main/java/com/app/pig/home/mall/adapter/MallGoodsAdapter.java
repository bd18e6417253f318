/*
 * Binds ViewData rows to the mall goods layout. Callers build every displayed value beforehand, so
 * the adapter only copies fields into views and loads the image.
 */
package com.app.pig.home.mall.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MallGoodsAdapter extends BaseQuickAdapter<MallGoodsAdapter.ViewData, BaseViewHolder> {

    public MallGoodsAdapter() {
        super(R.layout.item_rcv_mall_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        Context context = helper.getView(R.id.iv_goods_url).getContext();
        GlideUtil.getInstance().showImage(context,
                helper.getView(R.id.iv_goods_url), ValueUtil.splitImgUrls(item.goodsUrl));
        // groupId is stored as the tag of the group-number view, so a click handler can read it
        // back from that view.
        helper.setTag(R.id.tv_group_num, item.groupId);
        helper.setText(R.id.tv_group_num, item.groupNum);
        // setGone keeps the label only when groupNum is non-empty and removes it from the layout
        // otherwise.
        helper.setGone(R.id.tv_group_num, !TextUtils.isEmpty(item.groupNum));
        helper.setText(R.id.tv_shop_info, item.shopInfo);
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_price, item.goodsPrice);
        helper.setText(R.id.tv_goods_money, item.goodsMoney);
    }

    /**
     * Holder filled by callers; goodsPrice is a CharSequence so styled text can pass straight
     * through.
     */
    public static class ViewData {
        public int groupId;
        public String groupNum;
        public String goodsUrl;
        public String shopInfo;
        public CharSequence goodsPrice;
        public String goodsName;
        public String goodsMoney;
    }
}

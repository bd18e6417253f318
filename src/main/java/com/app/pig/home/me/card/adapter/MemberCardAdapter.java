/*
 * Binds each VipCard into the member-card item layout, formatting the price with a "¥" prefix and
 * the description as "有效期N天" plus the rights text, and registers the buy button as a child click.
 */
package com.app.pig.home.me.card.adapter;

import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.card.bean.VipCard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 会员卡列表（“购买”按钮为子控件点击）
 */
public class MemberCardAdapter extends BaseQuickAdapter<VipCard, BaseViewHolder> {

    public MemberCardAdapter() {
        super(R.layout.item_rcv_me_member_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCard data) {
        helper.setText(R.id.tv_name, data.name);
        // For example, with validDays 30 the description starts with "有效期30天" followed by two
        // spaces and the rights text.
        helper.setText(R.id.tv_price, "¥" + ValueUtil.toDecimal(String.valueOf(data.price)));
        helper.setText(R.id.tv_describe, "有效期" + data.validDays + "天  " + ValueUtil.toString(data.rightsDesc));
        helper.addOnClickListener(R.id.tv_buy);
    }
}

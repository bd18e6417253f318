/*
 * Binds each system message record to a list row with a type label, time, title and content. It
 * registers ll_msg as a child click, so the screen hosting the list handles the tap that opens the
 * details.
 */
package com.app.pig.home.message.adapter;

import android.content.Context;

import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 消息列表（点击 ll_msg 查看详情）
 */
public class MsgSystemAdapter extends BaseQuickAdapter<SysMessageBean.RecordsBean, BaseViewHolder> {
    // 0：系统消息 其他：普通消息
    private final int mType;

    public MsgSystemAdapter(Context context, List<SysMessageBean.RecordsBean> data, int type) {
        super(R.layout.item_rcv_msg_system, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMessageBean.RecordsBean item) {
        // Any type other than 0 gets the generic label; for example, type 1 shows 通知.
        helper.setText(R.id.tv_type, mType == 0 ? "系统通知" : "通知");
        helper.setText(R.id.tv_time, item.createTime);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.addOnClickListener(R.id.ll_msg);
    }
}

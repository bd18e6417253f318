/*
 * Binds each help question row to its content and time text, and shows the hot badge only for
 * IMPORTANT questions.
 */
package com.app.pig.home.me.setting.adapter;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 帮助中心问题列表（置顶的问题带有“热门”标记）
 */
public class HelpCenterAdapter extends BaseQuickAdapter<HelpCenterAdapter.ViewData, BaseViewHolder> {

    public enum Status {
        IMPORTANT,//置顶
        GENERAL//非置顶
    }

    public static class ViewData {
        public int id;
        public String content;
        public String time;
        public Status status;
    }

    public HelpCenterAdapter() {
        super(R.layout.item_rcv_me_help_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData data) {
        helper.setText(R.id.tv_content, data.content);
        helper.setText(R.id.tv_time, data.time);
        // setGone with true keeps the badge visible, so a GENERAL or null status hides it.
        helper.setGone(R.id.tv_status, data.status == Status.IMPORTANT);
    }
}

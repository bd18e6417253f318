/*
 * Binds each ViewData row's title, content and date as plain text into the expenses-record item
 * layout; the adapter does no formatting and registers no clicks.
 */
package com.app.pig.home.me.card.adapter;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 消费记录列表
 */
public class ExpensesRecordAdapter extends BaseQuickAdapter<ExpensesRecordAdapter.ViewData, BaseViewHolder> {

    public static class ViewData {
        public String title;
        public String content;
        public String date;
    }

    public ExpensesRecordAdapter() {
        super(R.layout.item_rcv_me_expenses_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData data) {
        helper.setText(R.id.tv_title, data.title);
        helper.setText(R.id.tv_content, data.content);
        helper.setText(R.id.tv_date, data.date);
    }
}

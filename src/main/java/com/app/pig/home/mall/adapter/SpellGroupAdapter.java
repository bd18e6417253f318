/*
 * Renders joinable group rows, each with its own countdown. The join button is the only child
 * click registered, so item-child click listeners receive only that button.
 */
package com.app.pig.home.mall.adapter;

import android.content.Context;
import android.graphics.Color;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.TextViewTimer;
import com.app.other.mall_other.mall_adapter.bean.CanGroupBean;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 可参与的拼团：头像、昵称、还差人数、剩余时间和“去参团”按钮（tv_btn）
 */
public class SpellGroupAdapter extends BaseQuickAdapter<CanGroupBean.RecordsBean, BaseViewHolder> {

    private Context context;

    public SpellGroupAdapter(Context context, List<CanGroupBean.RecordsBean> data) {
        super(R.layout.item_spell_group, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CanGroupBean.RecordsBean item) {
        GlideUtil.getInstance().showCircleImage(context, helper.getView(R.id.iv_url),
                item.getPortrait(), R.mipmap.def_header);
        helper.setText(R.id.tv_name, ValueUtil.toString(item.getNickName()));
        // The highlight runs from just after 差 to just before 人. For 3 people the text is 还差3人成团,
        // with span [2,3), so only the digit 3 is coloured; for 12 the span is [2,4).
        String differ = "还差" + item.getLastPeopleNum() + "人成团";
        helper.setText(R.id.tv_differ_num, ValueUtil.setTextColor(differ, differ.indexOf("差") + 1,
                differ.indexOf("人"), Color.parseColor("#FFF66F4B")));

        final TextViewTimer tvTimer = helper.getView(R.id.tv_time);
        // The timer is fully configured before startCountDown runs. Its cache id is the group id,
        // and ValueUtil computes the remaining time from lastTime.
        tvTimer.setCountDownText("剩余", "")
                .setCacheId(String.valueOf(item.getGroupId()))
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> tvTimer.setText("已结束"))
                .startCountDown(ValueUtil.getRemainingTime(item.getLastTime()));
        helper.addOnClickListener(R.id.tv_btn);
    }
}

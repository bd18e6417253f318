/*
 * Binds each open team-up row: it draws the round avatar and the nickname, and writes the missing
 * headcount with the number coloured. It also runs a countdown to the row's deadline and tags the
 * join button with the group id so a child-click listener can read it.
 */
package com.app.pig.home.mall.team.adapter;

import android.graphics.Color;

import com.app.library.glide.GlideUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class JoinTeamListAdapter extends BaseQuickAdapter<GroupList.Item
        , BaseViewHolder> {

    public JoinTeamListAdapter() {
        super(R.layout.item_group_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupList.Item item) {
        GlideUtil.getInstance().showCircleImage(helper.getView(R.id.iv_url).getContext()
                , helper.getView(R.id.iv_url)
                , item.portrait, R.mipmap.def_header);
        helper.setText(R.id.tv_name, ValueUtil.toString(item.nickName));

        // For 3 people the text is 还差3人成团: 差 is at index 1 and 人 at 3. The span passed to
        // setTextColor therefore brackets the number, however many digits it has.
        String differ = "还差" + item.lastPeopleNum + "人成团";
        int startIndex = differ.indexOf("差");
        int endIndex = differ.indexOf("人");
        helper.setText(R.id.tv_differ_num, ValueUtil.setTextColor(differ, startIndex, endIndex, Color.parseColor("#FFF66F4B")));

        // Rows are recycled, so the timer is reconfigured and restarted on every bind, keyed by
        // the group id. When it ends, 已结束 replaces the countdown text.
        final TextViewTimer tvTimer = helper.getView(R.id.tv_time);
        tvTimer.setCountDownText("剩余", "")
                .setCacheId(String.valueOf(item.groupId))
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> tvTimer.setText("已结束"))
                .startCountDown(ValueUtil.getRemainingTime(item.lastTime));

        // The group id is stored as the button's tag so a click handler can read it from the
        // clicked view.
        helper.setTag(R.id.tv_go_group, item.groupId);
        helper.addOnClickListener(R.id.tv_go_group);
    }
}

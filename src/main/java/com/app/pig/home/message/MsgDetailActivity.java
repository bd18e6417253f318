/*
 * Shows one system message's title, time and content. actionStart puts the message into the intent
 * as a serializable extra, and initData reads it back and fills the three text views. Without that
 * extra, the views keep their layout text.
 */
package com.app.pig.home.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;

import com.app.base.activity.BaseTitleActivity;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseTitleActivity {
    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    public static void actionStart(Context context, SysMessageBean.RecordsBean message) {
        Intent intent = new Intent(context, MsgDetailActivity.class);
        intent.putExtra(KEY_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected String initTitle() {
        return "消息详情";
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        // The cast needs the extra to be a RecordsBean, which is what actionStart puts under this
        // key.
        SysMessageBean.RecordsBean message = (SysMessageBean.RecordsBean) getIntent().getSerializableExtra(KEY_MESSAGE);
        if (message == null) {
            return;
        }
        ((AppCompatTextView) findViewById(R.id.tv_title)).setText(message.title);
        ((AppCompatTextView) findViewById(R.id.tv_time)).setText(message.createTime);
        ((AppCompatTextView) findViewById(R.id.tv_content)).setText(message.content);
    }
}

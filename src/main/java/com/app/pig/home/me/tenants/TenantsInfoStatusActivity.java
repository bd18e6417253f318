/*
 * Shows the merchant application's review state from a ViewData passed in the intent: an image, a
 * status line, a description and one button. For FAILURE, the button opens TenantsBaseInfoActivity
 * to submit again and closes this page; for WAITING, it just closes the page.
 */
package com.app.pig.home.me.tenants;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;

import java.io.Serializable;

/**
 * 入驻审核状态：审核中或审核失败（可重新提交）
 */
public class TenantsInfoStatusActivity extends BaseTitleActivity {
    private static final String KEY_DATA = "KEY_DATA";

    public enum Status {
        WAITING, FAILURE
    }

    /**
     * Serializable so it can travel as an intent extra; mUrl holds a drawable resource id that is
     * set as the status image.
     */
    public static class ViewData implements Serializable {
        public Status mStatus;
        public int mUrl;
        public String mDescribe;
    }

    public static Intent newIntent(Context context, ViewData viewData) {
        Intent intent = new Intent(context, TenantsInfoStatusActivity.class);
        intent.putExtra(KEY_DATA, viewData);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tenants_info_status;
    }

    @Override
    protected String initTitle() {
        return "商家入驻";
    }

    @Override
    protected void initUI() {
        ViewData data = (ViewData) getIntent().getSerializableExtra(KEY_DATA);
        // Without the extra, the layout keeps its default contents and the button gets no
        // listener.
        if (data == null) return;
        boolean isFailure = data.mStatus == Status.FAILURE;
        ((AppCompatImageView) findViewById(R.id.iv_status)).setImageResource(data.mUrl);
        ((AppCompatTextView) findViewById(R.id.tv_status)).setText(isFailure ? "审核未通过" : "资料审核中");
        ((AppCompatTextView) findViewById(R.id.tv_describe)).setText(data.mDescribe);
        AppCompatTextView tvOperate = findViewById(R.id.tv_operate);
        tvOperate.setText(isFailure ? "重新提交" : "返回");
        tvOperate.setOnClickListener(v -> {
            if (isFailure) {
                startActivity(TenantsBaseInfoActivity.newIntent(getContext()));
            }
            // This runs in both cases, so after the new application step starts, this page is
            // removed.
            finish();
        });
    }

    @Override
    protected void initData() {
    }
}

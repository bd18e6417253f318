/*
 * Coupon detail screen with a fixed title and layout; it binds one text view and loads nothing
 * into it.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseTitleActivity {
    /**
     * Bound by `CouponDetailActivity_ViewBinding`, which is why the field is package-visible
     * rather than private.
     */
    @BindView(R.id.tv_shop_count)
    TextView tv_shop_count;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, CouponDetailActivity.class));
    }

    @Override
    protected String initTitle() {
        return "优惠详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {

    }
}

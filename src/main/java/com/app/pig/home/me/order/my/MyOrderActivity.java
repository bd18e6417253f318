/*
 * Shows one tab per order status, using a ViewPager with a fragment pager adapter and a linked
 * TabLayout. Each page is a MyOrderFragment created for its MyOrderStatus, and each tab title is
 * that status's text. The status passed in the intent chooses the tab shown first.
 */
package com.app.pig.home.me.order.my;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;

/**
 * 我的订单：按订单状态分页签，每页一个 MyOrderFragment
 */
public class MyOrderActivity extends BaseTitleActivity {
    private static final String KEY_STATUS = "KEY_STATUS";
    /**
     * The array order is the tab order and the pager position, so index i in TABS is both tab i
     * and page i.
     */
    private static final MyOrderStatus[] TABS = {MyOrderStatus.ALL, MyOrderStatus.WAIT_PAY,
            MyOrderStatus.GROUP_IN, MyOrderStatus.WAIT_USE, MyOrderStatus.ALREADY_USE};

    public static Intent newIntent(Context context, MyOrderStatus status) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(KEY_STATUS, status);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_my_order;
    }

    @Override
    protected String initTitle() {
        return "我的订单";
    }

    @Override
    protected void initUI() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The limit equals the number of tabs, so every page fragment is kept alive once created.
        viewPager.setOffscreenPageLimit(TABS.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MyOrderFragment.createFragment(TABS[position]);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position].getStr();
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // The loop selects the tab whose status equals the extra; for WAIT_PAY that is index 1. A
        // null extra, or a status not in TABS, leaves the pager on page 0.
        MyOrderStatus status = (MyOrderStatus) getIntent().getSerializableExtra(KEY_STATUS);
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == status) viewPager.setCurrentItem(i);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }
}

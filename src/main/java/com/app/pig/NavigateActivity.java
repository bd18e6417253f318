/*
 * Base activity hosting five tab fragments in fragmentContainer behind a BottomBar. A tab
 * selection, from a user tap or from a KEY_EVENT_NAVIGATE_INDICATOR event that selects a tab by
 * the indicator's ordinal, hides every fragment created so far, then creates or shows the one for
 * the chosen tab, all in one transaction, and switches the status bar mode. initUI ends by posting
 * Indicator.ONE, so the page opens on the first tab.
 */
package com.app.pig;

import android.arch.lifecycle.Observer;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.library.utils.StatusBarUtil;
import com.app.navbar.BottomBar;
import com.app.navbar.OnTabSelectListener;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.home.mall.MallFragment;
import com.app.pig.home.me.MeFragment;
import com.app.pig.home.message.MessageFragment;
import com.app.pig.home.referral.ReferralFragment;
import com.app.pig.home.scan.ScanFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * Desc: 导航页面<br>
 */
public abstract class NavigateActivity extends ConfigActivity {

    //第一模块 - 首页
    private MallFragment mMallFragment;
    //第二模块 - 被推荐
    private ReferralFragment mReferralFragment;
    //第三模块 - 扫一扫
    private ScanFragment mScanFragment;
    //第四模块 - 消息
    private MessageFragment mMessageFragment;
    //第五模块 - 我的
    private MeFragment mMeFragment;
    //存放Fragment
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initUI() {
        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // 切换页面
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Fragment switching runs before the status bar change; tab_two and tab_three use
                // the single-argument darkMode, and every other tab uses darkMode with false.
                setTabSelected(tabId);
                switch (tabId) {
                    case R.id.tab_two:
                    case R.id.tab_three:
                        StatusBarUtil.darkMode(NavigateActivity.this.getContext());
                        break;
                    default:
                        StatusBarUtil.darkMode(NavigateActivity.this.getContext(), false);
                        break;
                }
            }
        });

        // 显示哪个页面
        LiveEventBus.get("KEY_EVENT_NAVIGATE_INDICATOR", NavigateNotify.Indicator.class)
                .observe(this, new Observer<NavigateNotify.Indicator>() {
                    @Override
                    public void onChanged(@Nullable NavigateNotify.Indicator indicator) {
                        // A null indicator is ignored, so the selected tab and the status bar stay
                        // unchanged.
                        if (indicator == null) {
                            return;
                        } else {
                            // 切换页面
                            bottomBar.selectTabAtPosition(indicator.ordinal());
                        }
                        // 特殊处理（1和2使用暗色的状态栏）
                        switch (indicator.ordinal()) {
                            // Ordinals 1 and 2 take the single-argument darkMode and every other
                            // ordinal takes darkMode with false, the same split the tap listener
                            // makes between tab_two/tab_three and the other tabs.
                            case 1:
                            case 2:
                                StatusBarUtil.darkMode(NavigateActivity.this.getContext());
                                break;
                            default:
                                StatusBarUtil.darkMode(NavigateActivity.this.getContext(), false);
                                break;
                        }
                    }
                });

        // 切换回第一个页面
        NavigateNotify.sendNotify(NavigateNotify.Indicator.ONE);
    }

    // 初始化当前选中状态
    private void setTabSelected(@IdRes int tabId) {
        // One transaction per selection: every known fragment is hidden first, then the chosen one
        // is added or shown, so after commit only that fragment is visible.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 隐藏所有当前显示的fragment
        hideFragment(transaction);

        // -------------------------------- 切换显示Fragment --------------------------------
        switch (tabId) {
            case R.id.tab_one: { // 首页
                // Each fragment field is created only on first selection; it is then added to the
                // container and to mFragments once, and later selections only show it. Because
                // hiding runs before this add, the new fragment is not hidden in the same
                // transaction.
                if (mMallFragment == null) {
                    mMallFragment = new MallFragment();
                    transaction.add(R.id.fragmentContainer, mMallFragment);
                    mFragments.add(mMallFragment);
                } else {
                    transaction.show(mMallFragment);
                }
                break;
            }
            case R.id.tab_two: { // 被推荐
                if (mReferralFragment == null) {
                    mReferralFragment = new ReferralFragment();
                    transaction.add(R.id.fragmentContainer, mReferralFragment);
                    mFragments.add(mReferralFragment);
                } else {
                    transaction.show(mReferralFragment);
                }
                break;
            }
            case R.id.tab_three: { // 扫一扫
                if (mScanFragment == null) {
                    mScanFragment = new ScanFragment();
                    transaction.add(R.id.fragmentContainer, mScanFragment);
                    mFragments.add(mScanFragment);
                } else {
                    transaction.show(mScanFragment);
                }
                break;
            }
            case R.id.tab_four: { // 消息
                if (mMessageFragment == null) {
                    mMessageFragment = new MessageFragment();
                    transaction.add(R.id.fragmentContainer, mMessageFragment);
                    mFragments.add(mMessageFragment);
                } else {
                    transaction.show(mMessageFragment);
                }
                break;
            }
            case R.id.tab_five: { // 我的
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    transaction.add(R.id.fragmentContainer, mMeFragment);
                    mFragments.add(mMeFragment);
                } else {
                    transaction.show(mMeFragment);
                }
                break;
            }
        }

        // 提交操作
        transaction.commit();
    }

    // 隐藏所有fragment
    private void hideFragment(FragmentTransaction transaction) {
        // mFragments only grows and holds just the fragments already added, so on the first
        // selection, for example tab_one at startup, the loop hides nothing.
        for (Fragment fragment : mFragments) {
            transaction.hide(fragment);
        }
    }


}

/*
 * Shows the help center as tabs, one per help category. initData sends a GET request, and on
 * success saveViewData groups each category's entries into view data keyed by category name.
 * fillViewData then turns each map entry into a tab title and a HelpCenterFragment built from that
 * entry's list as JSON. The loading view is shown in onStart and closed in onFinish, and an error
 * only shows a message.
 */
package com.app.pig.home.me.setting;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseActivity;
import com.app.library.adapter.viewpager.adapter.TabFragmentAdapter;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.FastJsonUtil;
import com.app.pig.R;
import com.app.pig.home.me.setting.adapter.HelpCenterAdapter;
import com.app.pig.home.me.setting.bean.Help;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HelpCenterActivity extends BaseActivity {
    @BindView(R.id.tabLayout)    TabLayout tabLayout;
    @BindView(R.id.viewPager)   ViewPager viewPager;

    public static Intent newIntent(Context context) {
        return new Intent(context, HelpCenterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_help_center;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        request();
    }

    @OnClick({R.id.lay_back})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
        }
    }

    private void fillViewData(Map<String, List<HelpCenterAdapter.ViewData>> viewDataMap) {

        // The two lists are filled in step, so title i labels fragment i in the adapter.
        List<String> titles = new LinkedList<>();
        List<Fragment> fragments = new LinkedList<>();

        for (Map.Entry<String, List<HelpCenterAdapter.ViewData>> entry : viewDataMap.entrySet()) {
            titles.add(entry.getKey());
            // Each fragment receives its rows as a JSON string, not as objects, so ViewData must
            // survive FastJsonUtil serialization.
            fragments.add(HelpCenterFragment.createFragment(FastJsonUtil.toJson(entry.getValue())));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit is one less than the tab count, so every page stays in memory. For example, 4
        // categories give a limit of 3, and all four fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(titles.size() - 1);

        // This runs after setAdapter, so the tabs are built from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void saveViewData(List<Help> items) {
        // A null or empty list returns early, no adapter is set, and the screen shows no tabs.
        if (items == null || items.isEmpty()) {
            return;
        }

        // LinkedHashMap keeps the server's category order. A repeated categoryName replaces the
        // earlier list but keeps the first one's tab position.
        Map<String, List<HelpCenterAdapter.ViewData>> viewDataMap = new LinkedHashMap<>();
        for (Help item : items) {
            String title = item.categoryName;
            List<Help.Item> child = item.listVos;
            List<HelpCenterAdapter.ViewData> viewDatas = new LinkedList<>();
            // A category whose listVos is null or empty still gets a tab with an empty list.
            if (child != null && !child.isEmpty()) {
                for (Help.Item innerItem : child) {
                    HelpCenterAdapter.ViewData viewData = new HelpCenterAdapter.ViewData();
                    viewData.id = innerItem.id;
                    viewData.content = innerItem.title;
                    viewData.time = innerItem.createTime;
                    /** 0：置顶 1：非置顶 */
                    viewData.status = innerItem.isTop == 0 ? HelpCenterAdapter.Status.IMPORTANT : HelpCenterAdapter.Status.GENERAL;
                    viewDatas.add(viewData);
                }
            }

            viewDataMap.put(title, viewDatas);
        }

        fillViewData(viewDataMap);
    }

    private void request() {
        OkGo.<LzyResponse<List<Help>>>get("https://app-server.example/user/base/helpList")
                .tag(getHttpTag())
                .execute(new JsonCallback<LzyResponse<List<Help>>>(){

                    @Override
                    public void onStart(Request<LzyResponse<List<Help>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<Help>>> response) {
                        // data may be null, and saveViewData handles that by showing nothing.
                        saveViewData(response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Help>>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
}

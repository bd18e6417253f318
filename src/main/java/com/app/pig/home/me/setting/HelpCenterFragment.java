/*
 * Shows one help-center category as a list of questions and opens a question's detail in a dialog.
 * The question list arrives as a JSON string in the fragment arguments, which createFragment sets.
 * initData parses it into the adapter created in initUI, so initUI must run first. Tapping a row
 * fetches that question's detail from the server by the row's id and shows its title and content
 * in an alert dialog.
 */
package com.app.pig.home.me.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.app.base.SuperFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.home.me.setting.adapter.HelpCenterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 帮助中心的一个分类：问题列表，点击查看详情
 */
public class HelpCenterFragment extends SuperFragment {
    /**
     * Argument key for the JSON array of questions; createFragment writes it and initData reads
     * it.
     */
    private static final String KEY_JSON = "KEY_JSON";

    private HelpCenterAdapter mAdapter;

    public static Fragment createFragment(String json) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_JSON, json);
        HelpCenterFragment fragment = new HelpCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_help_center;
    }

    @Override
    protected void initUI(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HelpCenterAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is read from the adapter's current data at the clicked position.
                requestDetail(mAdapter.getData().get(position).id);
            }
        });
    }

    @Override
    protected void initData() {
        // Each array element is mapped onto HelpCenterAdapter.ViewData by field name. The
        // arguments are only set by createFragment, so the fragment must be built through it.
        mAdapter.setNewData(JSON.parseArray(getArguments().getString(KEY_JSON), HelpCenterAdapter.ViewData.class));
    }

    private void requestDetail(int id) {
        // The question id is appended to the detail path, and the request carries the page's HTTP
        // tag.
        OkGo.<LzyResponse<Detail>>get("https://api.example/user/base/helpDetail/" + id)
                .tag(getHttpTag())
                .execute(new JsonCallback<LzyResponse<Detail>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Detail>> response) {
                        Detail detail = response.body().data;
                        // The reply can arrive after the fragment has left its activity. With no
                        // context there is nothing to build the dialog on, so the reply is
                        // dropped, as is a reply that has no detail.
                        if (detail == null || getContext() == null) {
                            return;
                        }
                        new AlertDialog.Builder(getContext())
                                .setTitle(detail.title)
                                .setMessage(detail.content)
                                .setPositiveButton("知道了", null)
                                .show();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Detail>> response) {
                        super.onError(response);
                        // Applies the same context guard as on success before showing the parsed
                        // error.
                        if (getContext() != null) {
                            showMessage(NetErrUtil.parse(response));
                        }
                    }
                });
    }

    /**
     * Question detail reply; its title and content become the dialog's title and message.
     */
    public static class Detail {
        public String title;
        public String content;
    }
}

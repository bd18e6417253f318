/*
 * Shows the newest system message on the message tab and opens the full message list when that
 * entry is tapped. request posts the common signed paging parameters, replaces mMessages with the
 * returned records and calls fillViewData, which shows the first record's title and time, or a
 * placeholder when there are none. The list handed to ShowListActivity on a tap is whatever the
 * last successful request produced. A request runs on first load and again each time the hidden
 * fragment is shown.
 */
package com.app.pig.home.message;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.SuperFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.activity.ShowListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 消息：系统消息入口（显示最新一条），点击进入系统消息列表
 */
public class MessageFragment extends SuperFragment {
    /**
     * Only page 1 is asked for, so at most 50 records reach both the preview and the list opened
     * on tap.
     */
    private static final int PAGE_SIZE = 50;

    private AppCompatTextView tvLastTitle;
    private AppCompatTextView tvLastTime;
    /**
     * Starts empty, so a tap before any reply passes an empty list and fillViewData can always
     * read it.
     */
    private ArrayList<SysMessageBean.RecordsBean> mMessages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initUI(View view) {
        tvLastTitle = view.findViewById(R.id.tv_last_title);
        tvLastTime = view.findViewById(R.id.tv_last_time);
        view.findViewById(R.id.lay_system_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowListActivity.actionStart(getContext(), "系统消息", mMessages);
            }
        });
    }

    @Override
    protected void initData() {
        request();
    }

    /**
     * A fragment switched by show and hide keeps its view, so this reloads the latest message each
     * time the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            request();
        }
    }

    /**
     * Index 0 is shown as the newest message, so the server's order decides which one appears.
     */
    private void fillViewData() {
        if (mMessages.isEmpty()) {
            tvLastTitle.setText("暂无消息");
            tvLastTime.setText("");
        } else {
            tvLastTitle.setText(mMessages.get(0).title);
            tvLastTime.setText(mMessages.get(0).createTime);
        }
    }

    private void request() {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", 1);
        params.put("pageSize", PAGE_SIZE);
        // The sign is added after every other put so that postSign sees all of them; a parameter
        // put afterwards would not be part of it.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<SysMessageBean>>post("https://api.example/user/message/querySysMessageList")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<SysMessageBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<SysMessageBean>> response) {
                        SysMessageBean data = response.body().data;
                        // A new list is built on each reply, so repeated loads never append
                        // duplicates; null data or null records leave it empty and fillViewData
                        // shows the placeholder.
                        mMessages = new ArrayList<>();
                        if (data != null && data.records != null) {
                            mMessages.addAll(data.records);
                        }
                        fillViewData();
                    }

                    @Override
                    public void onError(Response<LzyResponse<SysMessageBean>> response) {
                        super.onError(response);
                        // The reply can arrive after the fragment is detached; with no context
                        // left, the error is dropped.
                        if (getContext() != null) {
                            showMessage(NetErrUtil.parse(response));
                        }
                    }
                });
    }
}

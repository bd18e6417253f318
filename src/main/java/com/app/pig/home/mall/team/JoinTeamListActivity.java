/*
 * Shows a paged list of open team-ups that a user can join for one group id, passed in through the
 * intent. The base activity's refresh layout drives the paging: onViewCreated starts an auto
 * refresh, a refresh asks for page 1 and a load-more asks for the next page. Each request goes
 * through GroupStorage. Its callback replaces or appends the adapter rows, reports completion to
 * the refresh layout, and stops further loading on an empty page, a short page or an error. After
 * every request the empty view is shown or hidden based on the adapter's row count.
 */
package com.app.pig.home.mall.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.goods.GroupStorage;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.team.adapter.JoinTeamListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.List;

public class JoinTeamListActivity extends RefreshRcvTitleActivity {

    /**
     * Intent extra holding the group id. getGroupId reads it and yields -1 when it is absent.
     */
    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";

    private static final int PAGE_SIZE = 20;
    /**
     * Current 1-based page: reset to 1 on refresh and incremented before each load-more request.
     */
    private int pageNo = 1;

    public static Intent newIntent(Context mContext, int groupId) {
        Intent intent = new Intent(mContext, JoinTeamListActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        return intent; 
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new JoinTeamListAdapter();
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
            }
        });

        // Starting the refresh is what triggers onRefreshData, so the first page loads without a
        // manual pull.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // After a refresh the first load-more asks for page 2, the next for page 3.
        ++pageNo;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected String initTitle() {
        return "参与拼团";
    }

    private int getGroupId() {
        return getIntent().getIntExtra(KEY_GROUP_ID, -1);
    }

    /**
     * Page 1 replaces the adapter's rows. Any later page is appended after them.
     */
    private void fillViewData(int pageNo, List<GroupList.Item> records) {
        // A null or empty page leaves the adapter as it was. onSuccess never passes one here: it
        // empties the list itself on a refresh with no records.
        if (records == null || records.isEmpty()) {
            return;
        }

        if (pageNo == 1) {
            getAdapter().setNewData(records);
        } else {
            getAdapter().addData(records);
        }
    }

    /**
     * The pageNo parameter hides the field, and the callback captures the parameter, so a reply is
     * applied to the page it was requested for.
     */
    private void request(int pageNo, final int pageSize) {
        GroupStorage.request(getContext(), getHttpTag(), pageNo, pageSize
                , getGroupId(), new HttpCallBack<GroupList>() {
                    @Override
                    public void onFinish() {
                        // Runs after both success and error. It shows the no-record placeholder
                        // only while the adapter holds no rows.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0
                                , R.mipmap.comm_no_record, "暂无参与拼团记录", "");
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<GroupList>> response) {
                        GroupList successData = response.body().data;

                        // A null or empty page means there is nothing left to load. On a refresh
                        // it also empties the list, so no old rows stay.
                        if (successData == null || successData.records == null
                                || successData.records.isEmpty()) {
                            if (pageNo == 1) {
                                getAdapter().setNewData(null);
                            }
                            loadFinish();
                            return;
                        }

                        fillViewData(pageNo, successData.records);

                        // Page 1 ends the refresh state and later pages end the load-more state.
                        // With 20 per page, a page of 20 rows leaves loading on, while 7 rows also
                        // call loadFinish.
                        int recordCount = successData.records.size();
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }
                        // A short page means there is nothing more to load
                        if (recordCount < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupList>> response) {
                        // The parsed network error is shown, and loadFinish stops further
                        // load-more attempts.
                        showMessage(NetErrUtil.parse(response));
                        loadFinish();
                    }
                });
    }
}

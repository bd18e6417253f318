/*
 * Shows the current user's VIP-card consumption records in a paged list with pull-to-refresh and
 * load-more. A refresh resets to page 1, and each load-more requests the next page of PAGE_SIZE
 * records. Each response is mapped to adapter rows: page 1 replaces the list and later pages are
 * appended. A short page, missing data or an error stops further loading. After every request the
 * empty view is toggled according to whether the adapter holds any rows.
 */
package com.app.pig.home.me.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.card.adapter.ExpensesRecordAdapter;
import com.app.pig.home.me.card.bean.ExpensesRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */

public class ExpensesRecordActivity extends RefreshRcvTitleActivity {

    /**
     * Used both as the requested page size and as the end-of-data threshold: a page with fewer
     * than 10 records means there are no more pages.
     */
    private static final int PAGE_SIZE = 10;



    @BindView(R.id.iv_type)
    AppCompatImageView ivType;


    /**
     * One-based page counter shared by refresh and load-more. Refresh resets it to 1, and
     * load-more increments it before requesting.
     */
    private int pageNo = 1;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ExpensesRecordActivity.class);
        
        return intent;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ExpensesRecordAdapter();
    }

    @Override
    protected void onViewCreated() {
        // The first load is started through the refresh layout rather than by calling request
        // directly.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Pre-increment: with pageNo at 1, the first load-more requests page 2 and leaves pageNo
        // at 2.
        request(++pageNo, PAGE_SIZE);
    }

    @Override
    protected String initTitle() {
        return "消费记录";
    }

    private void fillViewData(int pageNo, List<ExpensesRecord.Item> records) {
        // An empty or null page leaves the adapter untouched, so rows already shown stay as they
        // are.
        if (records == null || records.isEmpty()) {
            return ;
        }

        List<ExpensesRecordAdapter.ViewData> viewDataList = new ArrayList<>();
        for (ExpensesRecord.Item item : records) {
            ExpensesRecordAdapter.ViewData viewData = new ExpensesRecordAdapter.ViewData();
            // An openType of 0 gets the first label; any other value gets the second.
            viewData.title = (item.openType == 0 ? "购买" : "兑换");
            viewData.content = item.vipCardName;
            viewData.date = item.createTime;
            viewDataList.add(viewData);
        }
        
        // Page 1 discards all previously loaded rows, while later pages are appended after them.
        if (pageNo == 1) {
            getAdapter().setNewData(viewDataList);
        } else {
            getAdapter().addData(viewDataList);
        }
    }

    /**
     * The pageNo parameter shadows the field. The callbacks below capture this parameter, so each
     * response is handled with the page number it was requested for.
     */
    private void request(int pageNo, int pageSize) {
        PostParams baseParams = CacheInfo.getCommParams(getContext());
        baseParams.put("pageNo", pageNo);
        baseParams.put("pageSize", pageSize);
        // The sign is added last so that it is computed over the paging parameters too.
        baseParams.put("sign", SignUtil.postSign(baseParams));
        ((PostRequest) OkGo.post("https://api.example/user/vipCard/consumeRecords")
                .tag(getHttpTag())
                .upJson(baseParams.toJson()))
                .execute(new JsonCallback<LzyResponse<ExpensesRecord>>() {

                    @Override
                    public void onStart(Request<LzyResponse<ExpensesRecord>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the empty view reflects
                        // the adapter's final row count for this request.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<ExpensesRecord>> response) {
                        ExpensesRecord data = response.body().data;
                        if (data == null) {
                            // A response without data is treated as the end of the list.
                            loadFinish();
                            return;
                        }

                        fillViewData(pageNo, data.records);
                        int dataSize = data.records == null ? 0 : data.records.size();
                        // This selects which indicator to complete from the captured page number:
                        // the refresh indicator for page 1, the load-more indicator otherwise.
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }

                        // Example: with pageSize 10, a page of 7 records ends loading. A full page
                        // of 10 keeps load-more enabled, and a following empty page then ends it.
                        if (dataSize < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ExpensesRecord>> response) {
                        super.onError(response);
                        // On an error the user sees the parsed message, and further load-more is
                        // disabled.
                        showMessage(NetErrUtil.parse(response));
                        loadFinish();
                    }
                });
    }
}

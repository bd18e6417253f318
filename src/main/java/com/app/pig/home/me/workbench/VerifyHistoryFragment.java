/*
 * Shows one paged list of past redemptions, either group orders or coupons depending on the
 * VerifyType passed in the arguments. Refresh reloads page 1 and load-more asks for the next page.
 * Both post the same signed paging body to an endpoint chosen by the type. Page 1 replaces the
 * list and later pages append to it; a short, empty or failed page stops further loading. Tapping
 * a record opens its redemption detail.
 */
package com.app.pig.home.me.workbench;

import android.os.Bundle;
import android.view.View;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.order.my.adapter.MyOrderDetailsAdapter;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 核销记录（拼团订单或优惠券），点击查看核销详情
 */
public class VerifyHistoryFragment extends RcvFragment {
    public static final String KEY_VERIFY_TYPE = "KEY_VERIFY_TYPE";
    /**
     * A page with fewer records than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page last requested; refresh resets it and load-more advances it before the request is sent.
     */
    private int pageNo = 1;
    private VerifyType mType;

    /**
     * The type is stored as a Serializable argument, so it is restored with the fragment and read
     * back in initUI.
     */
    public static VerifyHistoryFragment createFragment(VerifyType type) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_VERIFY_TYPE, type);
        VerifyHistoryFragment fragment = new VerifyHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new BaseQuickAdapter<VerifyResult, BaseViewHolder>(R.layout.item_rcv_my_order_goods) {
            @Override
            protected void convert(BaseViewHolder helper, VerifyResult item) {
                // Rows reuse the order goods layout: redemption images, name, amount, time, and a
                // quantity label that is blank when quantity is 0.
                MyOrderDetailsAdapter.bindGoods(helper, ValueUtil.splitImgUrls(item.verifyImg),
                        item.verifyName, String.valueOf(item.amount),
                        "核销时间：" + ValueUtil.toString(item.verifyTime),
                        item.quantity == 0 ? "" : "X " + item.quantity);
            }
        };
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // request picks the coupon endpoint for any type other than GROUP, so mType must be set
        // here before the first refresh.
        mType = (VerifyType) getArguments().getSerializable(KEY_VERIFY_TYPE);
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VerifyResult item = (VerifyResult) adapter.getData().get(position);
                // Group records open their detail by order id; coupon records need both the coupon
                // id and the redeemed code.
                if (mType == VerifyType.GROUP) {
                    startActivity(VerifyDetailActivity.newIntent(getContext(), mType, item.orderId, false));
                } else {
                    startActivity(VerifyDetailActivity.newIntent(getContext(), mType, item.couponId, item.verifyCode, false));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo);
    }

    @Override
    protected void onLoadMoreData() {
        // Example: after a full first page of 10, load-more asks for page 2.
        pageNo++;
        request(pageNo);
    }

    /**
     * The parameter shadows the field, so each callback compares the page it actually asked for,
     * not a value a later call changed.
     */
    private void request(final int pageNo) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        params.put("sign", SignUtil.postSign(params));
        String url = mType == VerifyType.GROUP ? "https://api.example/user/workbench/verifyOrderList"
                : "https://api.example/user/workbench/verifyCouponList";
        OkGo.<LzyResponse<Page>>post(url)
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Page>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Page>> response) {
                        Page data = response.body().data;
                        // Missing data ends loading without changing the shown list.
                        if (data == null || data.records == null) {
                            loadFinish();
                            return;
                        }
                        // Example with 23 records: page 1 returns 10 and replaces the list, page 2
                        // appends 10, and page 3 appends 3. Since 3 < 10, loading stops. With
                        // exactly 20 records, an empty third page is requested and stops it.
                        if (pageNo == 1) {
                            getAdapter().setNewData(data.records);
                            refreshComplete();
                        } else {
                            getAdapter().addData(data.records);
                            loadComplete();
                        }
                        if (data.records.size() < PAGE_SIZE) loadFinish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Page>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                        // A failed page ends loading the same way the last page does.
                        loadFinish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, and shows the empty view only when
                        // the adapter holds no items.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                R.mipmap.comm_no_record, "暂无核销记录", "");
                    }
                });
    }

    /**
     * Only the records list of the paged response is read.
     */
    public static class Page {
        public List<VerifyResult> records;
    }
}

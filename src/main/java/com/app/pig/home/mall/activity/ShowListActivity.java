/*
 * Shows a list whose kind depends on the "name" extra: group-buy entries the user can join, or
 * system messages. The list itself arrives through the intent and is not fetched. bindView reads
 * the extras into fields, getBaseAdapter picks an adapter by name, and onRefreshData hands the
 * matching field list to that adapter. Tapping a group's button places an order and opens the
 * confirmation screen. The activity closes itself when that flow returns the refresh result code.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.entity.Shop_Index;
import com.app.other.mall_other.mall_adapter.bean.CanGroupBean;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.adapter.SpellGroupAdapter;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.message.MsgDetailActivity;
import com.app.pig.home.message.adapter.MsgSystemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowListActivity extends RefreshRcvTitleActivity {

    private String name = "";
    private List<Shop_Index> datas = new ArrayList<>();
    /**
     * Replaced by the intent's list in bindView when the name is exactly "系统消息"; otherwise it
     * stays empty.
     */
    private List<SysMessageBean.RecordsBean> data_msg = new ArrayList();
    private List<CanGroupBean.RecordsBean> data_group = new ArrayList();
    /**
     * Product being grouped on: its group activity id goes into the order request, and it is
     * forwarded to the confirmation screen. It is set only when the extra is present.
     */
    private ProductDetail productDetail;

    /**
     * data must be Serializable or null, because it is cast before being put. Only the first
     * productDetail vararg is sent, and passing none leaves that extra out.
     */
    public static void actionStart(Context context, String name, Object data,
                                   ProductDetail... productDetail) {
        Intent intent = new Intent(context, ShowListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("data", (Serializable) data);
        if (productDetail.length > 0) {
            intent.putExtra("ProductDetail", productDetail[0]);
        }
        context.startActivity(intent);
    }

    @Override
    protected String initTitle() {
        return name;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        BaseQuickAdapter adapter;
        // Matching uses contains. A name with "拼团" gets the group adapter, one with "系统" gets the
        // message adapter in mode 0, and every other name gets mode 1.
        if (name.contains("拼团")) {
            adapter = new SpellGroupAdapter(this, data_group);
        } else if(name.contains("系统")){
            adapter = new MsgSystemAdapter(this, data_msg,0);
        }else {
            adapter = new MsgSystemAdapter(this, data_msg,1);
        }
        return adapter;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        name = getIntent().getStringExtra("name");
        if (getIntent().getSerializableExtra("data") != null) {
            // Unlike getBaseAdapter, this needs exact names. A list passed under any other name is
            // ignored, and the fields keep their empty lists.
            switch (name) {
                case "参与拼团":
                    data_group = (List<CanGroupBean.RecordsBean>) getIntent().getSerializableExtra("data");
                    break;
                case "系统消息":
                    data_msg = (List<SysMessageBean.RecordsBean>) getIntent().getSerializableExtra("data");
                    break;
            }
        }
        if (getIntent().getSerializableExtra("ProductDetail") != null) {
            productDetail = (ProductDetail) getIntent().getSerializableExtra("ProductDetail");
        }
    }

    @Override
    protected void onViewCreated() {
        commonTitleBar.getTitleBarTitle().setText(name);
        // Every row comes from the intent at once, so load-more is off and onLoadMoreData does
        // nothing.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setEmptyView(R.layout.empty_no_order);
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                                         int position) {
                switch (view.getId()) {
                    case R.id.tv_btn:
                        // 参团
                        if (!TextUtils.isEmpty(Attribute.token)) {
                            // Joins an existing group with no coupon code. The row's groupId is
                            // passed, and OrderCreate includes it only when it is non-zero.
                            OrderCreate("",productDetail.getGroupActivityId(),((CanGroupBean.RecordsBean) adapter.getItem(position)).getGroupId());
                        } else {
                            startActivity(LoginActivity.newIntent(ShowListActivity.this));
                        }
                        break;
                    case R.id.iv_phone://点击客服
                        showMessage("联系商家");
                        break;
                    case R.id.ll_msg:
                        // 查看详情
                        MsgDetailActivity.actionStart(ShowListActivity.this,
                                (SysMessageBean.RecordsBean) adapter.getItem(position));
                        break;
                }
            }
        });
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRefreshData() {
        switch (name) {
            case "参与拼团":
                // setNewData gives the adapter the list currently in the field, even if bindView
                // replaced the list the adapter was built with. loadFinish below ends the refresh
                // for any name, including unmatched ones.
                getAdapter().setNewData(data_group);
                break;
            case "系统消息":
                getAdapter().setNewData(data_msg);
                break;
        }
        loadFinish();
    }

    /**
     * 参团下单
     *
     * @param couponCode      优惠券code
     * @param groupActivityId 活动id
     * @param groupId         拼团id;立即购买传空
     */
    public void OrderCreate(String couponCode, int groupActivityId, int groupId) {
        PostParams params = CacheInfo.getCommParams(this);
        params.put("couponCode", couponCode);
        params.put("groupActivityId", groupActivityId);
        // A groupId of 0 is left out of the body, and quantity is fixed at 1.
        if (groupId != 0) {
            params.put("groupId", groupId);
        }
        params.put("quantity", 1);
        // The signature is computed from the params as they stand here, so it must stay after
        // every other put. A field added later would not be covered.
        params.put("sign", SignUtil.postSign(params));
        String url = "https://shop.example/user/order/create";
        OkGo.<LzyResponse<String>>post(url)
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // A success with no order code leaves the user on the list; onFinish still
                        // closes the loading view.
                        if (response.body().data == null) {
                            return;
                        }
                        String orderCode = response.body().data;
                        //下单后跳转确认订单
                        startActivityForResult(OrtherConfirmActivity.newIntent(ShowListActivity.this,
                                productDetail,
                                String.valueOf(groupId), orderCode), 1001);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen that sets PayResultActivity.REFRESH closes this list, whatever the
        // request code.
        if (resultCode == PayResultActivity.REFRESH) {
            finish();
        }
    }
}

/*
 * Shows the user's orders for one status as a paged list that can be pulled to refresh. initData
 * registers event-bus observers and starts a refresh. onRefreshData resets pageNo to 1 and
 * onLoadMoreData increments it, and both call request, which posts signed parameters. On success,
 * request hands the records to fillViewData, which turns each order into header, center and footer
 * rows, replacing the list on page 1 and appending otherwise. A tap on a row opens the order
 * details, and a tap on a row's operate button acts according to the footer's operate label.
 */
package com.app.pig.home.me.order.my;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.order.my.adapter.MyOrderAdapter;
import com.app.pig.home.me.order.my.bean.MyOrderRecord;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.pay.GroupOrderPayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends RcvFragment {
    /**
     * Key under which createFragment stores the status and initUI reads it back, so both must use
     * this same key.
     */
    public static String KEY_STATUS = "KEY_STATUS";
    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    /**
     * Sent as the page size, and also used as the end-of-data threshold: a page shorter than this
     * means there is nothing more to load.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Shared by onRefreshData and onLoadMoreData; request receives its own copy as a parameter and
     * passes that copy to fillViewData.
     */
    private int pageNo = 1;
    /**
     * Read from the fragment arguments in initUI; it stays null when the fragment has no
     * arguments.
     */
    private MyOrderStatus mStatus;
    /**
     * These labels are written into footer.operate by fillViewData and compared with equals in the
     * child-click listener, so both places must use these same constants.
     */
    private static final String OPERATE_TO_PAY = "去支付";
    private static final String OPERATE_INVITE_FRIENDS = "邀请好友";
    private static final String OPERATE_GO_TO_USE = "去使用";

    /**
     * Stores the status in the arguments bundle, where initUI finds it.
     */
    public static MyOrderFragment createFragment(MyOrderStatus status) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_STATUS, status);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MyOrderAdapter();
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        Bundle args = getArguments();
        if (args != null)
            mStatus = (MyOrderStatus) args.getSerializable(KEY_STATUS);
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // fillViewData sets exactly one of header, center or footer on each row, so the
                // checks below find the part that is present. If none is present, status and
                // orderId stay null.
                MyOrderAdapter.ViewData viewData = (MyOrderAdapter.ViewData) adapter.getData().get(position);
                //查看详情
                String status=null;
                String orderId=null;
                if (viewData.header != null) {
                    status=viewData.header.status;
                    orderId=viewData.header.orderId;
                } else if (viewData.center != null) {
                    status=viewData.center.status;
                    orderId=viewData.center.orderId;
                } else if (viewData.footer != null) {
                    status=viewData.footer.status;
                    orderId=viewData.footer.orderId;
                }
                startActivity(MyOrderDetailsActivity.newIntent(getActivity(),status,orderId));
            }
        });

        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderAdapter.ViewData viewData = (MyOrderAdapter.ViewData) adapter.getData().get(position);

                // Only the tv_operate child is handled; any other child click is ignored.
                if (view.getId() == R.id.tv_operate) {
                    if (OPERATE_TO_PAY.equals(viewData.footer.operate)) {
                        // Pays with the footer's orderSn, totalPrice, a remaining time computed
                        // from payTimeLeft, and the group activity id.
                        startActivity(GroupOrderPayActivity.newIntent(getActivity(),viewData.footer.orderSn,viewData.footer.totalPrice,ValueUtil.getRemainingTime(viewData.footer.payTimeLeft),viewData.footer.groupActivityId));
                    } else if (OPERATE_INVITE_FRIENDS.equals(viewData.footer.operate)) {
                        inviteFriends(viewData.footer.title,viewData.footer.price,viewData.footer.content,viewData.footer.url,viewData.footer.groupActivityId);
                    } else if (OPERATE_GO_TO_USE.equals(viewData.footer.operate)) {
                        //查看详情页
                        startActivityForResult(MyOrderDetailsActivity.newIntent(getActivity(),viewData.footer.status,viewData.footer.orderId),1000);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        initEvent();
        getRefreshLayout().autoRefresh();
    }

    private void initEvent(){
        //支付结果回调
        LiveEventBus.get("KEY_EVENT_PAY_RESULT", Boolean.class).observe(this, new Observer<Boolean>(){
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean!=null&&aBoolean){
                    getRefreshLayout().autoRefresh();
                }
            }
        });

        //订单数据更新
        LiveEventBus.get("KEY_EVENT_ORDER_REFRESH", Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if(result==null)
                    return;
                getRefreshLayout().autoRefresh();
            }
        });

        // Any non-null LatLng finishes the host activity.
        LiveEventBus.get("TOPoint", LatLng.class).observe(this, new Observer<LatLng>() {
            @Override
            public void onChanged(@Nullable LatLng latLng) {
                if(latLng==null)
                    return;
                getActivity().finish();
            }
        });

    }

    @Override
    protected void onRefreshData() {
        // Resetting to 1 makes fillViewData replace the rows instead of appending to them.
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo++;
        request(pageNo, PAGE_SIZE);
    }

    private void inviteFriends(String title,String price,String content,String imageUrl,int groupActivityId) {
        // Sharing runs only when WeChat is installed; otherwise the user sees a message.
        if(WXHelp.isInstallWX(getActivity())){
            AppletsUtil.ViewData viewData= AppletsUtil.getViewData(title,price,content,imageUrl);
            WXHelp.share(getContext(),viewData.title, viewData.description, viewData.imgUrl, new WXShare.SendCallBack() {
                @Override
                public void onStart() {
                    // The loading view is shown only when the host is a MyOrderActivity, so other
                    // hosts are not cast.
                    if(!(getActivity() instanceof MyOrderActivity))
                        return;
                    ((MyOrderActivity)getActivity()).showLoadingView();
                }

                @Override
                public void onSuccess(File thumb, byte[] data) {

                }

                @Override
                public void onFail(String err) {
                    showMessage(err);
                }

                @Override
                public void onCompleted() {
                    if(!(getActivity() instanceof MyOrderActivity))
                        return;
                    ((MyOrderActivity)getActivity()).closeLoadingView();
                }
            }, ValueUtil.getGoodsDetailShareUrl(groupActivityId));
        }else{
            showMessage("您还未安装微信客户端!");
        }
    }

    /**
     * Each order becomes three adapter rows in a fixed order: header, center, footer. So N orders
     * give 3N rows; for example, 10 orders give 30 rows. A null page returns early and leaves
     * the adapter's rows as they are.
     */
    private void fillViewData(int pageNo, List<MyOrderRecord.Item> items) {
        if (items == null)
            return;
        List<MyOrderAdapter.ViewData> list = new ArrayList<>();
        for (MyOrderRecord.Item item : items) {
            //header
            MyOrderAdapter.ViewData viewDataHeader = new MyOrderAdapter.ViewData();
            // The row type is stored as the ordinal of the adapter's ViewType.
            viewDataHeader.itemType = MyOrderAdapter.ViewType.HEADER.ordinal();
            viewDataHeader.header = new MyOrderAdapter.ViewData.Header();
            viewDataHeader.header.orderId=String.valueOf(item.orderId);
            viewDataHeader.header.no = "订单编号：" + item.orderSn;
            // The same status string is copied into all three rows, so the row click handler can
            // read it from whichever part a row holds.
            viewDataHeader.header.status = MyOrderStatus.getStatusEnum(item.status).getStr();
            // The header color is the waiting color whatever the order's status.
            viewDataHeader.header.color = getResources().getColor(R.color.color_order_status_waiting);
            list.add(viewDataHeader);

            //center
            MyOrderAdapter.ViewData viewDataCenter = new MyOrderAdapter.ViewData();
            viewDataCenter.itemType = MyOrderAdapter.ViewType.CENTER.ordinal();
            viewDataCenter.center = new MyOrderAdapter.ViewData.Center();
            viewDataCenter.center.orderId=String.valueOf(item.orderId);
            viewDataCenter.center.status = MyOrderStatus.getStatusEnum(item.status).getStr();
            viewDataCenter.center.url = ValueUtil.splitImgUrls(item.productImg);
            viewDataCenter.center.title = ValueUtil.toString(item.productName);
            // The displayed price comes from payAmount, and money shows originalPrice.
            viewDataCenter.center.price = String.valueOf(item.payAmount);
            viewDataCenter.center.money="¥"+item.originalPrice;
            viewDataCenter.center.num = "x " + item.quantity;
            list.add(viewDataCenter);

            //footer
            MyOrderAdapter.ViewData viewDataFooter = new MyOrderAdapter.ViewData();
            viewDataFooter.itemType = MyOrderAdapter.ViewType.FOOTER.ordinal();
            viewDataFooter.footer = new MyOrderAdapter.ViewData.Footer();
            viewDataFooter.footer.orderId=String.valueOf(item.orderId);
            viewDataFooter.footer.orderSn=item.orderSn;
            viewDataFooter.footer.status = MyOrderStatus.getStatusEnum(item.status).getStr();
            viewDataFooter.footer.count = "共" + item.quantity + "件商品";
            // totalPrice is computed from unitPrice and quantity, not from payAmount, and it is
            // what the pay screen receives.
            viewDataFooter.footer.totalPrice = ValueUtil.toDecimal(item.unitPrice, item.quantity);
            viewDataFooter.footer.payTimeLeft = item.payTimeLeft;
            viewDataFooter.footer.groupActivityId = item.groupActivityId;

            viewDataFooter.footer.url = ValueUtil.splitImgUrls(item.productImg);
            viewDataFooter.footer.title = ValueUtil.toString(item.productName);
            // Content is empty, so the share call receives an empty description input.
            viewDataFooter.footer.content ="";
            viewDataFooter.footer.price = String.valueOf(item.payAmount);

            MyOrderStatus myOrderStatus = MyOrderStatus.getStatusEnum(item.status);
            // Only these three statuses set operate. For any other status operate stays null, so
            // none of the equals checks matches and tapping the button does nothing.
            switch (myOrderStatus){
                case WAIT_PAY:
                    viewDataFooter.footer.operate = OPERATE_TO_PAY;
                    break;
                case GROUP_IN:
                    viewDataFooter.footer.operate = OPERATE_INVITE_FRIENDS;
                    break;
                case WAIT_USE:
                    viewDataFooter.footer.operate = OPERATE_GO_TO_USE;
                    break;
            }
            list.add(viewDataFooter);
        }
        // The pageNo parameter, not the field, decides whether the rows replace the list or are
        // appended to it.
        if (pageNo == 1)
            getAdapter().setNewData(list);
        else
            getAdapter().addData(list);
    }

    private void request(final int pageNo, final int pageSize) {
        // The common parameters come first, then paging and status. The signature is computed last
        // so that it covers every field; a field put after the sign line would not be signed.
        PostParams postParams = CacheInfo.getCommParams(getContext());
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        MyOrderStatus myOrderStatus = mStatus == MyOrderStatus.ALL ? MyOrderStatus.ALREADY_CANCEL : mStatus;
        postParams.put("status", myOrderStatus.getCode());
        postParams.put("sign", SignUtil.postSign(postParams));
        String json = postParams.toJson();

        OkGo.<LzyResponse<MyOrderRecord>>post("https://shop.example/user/order/list")
                .tag(getHttpTag())
                .upJson(json)
                .execute(new JsonCallback<LzyResponse<MyOrderRecord>>() {

                    @Override
                    public void onStart(Request<LzyResponse<MyOrderRecord>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<MyOrderRecord>> response) {
                        MyOrderRecord data = response.body().data;
                        // A response with no data or no records ends loading without touching the list.
                        if (data == null || data.records == null) {
                            loadFinish();
                            return;
                        }

                        // fillViewData receives the page number captured when the request was
                        // made.
                        fillViewData(pageNo, data.records);
                        int size = data.records.size();
                        // Page 1 ends the refresh; any later page ends the load-more.
                        if (pageNo==1)
                            refreshComplete();
                        else
                            loadComplete();
                        // Suppose a page returns 7 records: 7 is less than 10, so loading stops. A
                        // page of exactly 10 leaves load-more enabled; if the next page then
                        // returns an empty list, its size 0 is less than 10 and loading stops.
                        if (size < pageSize)
                            loadFinish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<MyOrderRecord>> response) {
                        super.onError(response);
                        // Shows the parsed network error and stops further loading.
                        showMessage(NetErrUtil.parse(response));
                        loadFinish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error. The empty view is shown when
                        // the adapter has no rows.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                R.mipmap.comm_no_record, "暂无订单", "快去“商城”逛逛吧~");
                    }
                });
    }
}

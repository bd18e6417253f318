/*
 * Shows the user's collected stores as a paged list, loading one page per pull-to-refresh or
 * load-more. Each load posts a signed JSON request carrying the page number, page size, a sort
 * type and the cached location. The returned records become adapter rows, and up to two of each
 * store's products fill the row's side panels. The pageNo field is the only state the paging
 * shares: refresh resets it to 1 and load-more raises it first, while each request keeps its own
 * page number for the callback. Tapping a row opens that store's page by its id.
 */
package com.app.pig.home.me.collection;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.me.collection.adapter.MyCollectionAdapter;
import com.app.pig.home.me.collection.bean.Collect;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends RefreshRcvTitleActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        return intent;
    }

    /**
     * Used both as the requested page size and as the end-of-list test: a page with fewer than 10
     * records stops further load-more.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.iv_type)
    AppCompatImageView ivType;
    /**
     * Holds the page number of the most recent request.
     */
    private int pageNo = 1;

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MyCollectionAdapter();
    }

    @Override
    protected void onViewCreated() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // storeId holds the String form of the int merchantId, so it is turned back into
                // an integer here.
                MyCollectionAdapter.ViewData data = (MyCollectionAdapter.ViewData) adapter.getData().get(position);
                startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(data.storeId)));
            }
        });
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected String initTitle() {
        return "我的收藏";
    }

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Pre-increment, so after page 1 the first load-more asks for page 2.
        request(++pageNo, PAGE_SIZE);
    }

    private void fillViewData(int pageNo, List<Collect.Row> rows) {
        // A null page, or an empty later page, returns early and leaves the adapter as it was.
        // An empty page 1 goes on, so it clears the list.
        if (rows == null || (rows.isEmpty() && pageNo > 1)) {
            return;
        }

        List<MyCollectionAdapter.ViewData> dataList = new ArrayList<>();
        for (Collect.Row row : rows) {
            MyCollectionAdapter.ViewData data = new MyCollectionAdapter.ViewData();
            // Kept as a String in the row data; for example merchantId 57 becomes "57".
            data.storeId = String.valueOf(row.merchantId);
            data.storeUrl = ValueUtil.splitImgUrls(row.facadeImg);
            data.storeName = row.name;
            data.storeAddress = row.addressDetail;
            // Plain concatenation, so hotPosition "A" and distance "1.2" give "A | 1.2km", and a
            // null field shows as "null".
            data.storeDistance = row.hotPosition + " | " + row.distance + "km";
            if (row.productVos != null) {
                if (!row.productVos.isEmpty()) {
                    // The first product fills the left panel.
                    Collect.Row.Item item = row.productVos.get(0);
                    data.storeLeftUrl = ValueUtil.splitImgUrls(item.imgUrl);
                    data.storeLeftName = item.productName;
                    // Double to text with no formatting: 29.9 gives "29.9" and 30 gives "30.0".
                    data.leftDiscountPrice = item.sellingPrice + "";
                    data.leftOriginalPrice = "¥" + item.marketPrice;
                    data.leftNumber = item.groupPeople + "人团";
                    data.hasLeftData = true;
                }
                // The second product fills the right panel only when the list has at least two
                // items, so a single product leaves the right panel hidden.
                if (!row.productVos.isEmpty() && row.productVos.size() > 1) {
                    Collect.Row.Item item = row.productVos.get(1);
                    data.storeRightUrl = ValueUtil.splitImgUrls(item.imgUrl);
                    data.StoreRightName = item.productName;
                    data.rightDiscountPrice = item.sellingPrice + "";
                    data.rightOriginalPrice = "¥" + item.marketPrice;
                    data.rightNumber = item.groupPeople + "人团";
                    data.hasRightData = true;
                }

            }
            dataList.add(data);
        }

        // Page 1 replaces the whole list, which also clears rows left over from before a refresh.
        // Later pages are appended.
        if (pageNo == 1) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }
    }

    /**
     * pageNo is a parameter rather than the field, so the callback acts on the page this call
     * asked for even if the field has changed since.
     */
    private void request(final int pageNo, final int pageSize) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", 0);
        params.put("longitude", CacheInfo.getLocation().longitude);
        params.put("latitude", CacheInfo.getLocation().latitude);

        // The sign is put after every other field because it is computed from params as filled so
        // far.
        params.put("sign", SignUtil.postSign(params));
        // upJson sends params as the JSON body. The tag groups this request under the activity's
        // HTTP tag.
        OkGo.<LzyResponse<Collect>>post("https://shop-api.example/user/merchant/collectList")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Collect>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Collect>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error. The empty view shows whenever the
                        // adapter holds no rows, for example after page 1 comes back with zero
                        // records.
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Collect>> response) {
                        Collect collect = response.body().data;
                        // A body with no data or no records ends loading without touching the list.
                        if (collect == null || collect.records == null) {
                            loadFinish();
                            return;
                        }
                        fillViewData(pageNo, collect.records);
                        // Counted before the size check below. A full page of 10 keeps load-more
                        // on, while 7 records end it.
                        int realCount = collect.records.size();
                        // 成功后调用，用于关闭刷新、加载动作
                        if (pageNo == 1) {
                            refreshComplete();
                        } else {
                            loadComplete();
                        }
                        // 设置数据不足一页时、禁止上拉加载
                        if (realCount < pageSize) {
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Collect>> response) {
                        super.onError(response);
                        // Shows the parsed error message to the user.
                        showMessage(NetErrUtil.parse(response));
                        // 失败后调用，用于关闭刷新、加载动作
                        loadFinish();
                    }
                });
    }

}

/*
 * Shows a paged, two-column staggered grid of products for one of three search types chosen by
 * tabs, and opens the search screen or a product detail screen on tap. Refresh, load-more and tab
 * switches all lead into getProductList, which reads the current type from the TabLayout's own tag
 * and the page from its argument. Each request's callback keeps a Product, replaces it on success,
 * and on finish passes it to parseGoodsData, whose list fillGoodsViewData either installs as page
 * one or appends. The pageNo field is shared state: refresh and tab changes reset it to 1, and
 * load-more increments it.
 */
package com.app.pig.home.referral;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.fragment.lazy.RcvFragment;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.SearchType;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.mall.activity.SearchActivity;
import com.app.pig.home.mall.adapter.MallGoodsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ReferralFragment extends RcvFragment {

    @OnClick(R.id.lay_search_content)
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lay_search_content:
                SearchActivity.actionStart(getActivity());
                break;
            default:
                break;
        }
    }

    @BindView(R.id.tabLayout)
    TabLayout TabLayout;

    /**
     * Page of the last request, starting at 1; after pages 1 and 2 have loaded, the next load-more
     * asks for page 3.
     */
    private int pageNo = 1;

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MallGoodsAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_referral;
    }

    @Override
    protected void onRefreshData() {
        // Refreshing always restarts from page 1, which makes fillGoodsViewData replace the list
        // instead of appending to it.
        pageNo = 1;
        getProductList(pageNo);
    }

    @Override
    protected void onLoadMoreData() {
        pageNo = pageNo + 1;
        getProductList(pageNo);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two vertical columns whose cells may differ in height.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initData() {
        // Three tabs are built, each tagged with its SearchType code, so the selected tab's tag is
        // the type sent with the request.
        TabLayout.Tab tab = TabLayout.newTab();
        tab.setTag(SearchType.SEARCH_TYPE_1.getCode());
        tab.setText(SearchType.SEARCH_TYPE_1.getStr());
        TabLayout.addTab(tab);
        TabLayout.Tab tab1 = TabLayout.newTab();
        tab1.setTag(SearchType.SEARCH_TYPE_2.getCode());
        tab1.setText(SearchType.SEARCH_TYPE_2.getStr());
        TabLayout.addTab(tab1);
        TabLayout.Tab tab2 = TabLayout.newTab();
        tab2.setTag(SearchType.SEARCH_TYPE_3.getCode());
        tab2.setText(SearchType.SEARCH_TYPE_3.getStr());
        TabLayout.addTab(tab2);
        // The TabLayout's own tag records the active type and starts at the first tab's code.
        // addTab selects the first tab before the listener exists, so no extra request fires here.
        TabLayout.setTag(tab.getTag());
        TabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int type = (int) tab.getTag();
                // Selecting a tab whose type is already active does nothing, so the same list is
                // not reloaded.
                if (type == (int) TabLayout.getTag()) {
                    return;
                }
                TabLayout.setTag(type);
                // A new type restarts paging at page 1, so the list is replaced rather than
                // appended to.
                pageNo = 1;
                getProductList(pageNo);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        getAdapter().setOnItemClickListener((adapter, view, position) -> {
            // The adapter holds MallGoodsAdapter.ViewData items, and the detail screen is opened
            // with the item's groupId.
            MallGoodsAdapter.ViewData viewData = (MallGoodsAdapter.ViewData) adapter.getItem(position);
            ProductDetailActivity.actionStart(getActivity(), viewData.groupId);
        });
        // The first load is started through the refresh layout once the tabs and listeners are in
        // place.
        getRefreshLayout().autoRefresh();
    }

    private void parseGoodsData(int pageNo, Product data) {
        List<MallGoodsAdapter.ViewData> viewData = ProductStorage.parseGoodsData(data);
        fillGoodsViewData(pageNo, viewData);
    }

    private void fillGoodsViewData(int pageNo, List<MallGoodsAdapter.ViewData> viewData) {
        // A null or empty page becomes an empty list, so the branches below never see null.
        if (viewData == null || viewData.isEmpty()) {
            viewData = new ArrayList<>();
        }
        // Page 1 replaces all data, ends the pull-to-refresh and re-enables load-more, which an
        // earlier short page may have turned off. Later pages append and close the load-more
        // indicator.
        if (pageNo == 1) {
            getAdapter().setNewData(viewData);
            getRefreshLayout().finishRefresh();
            getAdapter().setEnableLoadMore(true);
        } else {
            getAdapter().addData(viewData);
            getAdapter().loadMoreComplete();
        }

        // A page shorter than PAGE_SIZE is taken as the last one. For example, an empty page 3
        // turns load-more off, so no request for page 4 follows.
        if (viewData.size() < ProductStorage.PAGE_SIZE) {
            getAdapter().setEnableLoadMore(false);
        }
        // The empty view shows only when the adapter holds no items at all, so an empty later page
        // keeps the earlier items on screen.
        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
    }

    public void getProductList(int pageNo) {
        // the selected tab's tag holds the search type code
        int type = (int) TabLayout.getTag();
        ProductStorage.request(getActivity(), getTag(), null, String.valueOf(type), pageNo, new HttpCallBack<Product>() {
            // Holds the result across callbacks: onStart seeds an empty Product, and onSuccess
            // swaps in the server's data. Because onFinish parses whichever one is there, the fill
            // step still runs after an error.
            private Product mProduct;

            @Override
            public void onStart() {
                mProduct = new Product();
                mProduct.records = new ArrayList<>();
            }

            @Override
            public void onFinish() {
                // Uses the pageNo argument given to this request rather than the field.
                parseGoodsData(pageNo, mProduct);
            }

            @Override
            public void onSuccess(Response<LzyResponse<Product>> response) {
                mProduct = response.body().data;
            }

            @Override
            public void onError(Response<LzyResponse<Product>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}

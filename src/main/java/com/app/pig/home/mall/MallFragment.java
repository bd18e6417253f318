/*
 * Drives the mall home tab: a collapsing header with a search bar, two banners and a category
 * grid, above tabs of recommended categories that each page a two-column product list. A refresh
 * runs refresh(), which fires the banner, navigation and recommended-category requests; the
 * category response rebuilds the tabs, and selecting a tab loads page 1 of that category's
 * products, with later pages appended by load-more. The selected category id is kept as the tag of
 * xTabLayout and the current page in pageNo, and both are read again when the city changes.
 * Location arrives from a sticky event bus message or the city picker result and is written to
 * ProductStorage's static fields before the list reloads.
 */
package com.app.pig.home.mall;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.base.fragment.RefreshFragment;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.library.listener.AppBarStateChangeListener;
import com.app.library.map.MapLocation;
import com.app.library.permission.PermissionHelper;
import com.app.library.scan.ScanActivity;
import com.app.library.scan.ScanHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.StatusBarUtil;
import com.app.other.mall_other.mall_adapter.bean.RecommendCategory;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.home.mall.activity.CityPickerActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.mall.activity.SearchActivity;
import com.app.pig.home.mall.adapter.MallGoodsAdapter;
import com.app.pig.home.mall.widget.HomeBannerCenterView;
import com.app.pig.home.mall.widget.HomeBannerTopView;
import com.app.pig.home.mall.widget.HomeBannerView;
import com.app.pig.home.mall.widget.HomeClassifyView;
import com.app.pig.home.mall.widget.HomeSearchView;
import com.app.pig.home.scan.bean.PayMerchant;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends RefreshFragment {

    public final static int REQUEST_CODE_CITY = 1001;//选择城市
    public final static int REQUEST_CODE_SCAN = 1002;//扫描二维码

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.homeSearchView)
    HomeSearchView homeSearchView;
    @BindView(R.id.homeBannerTopView)
    HomeBannerTopView homeBannerTopView;
    @BindView(R.id.homeClassifyView)
    HomeClassifyView homeClassifyView;
    @BindView(R.id.homeBannerCenterView)
    HomeBannerCenterView homeBannerCenterView;

    //搜索
    @BindView(R.id.lay_search_content)
    LinearLayout laySearchContent;
    @BindView(R.id.tv_search_address)
    AppCompatTextView tvSearchAddress;
    @BindView(R.id.iv_down)
    AppCompatImageView ivDown;
    @BindView(R.id.iv_scan)
    AppCompatImageView ivScan;
    @BindView(R.id.lay_empty)
    FrameLayout layEmpty;

    //推荐分类标签
    @BindView(R.id.xTabLayout)
    XTabLayout xTabLayout;
    //商品列表
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initRecyclerView, so it is null until that method has run; setTabLayoutData and
     * fillGoodsViewData both dereference it.
     */
    MallGoodsAdapter mallGoodsAdapter;

    /**
     * Last page requested for the selected category; reset to 1 on a category or city change and
     * pre-incremented by load-more, so after page 1 the next load asks for page 2.
     */
    int pageNo = 1;//分页的页码
    /**
     * Set once any banner request succeeds and never cleared; it keeps the offline placeholder
     * hidden once the page has shown content.
     */
    boolean isLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_mall;
    }

    @Override
    protected void initUI(View view) {
        initAppBarLayout();
        initPresenter();
        initClassifyList();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        initEvent();
    }

    @Override
    protected void onRefreshData() {
        // The search view's enabled state follows connectivity on each refresh.
        homeSearchView.setEnabled(NetStatusUtil.isNetworkConnected(getActivity()));
        if (NetStatusUtil.isNetworkConnected(getActivity())) {
            // Online: hide the placeholder before reloading, since an earlier offline refresh may
            // have shown it.
            if (layEmpty.getVisibility() == View.VISIBLE) {
                layEmpty.setVisibility(View.GONE);
            }
            refresh();
        } else {
            // Offline: the refresh indicator is stopped here because no request will call
            // refreshComplete; the placeholder appears only when nothing has ever loaded, so
            // content already on screen stays visible.
            refreshComplete();
            showMessage("未连接到网络");
            if (layEmpty.getVisibility() == View.GONE && !isLoaded) {
                layEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    //由宿主页面判断点击是否过于频繁
    private boolean isTimeOut() {
        // With no host activity the click is treated as too frequent and ignored; otherwise the
        // decision is left to MainActivity, which the cast assumes is the host.
        if (getActivity() == null) {
            return true;
        }
        return ((MainActivity) getActivity()).isTimeOut();
    }

    private void initAppBarLayout() {
        // Restyles the search bar whenever the header moves between expanded and any other state:
        // expanded gets a transparent bar with white text and icons, anything else a white bar
        // with black text and icons.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (State.EXPANDED == state) {
                    //---- 展开状态 ----
                    homeSearchView.setBackgroundColor(Color.TRANSPARENT);
                    tvSearchAddress.setTextColor(getResources().getColor(R.color.color_text_white));
                    GlideUtil.getInstance().showImage(getContext(), ivDown, R.mipmap.home_down_white_icon);
                    laySearchContent.setBackgroundResource(R.drawable.shape_search_light_bg);
                    GlideUtil.getInstance().showImage(getContext(), ivScan, R.mipmap.home_scan_white_icon);
                    // Status bar mode is set with false here and true in the collapsed branch,
                    // matching the white and black icon sets.
                    StatusBarUtil.darkMode((MainActivity) getContext(), false);
                } else {
                    //---- 折叠状态 ----
                    homeSearchView.setBackgroundColor(Color.WHITE);
                    tvSearchAddress.setTextColor(getResources().getColor(R.color.color_text_black));
                    GlideUtil.getInstance().showImage(getContext(), ivDown, R.mipmap.home_down_black_icon);
                    laySearchContent.setBackgroundResource(R.drawable.shape_search_gray_bg);
                    GlideUtil.getInstance().showImage(getContext(), ivScan, R.mipmap.home_scan_black_icon);
                    StatusBarUtil.darkMode((MainActivity) getContext(), true);
                }
            }
        });
    }

    private void initPresenter() {
        homeSearchView.setLayoutListener(new HomeSearchView.LayoutListener() {
            @Override
            public void onClickSearchAddress() {
                //选择城市
                startActivityForResult(CityPickerActivity.newIntent(getActivity()), REQUEST_CODE_CITY);
            }

            @Override
            public void onClickSearchContent() {
                //搜索
                SearchActivity.actionStart(getActivity());
            }

            @Override
            public void onClickScan() {
                // Debounces the scan button through the host's click timer.
                if (isTimeOut()) {
                    return;
                }
                // When the device cannot take pictures the click does nothing; otherwise the
                // camera permission is requested and the scanner opens only once it is granted,
                // its result coming back in onActivityResult under REQUEST_CODE_SCAN.
                if (ScanHelp.isSupportTakingPictures(getContext())) {
                    PermissionHelper.getInstance().requestPermission(getContext(), new PermissionHelper.ICallBack() {
                        @Override
                        public void onGranted() {
                            //扫描二维码
                            startActivityForResult(ScanActivity.newIntent(getContext()), REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onDenied() {
                            showMessage("未能获取照相机使用权限，无法使用照相机功能");
                        }
                    }, Permission.Group.CAMERA);
                }
            }
        });
    }

    private void initClassifyList() {
        //分类标签选择事件
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                String id = (String) tab.getTag();
                // The layout's own tag holds the id of the category being listed. A null tag
                // (first selection, or after setTabLayoutData cleared it) always loads page 1;
                // otherwise a reload happens only when the id differs, so selecting a tab whose id
                // matches the listed category does not refetch.
                if (xTabLayout.getTag() == null) {
                    xTabLayout.setTag(id);
                    pageNo = 1;
                    getProductList(id, 1);
                } else {
                    if (!((String) xTabLayout.getTag()).equals(id)) {
                        xTabLayout.setTag(id);
                        pageNo = 1;
                        getProductList(id, 1);
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initRecyclerView() {
        //布局
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is assigned inside the call so the field and the RecyclerView share one
        // instance.
        recyclerView.setAdapter(mallGoodsAdapter = new MallGoodsAdapter());
        // Load-more reads the current category from the tab layout tag and bumps the field before
        // requesting, so pages are fetched as 2, 3 and so on until fillGoodsViewData turns
        // load-more off.
        mallGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                String id = (String) xTabLayout.getTag();
                getProductList(id, ++pageNo);
            }
        }, recyclerView);

        //item点击事件
        mallGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the group id of the tapped row is passed to the detail screen.
                MallGoodsAdapter.ViewData viewData = (MallGoodsAdapter.ViewData) adapter.getItem(position);
                //只传group_id
                ProductDetailActivity.actionStart(getActivity(), viewData.groupId);
            }
        });
    }

    private void initEvent() {
        //---- 请求地址结果 ----
        LiveEventBus
                .get("MAP_RESULT", MapLocation.class)
                .observeSticky(this, new Observer<MapLocation>() {
                    @Override
                    public void onChanged(@Nullable MapLocation mapLocation) {
                        // The sticky observation, tied to this fragment's lifecycle, also delivers
                        // a location posted before the fragment subscribed; a null payload is
                        // ignored.
                        if (mapLocation == null) {
                            return;
                        }
                        // Coordinates are stored as strings in ProductStorage's static fields, the
                        // same fields the city picker branch of onActivityResult writes.
                        ProductStorage.latitude = String.valueOf(mapLocation.latitude);
                        ProductStorage.longitude = String.valueOf(mapLocation.longitude);
                        ProductStorage.cityName = mapLocation.cityName;
                        tvSearchAddress.setText(ProductStorage.cityName);
                        // Triggers the refresh layout so the page reloads for the new location.
                        getRefreshLayout().autoRefresh();
                    }
                });
    }

    /**
     * Fires four independent requests under the fragment's HTTP tag, which can complete in any
     * order. The top banner and navigation grid fill the header, and the recommended categories
     * rebuild the tabs; products load only when one of those tabs is selected.
     */
    private void refresh() {
        // 轮播与分类
        requestBanner(BannerType.Type_1, homeBannerTopView);
        getGetCategory();
        // 中部轮播
        requestBanner(BannerType.Type_2, homeBannerCenterView);
        // 推荐分类
        getRecommendCategory();
    }

    /**
     * Loads one banner type into the given view. Both banner requests call refreshComplete in
     * onFinish, so the indicator stops when the first of them finishes; the navigation and
     * category requests never touch it.
     */
    private void requestBanner(BannerType bannerType, HomeBannerView homeBannerView) {
        BannerStorage.request(getHttpTag(), bannerType, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                // Any banner success counts as the page having loaded content, which later
                // suppresses the offline placeholder.
                isLoaded = true;
                List<BannerViewData> dataList = response.body().data;
                homeBannerView.fillBannerData(dataList);
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Fetches the home navigation entries, parsed as BannerViewData, and hands them to the
     * classify grid; on error only a message is shown and the grid keeps its previous entries.
     * onStart and onFinish just defer to JsonCallback.
     */
    public void getGetCategory(){
        OkGo.<LzyResponse<List<BannerViewData>>>get("https://mall-api.example/user/base/homeNavigation")
                .tag(this.getHttpTag())
                .execute(new JsonCallback<LzyResponse<List<BannerViewData>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<BannerViewData>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                        List<BannerViewData> dataList = response.body().data;
                        homeClassifyView.setData(dataList);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Fetches the recommended categories and rebuilds the tab strip through setTabLayoutData; on
     * error a message is shown and the existing tabs and list stay.
     */
    public void getRecommendCategory(){
        OkGo.<LzyResponse<List<RecommendCategory>>>get("https://mall-api.example/user/base/recommendCategory")
                .tag(this.getHttpTag())
                .execute(new JsonCallback<LzyResponse<List<RecommendCategory>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<RecommendCategory>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<RecommendCategory>>> response) {
                        List<RecommendCategory> dataList = response.body().data;
                        setTabLayoutData(dataList);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<RecommendCategory>>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 获取商品列表
     *
     * @param categoryId 商品分类
     * @param pageNo     分页的页码
     */
    public void getProductList(String categoryId, int pageNo) {
        //商品列表
        ProductStorage.request(getActivity(), getTag(), categoryId, null, pageNo, new HttpCallBack<Product>() {
            // Set to an empty product in onStart and replaced by the response body on success.
            // onFinish parses whatever it holds, so if onFinish runs after an error the list
            // receives an empty page for this page number.
            private Product mProduct;

            @Override
            public void onStart() {
                mProduct = new Product();
                mProduct.records = new ArrayList<>();
            }

            @Override
            public void onFinish() {
                // Uses the pageNo parameter captured for this request, not the field, so later
                // page changes cannot shift where this response lands.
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

    /**
     * Clears the tabs, the selected-category tag and the product list before adding new tabs, so a
     * null list leaves an empty strip and an empty list. Each tab carries its category id as its
     * tag, read back in onTabSelected.
     */
    public void setTabLayoutData(List<RecommendCategory> dataList) {
        xTabLayout.removeAllTabs();
        // Cleared before any tab is added so that whichever tab becomes selected next is treated
        // as new and loads its first page, even if its id matches the category listed before.
        xTabLayout.setTag(null);
        mallGoodsAdapter.setNewData(null);
        if (dataList == null) {
            return;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            XTabLayout.Tab tab = xTabLayout.newTab();
            //自定义布局
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_title, null);
            AppCompatTextView tvTile = inflate.findViewById(R.id.tv_tile);
            AppCompatTextView tvContent = inflate.findViewById(R.id.tv_content);
            tvTile.setText(dataList.get(i).name);
            tvContent.setText(dataList.get(i).subTitle);
            tab.setTag(dataList.get(i).id);
            tab.setCustomView(inflate);
            xTabLayout.addTab(tab);
        }
    }

    /**
     * Converts the product response into adapter rows through ProductStorage, then applies them as
     * the given page.
     */
    private void parseGoodsData(int pageNo, Product product) {
        List<MallGoodsAdapter.ViewData> viewDataList = ProductStorage.parseGoodsData(product);
        fillGoodsViewData(pageNo, viewDataList);
    }

    private void fillGoodsViewData(int pageNo, List<MallGoodsAdapter.ViewData> viewDataList) {
        // Null or empty results become an empty list so the checks below treat them as a short
        // page.
        if (viewDataList == null || viewDataList.isEmpty()) {
            viewDataList = new ArrayList<>();
        }
        // Page 1 replaces the rows and re-enables load-more, which an earlier short page may have
        // turned off; other pages append and end the load-more spinner.
        if (pageNo == 1) {
            mallGoodsAdapter.setNewData(viewDataList);
            mallGoodsAdapter.setEnableLoadMore(true);
        } else {
            mallGoodsAdapter.addData(viewDataList);
            mallGoodsAdapter.loadMoreComplete();
        }
        // A page smaller than PAGE_SIZE is taken as the last one: with a page size of 10, a page
        // of 7 rows or an empty page disables load-more, while exactly 10 rows keeps it on and the
        // next scroll requests another page.
        if (viewDataList.size() < ProductStorage.PAGE_SIZE) {
            mallGoodsAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both handled results need the returned Intent, so a result with no data is ignored
        // whatever the request code.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CITY:
                //选择城市的回调
                String[] intentDate = data.getStringArrayExtra("City");
                // Nothing changes if the picker returned no "City" array; when present it is
                // indexed up to position 2.
                if (intentDate != null) {
                    // The extra is read by position: longitude, latitude, then city name.
                    ProductStorage.latitude = intentDate[1];
                    ProductStorage.longitude = intentDate[0];
                    ProductStorage.cityName = intentDate[2];
                    // Only the city label, the cached location and the product list are updated
                    // here; banners and tabs are not reloaded.
                    tvSearchAddress.setText(ProductStorage.cityName);
                    // 保存定位信息
                    CacheInfo.setLocation(new MapLocation(Double.parseDouble(ProductStorage.longitude),
                            Double.parseDouble(ProductStorage.latitude), ProductStorage.cityName));
                    //修改坐标之后更新列表
                    String id = (String) xTabLayout.getTag();
                    // Reloads page 1 of the category held in the tab layout tag, which is null if
                    // no tab has been selected yet.
                    pageNo = 1;
                    getProductList(id, pageNo);
                }
                break;
            case REQUEST_CODE_SCAN:
                //扫描回调
                String scanResult = data.getStringExtra("RESULT");
                // The scanner text is parsed as a JSON PayMerchant only when non-empty; any
                // exception from the parse is caught and answered with a prompt to scan a relevant
                // code.
                if (!TextUtils.isEmpty(scanResult)) {
                    try {
                        PayMerchant payMerchant = FastJsonUtil.fromJson(scanResult.trim(), PayMerchant.class);
                        if (payMerchant != null) {
                            //跳入到支付页面
                            PayCenterActivity.newIntent(getActivity(), payMerchant);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("请扫描相关二维码！");
                    }
                }
                break;
            default:
                break;
        }
    }
}

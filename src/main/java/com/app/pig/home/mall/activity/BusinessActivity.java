/*
 * Shows one merchant's detail page: a header with name, photo, address, hours, rental counts and
 * an image banner, above either a product grid or a coupon list. A tab bar swaps which list is
 * shown, and both lists share the single inflated header view. A refresh fetches the merchant
 * detail and the first product page, and fetches the coupon list only when a token is present. The
 * coupon list also supports claiming a coupon, which triggers a refetch of that list. Header
 * buttons dial the merchant, share the shop, or close the other screens and post the shop's
 * coordinates on an event bus.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.ActUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.widget.banner.BannerUtil;
import com.app.other.mall_other.mall_adapter.ShopPhotoAdapter;
import com.app.other.mall_other.mall_adapter.bean.BusinessBean;
import com.app.other.mall_other.mall_adapter.bean.Product;
import com.app.other.mall_other.mall_adapter.bean.ProductList;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.BusinessTabType;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.adapter.CouponListAdapter;
import com.app.pig.home.mall.adapter.ShopIndexListAdapter;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The goods list comes from the base class's adapter, and the coupon adapter is created here; each
 * refresh fills both.
 */
public class BusinessActivity extends RefreshRcvTitleActivity {

    TextView tv_business_name;
    TextView tv_business_address;
    TextView tv_business_hours;
    TextView tv_can_hire;
    TextView tv_goto;
    TextView tv_call;
    RecyclerView rv_business_photo;
    Banner banner_business;
    ImageView iv_image;
    ImageView iv_back;
    ImageView iv_share;
    private View top;
    private XTabLayout tabLayout;
    private CouponListAdapter couponListAdapter;
    private ShopPhotoAdapter shopPhotoAdapter;
    /**
     * Backs the product adapter built in getBaseAdapter, which appends each page's records to it.
     */
    private List<Product> dataList = new ArrayList<>();
    private ProductList productList;
    private BusinessBean businessBean;
    private List<Coupons.Item> coupon_list = new ArrayList<>();

    /**
     * Read from the intent in onViewCreated and decides which tab starts selected and which
     * adapter is first attached.
     */
    public boolean isSelectCoupon;
    static final String KEY_IS_SELECT_COUPON = "KEY_IS_SELECT_COUPON";//进来的时候选中的是优惠券tab（非tab点击）

    static final String KEY_MERCHANT_ID = "KEY_MERCHANT_ID";

    /**
     * Request code passed with the product-detail launch from a goods item click.
     */
    public static final int TODetail=1003;
    /**
     * Event-bus channel on which the "go here" button posts the merchant's latitude and longitude.
     */
    public static final String TOPoint ="TOPoint";


    /**
     * Only the first vararg is used; when it is omitted no extra is written, so onViewCreated
     * reads false and opens on the goods tab.
     */
    public static Intent newIntent(Context context, int merchantId, boolean... isSelectCoupon) {
        Intent intent = new Intent(context, BusinessActivity.class);
        intent.putExtra(KEY_MERCHANT_ID, merchantId);
        if (isSelectCoupon.length > 0) {
            intent.putExtra(KEY_IS_SELECT_COUPON, isSelectCoupon[0]);
        }
        return intent;
    }

    @Override
    protected String initTitle() {
        return "商家";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ShopIndexListAdapter(this, R.layout.item_shop_list, dataList);
    }

    /**
     * Two-column vertical staggered grid for the initial goods list; switching back to the goods
     * tab later installs a two-column GridLayoutManager instead.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        //瀑布流
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Taken from the intent extra, defaulting to 0 when absent, and sent with every request and
     * the share link.
     */
    private int merchantId;
    /**
     * Never reassigned in the code shown, so every product and coupon request asks for page 1.
     */
    private int pageNo = 1;

    private void setView(BusinessBean businessBean) {
        // INVISIBLE rather than GONE, so the call button keeps its space in the header when there
        // is no phone number.
        if (TextUtils.isEmpty(businessBean.contactPhone))
            tv_call.setVisibility(View.INVISIBLE);
        tv_business_name.setText(businessBean.name);
        //设置店铺图片
        GlideUtil.getInstance().showRoundedImage(this, iv_image, ValueUtil.splitImgUrls(businessBean.facadeImg), ImageUtil.getRoundedImageVal());
        tv_business_address.setText(businessBean.addressDetail);
        tv_business_hours.setText("营业中：" + businessBean.openStartTime + "--" + businessBean.openEndTime);
        // A count of 0 is shown as a fixed default: canLeaseNum 0 and canReturnNum 3 render "5"
        // and "3" in the highlight colour.
        tv_can_hire.setText(Html.fromHtml("可租借<font color='#F66F4B'>" + (businessBean.canLeaseNum == 0 ? 5 : businessBean.canLeaseNum) +
                "</font>位\t可归还<font color='#F66F4B'>" + (businessBean.canReturnNum == 0 ? 2 : businessBean.canReturnNum) + "</font>位"));

        // 服务环境图
        List<String> imgsList = ValueUtil.splitImgUrlList(businessBean.environmentalImg);
        List<Object> objects = new ArrayList<>();

        // With no environment images, one empty entry is added so the banner is configured with
        // one item instead of an empty list.
        if (imgsList.isEmpty()) {
            objects.add("");
        } else {
            objects.addAll(imgsList);
        }
        BannerUtil.config(banner_business, objects);
        banner_business.setIndicatorMargin(0, ValueUtil.dpToPx(getContext(), 15), 0, ValueUtil.dpToPx(getContext(), 37.5f));
        banner_business.setIndicatorGravity(BannerConfig.RIGHT);
        banner_business.start();
        BannerUtil.startPlay(banner_business);

    }

    @Override
    protected void onViewCreated() {
        // The merchant id and the coupon-first flag must be read here, before the tabs and the
        // first refresh use them.
        this.merchantId = getIntent().getIntExtra(KEY_MERCHANT_ID, 0);
        this.isSelectCoupon = getIntent().getBooleanExtra(KEY_IS_SELECT_COUPON, false);
        //沉浸式
        commonTitleBar.setVisibility(View.GONE);
        hideStatusBar();
        //隐藏分割线
        hideStatusBarDivider();


        // Inflated once and moved between the goods adapter and the coupon adapter as tabs change,
        // so the header widgets found below stay valid for both lists.
        top = getLayoutInflater().inflate(R.layout.business_detail_top, null);
        tv_business_name = top.findViewById(R.id.tv_business_name);
        rv_business_photo = top.findViewById(R.id.rv_business_photo);
        tv_business_address = top.findViewById(R.id.tv_business_address);
        tv_business_hours = top.findViewById(R.id.tv_business_hours);
        tv_can_hire = top.findViewById(R.id.tv_can_hire);
        tv_goto = top.findViewById(R.id.tv_goto);
        tv_call = top.findViewById(R.id.tv_call);
        tabLayout = top.findViewById(R.id.tablayout);
        iv_back = top.findViewById(R.id.iv_back);
        iv_share = top.findViewById(R.id.iv_share);
        banner_business = top.findViewById(R.id.banner_business);
        iv_image = top.findViewById(R.id.iv_image);

        // The header starts on the goods adapter; the coupon-first branch below moves it if
        // needed.
        getAdapter().addHeaderView(top);
        couponListAdapter = new CouponListAdapter(this, R.layout.item_coupon, new ArrayList<>());
        shopPhotoAdapter = new ShopPhotoAdapter(this, R.layout.item_business_photo, new ArrayList<>());
        rv_business_photo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_business_photo.setAdapter(shopPhotoAdapter);
        shopPhotoAdapter.bindToRecyclerView(rv_business_photo);
        shopPhotoAdapter.setEnableLoadMore(false);
        // Load-more is off because onLoadMoreData does nothing and pageNo stays at 1.
        getAdapter().setEnableLoadMore(false);
        getRecyclerView().setBackground(getResources().getDrawable(R.color.under_color));
        initListening();

        // The goods tab is added first and the coupon tab second, so their positions are 0 and 1.
        XTabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(BusinessTabType.TAB_GOODS.getCode());
        tab.setText(BusinessTabType.TAB_GOODS.getStr());
        // The second argument marks the initial selection; the listener is attached after both
        // tabs are added, so it does not run for this selection.
        tabLayout.addTab(tab, !isSelectCoupon);
        XTabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setTag(BusinessTabType.TAB_COUPON.getCode());
        tab2.setText(BusinessTabType.TAB_COUPON.getStr());
        tabLayout.addTab(tab2, isSelectCoupon);
        // Does by hand the header move and adapter swap the tab listener would perform, because
        // the initial coupon-tab selection does not reach that listener.
        if (isSelectCoupon) {
            getAdapter().removeAllHeaderView();
            couponListAdapter.removeAllHeaderView();
            couponListAdapter.addHeaderView(top);
            getRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            getRecyclerView().setAdapter(couponListAdapter);
        }
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The shared header view can have only one parent, so it is removed from both
                // adapters before being added to the one that will be shown.
                getAdapter().removeAllHeaderView();
                couponListAdapter.removeAllHeaderView();
                // Compares the tab's position with the coupon code, which matches only while that
                // code equals 1, the position of the coupon tab added above.
                if (tab.getPosition() == BusinessTabType.TAB_COUPON.getCode()) {
                    getRecyclerView().setLayoutManager(new LinearLayoutManager(BusinessActivity.this, LinearLayoutManager.VERTICAL,
                            false));
                    couponListAdapter.addHeaderView(top);
                    getRecyclerView().setAdapter(couponListAdapter);
                } else {
                    getRecyclerView().setLayoutManager(new GridLayoutManager(BusinessActivity.this, 2));
                    getAdapter().addHeaderView(top);
                    getRecyclerView().setAdapter(getAdapter());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Starts the first load through the refresh layout instead of calling the request methods
        // directly.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRefreshData() {
        // The coupon list is emptied even when the coupon request is skipped below, and the coupon
        // adapter, which may hold this very list, is told so.
        coupon_list.clear();
        couponListAdapter.notifyDataSetChanged();
        // The three requests run independently, so their responses may arrive in any order.
        MerchantDetail(merchantId);
        requestProductList(merchantId, pageNo);
        // Coupons are per user, so without a login token the coupon list stays empty after the
        // clear above.
        if (!TextUtils.isEmpty(Attribute.token)) {
            requestAvailableList(merchantId, pageNo);
        }
    }

    private void initListening() {
        // The clicked Product's group activity id opens the detail screen, and the result comes
        // back under TODetail.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivityForResult(ProductDetailActivity.newIntent(getContext(),
                        ((Product) adapter.getData().get(position)).getGroupActivityId()),TODetail);
            }
        });
        couponListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                Coupons.Item item = (Coupons.Item) adapter.getItem(position);
                if (id == R.id.img || id == R.id.ll_coupon_info) {
                    startActivity(CouponsDetailsActivity.newIntent(getContext(),item.couponId,item.couponCode));
                } else if (id == R.id.tv_btn) {
                    //可用数量为0时领取，否则查看详情
                    if (item.availableNum==0){
                        // couponId is parsed as an integer here, so a non-numeric id throws before
                        // any request is sent; a claim with availableNum 0 is sent with type 0.
                        CouponReceive(Integer.valueOf(item.couponId));
                    }else {
                        startActivity(CouponsDetailsActivity.newIntent(getContext(),item.couponId,item.couponCode));
                    }
                }
            }

        });
        // Does nothing until the merchant detail has loaded; latitude and longitude are parsed
        // from the bean and must be numeric.
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去这里
                if (businessBean == null)
                    return;
                // Closes every screen except the main one, switches it to its third navigation
                // indicator, and then posts the target point.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.THREE);
                LiveEventBus.get(TOPoint).post(new LatLng(Double.valueOf(businessBean.latitude), Double.valueOf(businessBean.longitude)));

            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click until the merchant detail has loaded.
                if (businessBean == null)
                    return;
                PhoneUtil.dial(BusinessActivity.this, businessBean.contactPhone);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Share ignores the click itself while businessBean is still null.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share(businessBean);
            }
        });
    }

    /**
     * 获取商家详情
     */
    public void MerchantDetail(int merchantId) {

        // The sign is computed last, over all parameters already put, so any new parameter must be
        // added before it.
        PostParams params = CacheInfo.getCommParams(this);
        params.put("merchantId", merchantId);
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<BusinessBean>>post("https://pig.example/user/merchant/detail")    // 请求方式和请求url
                .tag(getHttpTag())                   // 请求的 tag, 主要用于取消对应的请求
                .upJson(params.toJson())                 // 可以添加上传的 json 字符串
                .execute(new JsonCallback<LzyResponse<BusinessBean>>() {

            @Override
            public void onSuccess(Response<LzyResponse<BusinessBean>> response) {
                // Assigned even when null, so a missing body keeps the header buttons as no-ops
                // and leaves the header unfilled.
                businessBean = response.body().data;
                if (businessBean == null)
                    return;
                setView(businessBean);
            }

            @Override
            public void onError(Response<LzyResponse<BusinessBean>> response) {
                // Ends loading on failure, as the other requests do, before showing the parsed
                // error.
                loadFinish();
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取商家优惠券列表
     */
    public void requestAvailableList(int merchantId, int pageNo) {

        // Requests up to 50 coupons on one page; the response replaces the whole coupon list.
        PostParams params = CacheInfo.getCommParams(this);
        params.put("merchantId", merchantId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 50);
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<Coupons>>post("https://pig.example/user/coupon/availableList")    // 请求方式和请求url
                .tag(getHttpTag())                   // 请求的 tag, 主要用于取消对应的请求
                .upJson(params.toJson())                 // 可以添加上传的 json 字符串
                .execute(new JsonCallback<LzyResponse<Coupons>>() {

            @Override
            public void onSuccess(Response<LzyResponse<Coupons>> response) {
                Coupons data = response.body().data;
                if (data == null)
                    return;
                // Cleared again here because a claim's refetch arrives without a refresh.
                coupon_list.clear();
                List<Coupons.Item> list = new ArrayList<>();
                for (int i = 0; i < data.records.size(); i++) {
                    list.add(data.records.get(i));
                }
                coupon_list.addAll(list);
                // Hands the adapter coupon_list itself, which is why the refresh clear must notify
                // the adapter.
                couponListAdapter.setNewData(coupon_list);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons>> response) {
                loadFinish();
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
     */
    public void requestProductList(int merchantId, int pageNo) {

        PostParams params = CacheInfo.getCommParams(this);
        params.put("merchantId", merchantId);
        // The cached current location goes with the request, and the sign below covers it.
        params.put("latitude", CacheInfo.getLocation().latitude);
        params.put("longitude", CacheInfo.getLocation().longitude);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<ProductList>>post("https://pig.example/user/product/list")    // 请求方式和请求url
                .tag(getHttpTag())                   // 请求的 tag, 主要用于取消对应的请求
                .upJson(params.toJson())                 // 可以添加上传的 json 字符串
                .execute(new JsonCallback<LzyResponse<ProductList>>() {

            @Override
            public void onSuccess(Response<LzyResponse<ProductList>> response) {
                // A null body only ends the refresh and keeps the previous products shown.
                productList = response.body().data;

                if (productList == null) {
                    refreshComplete();
                    return;
                }

                // This pageNo is the method argument captured by the callback; page 1 replaces the
                // list with an empty one before appending, and any other page would append.
                if (pageNo == 1) {
                    getAdapter().setNewData(new LinkedList<>());
                    refreshComplete();
                } else {
                    loadComplete();
                }
                // With no records the list stays empty after the reset above.
                if (productList.getRecords() == null) {
                    return;
                }
                // A page shorter than the page size of 10 means no more data: 7 records call
                // loadFinish, 10 do not.
                if (productList.getRecords().size() < 10) {
                    loadFinish();
                }

                getAdapter().addData(productList.getRecords());
            }


            @Override
            public void onError(Response<LzyResponse<ProductList>> response) {
                loadFinish();
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 领取优惠券
     */
    public void CouponReceive(int couponId) {

        PostParams params = CacheInfo.getCommParams(this);
        // Type 0 is sent with every claim made from this screen.
        params.put("couponId", couponId);
        params.put("type", 0);
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<String>>post("https://pig.example/user/coupon/receive")    // 请求方式和请求url
                .tag(getHttpTag())                   // 请求的 tag, 主要用于取消对应的请求
                .upJson(params.toJson())                 // 可以添加上传的 json 字符串
                .execute(new JsonCallback<LzyResponse<String>>() {

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Only a "000" code counts as success and triggers a refetch of the coupon list,
                // so the claimed coupon's availableNum changes on screen.
                if (response.body().code.equals("000")) {

                    requestAvailableList(merchantId, pageNo);

                } else {
                    // A failed claim is only logged; the user sees no message.
                    printLog("领取失败！");
                }

            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                loadFinish();
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Does nothing until the merchant detail has loaded.
     */
    private void Share(BusinessBean businessBean) {
        if (businessBean == null)
            return;
        // The same facade image URL shown in the header is used as the share thumbnail, with the
        // shop name and address as title and description.
        String imgUrl = ValueUtil.splitImgUrls(businessBean.facadeImg);
        AppletsUtil.ViewData viewData_Bussines = AppletsUtil.getViewData_Bussines(businessBean.name, businessBean.addressDetail, imgUrl);
        // The loading view is shown on start and closed on completion; failures show the returned
        // message, and the share link is built from merchantId.
        WXHelp.share(getContext(), viewData_Bussines.title, viewData_Bussines.description, viewData_Bussines.imgUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onCompleted() {
                closeLoadingView();
            }

            // Left empty, so a successful share needs no extra handling here.
            @Override
            public void onSuccess(File imgFile, byte[] data) {
            }

            @Override
            public void onFail(String msg) {
                showMessage(msg);
            }
        }, ValueUtil.getMerchantShopShareUrl(merchantId));
    }
}

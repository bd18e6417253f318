/*
 * Shows one group-buy product: it reads the activity id from the launching intent, then sends
 * three independent requests for the product detail, the joinable groups and the applicable
 * merchant, and fills the screen as each one answers, in whatever order they arrive. The fields
 * productDetail, merchant and datas hold the latest responses, and the click handlers read them at
 * tap time. Buying, joining a group and collecting check whether Attribute.token is set first, and
 * the first two send the user to login when it is empty. The joinable-group list is fetched again
 * whenever the activity restarts.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.app.base.activity.BaseActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.widget.TextViewDeleteLine;
import com.app.library.widget.banner.BannerUtil;
import com.app.other.mall_other.mall_adapter.ComboListAdapter2;
import com.app.other.mall_other.mall_adapter.bean.CanGroupBean;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.adapter.SpellGroupAdapter;
import com.app.pig.home.me.login.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class ProductDetailActivity extends BaseActivity {

    @BindView(R.id.iv_share)
    ImageView iv_share;
    /**
     * Read from the intent in initUI and used for every request and for the share link; it is 0
     * when the extra is missing.
     */
    private int groupActivityId;

    /**
     * Holds the full joinable-group list from the last response, while the adapter shows at most
     * the first three; the list screens opened from "see all" and "participation" receive this
     * whole list.
     */
    private List<CanGroupBean.RecordsBean> datas = new ArrayList<>();
    SpellGroupAdapter spellGroupAdapter;
    @BindView(R.id.rv_spell_group)
    RecyclerView rv_spell_group;
    @BindView(R.id.rl_spell_group)
    RelativeLayout rl_spell_group;
    @BindView(R.id.rl_spell_imgs)
    RelativeLayout rl_spell_imgs;
    @BindView(R.id.iv_spell_bg)
    ImageView iv_spell_bg;

    /**
     * Starts over an empty list and first shows at most two packages; tapping "more" replaces it
     * with an adapter over every package.
     */
    ComboListAdapter2 comboListAdapter2;
    @BindView(R.id.rv_combo)
    RecyclerView rv_combo;

    @BindView(R.id.banner_shop_detail)
    Banner banner_shop_detail;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_all_see)
    TextView tv_all_see;
    @BindView(R.id.tv_participation)
    TextView tv_participation;
    @BindView(R.id.tv_alreadyGroupPeople)
    TextView tv_alreadyGroupPeople;

    @BindView(R.id.tv_people)
    TextView tv_people;
    @BindView(R.id.tv_useDate)
    TextView tv_useDate;
    @BindView(R.id.tv_useTime)
    TextView tv_useTime;
    @BindView(R.id.tv_rulesOfUse)
    TextView tv_rulesOfUse;

    @BindView(R.id.tv_more_see)
    TextView tv_more_see;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_product_name)
    TextView tv_product_name;
    @BindView(R.id.tv_marketPrice)
    TextViewDeleteLine tv_marketPrice;
    @BindView(R.id.tv_inventory)
    TextView tv_inventory;
    @BindView(R.id.tv_sold_out)
    TextView tv_sold_out;
    @BindView(R.id.web_detail)
    WebView web_detail;
    @BindView(R.id.tv_InstructionsForUse)
    TextView tv_InstructionsForUse;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.tv_sponsor)
    TextView tv_sponsor;
    @BindView(R.id.iv_phone)
    ImageView iv_phone;


    @BindView(R.id.shop_img)
    ImageView shop_img;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_count)
    TextView tv_shop_count;
    @BindView(R.id.tv_mileage)
    TextView tv_mileage;
    @BindView(R.id.tv_shop)
    TextView tv_shop;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_favorite)
    TextView tv_favorite;
    @BindView(R.id.ll_btn)
    LinearLayout ll_btn;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    @BindView(R.id.iv_4)
    ImageView iv_4;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.ll_Apply)
    LinearLayout ll_Apply;
    @BindView(R.id.ll_Apply_centen)
    LinearLayout ll_Apply_centen;
    /**
     * An empty placeholder until the detail response arrives. Handlers that run before then pass
     * this empty object on.
     */
    ProductDetail productDetail = new ProductDetail();

    /**
     * An empty placeholder that setMerchantView replaces only when the merchant response carries
     * data.
     */
    Merchant merchant = new Merchant();

    /**
     * @param context
     * @param groupActivityId
     */
    public static void actionStart(Context context, int groupActivityId) {
        // The extra key must match the one read in initUI, or the screen loads with id 0.
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("groupActivityId", groupActivityId);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param groupActivityId
     * @return
     */
    public static Intent newIntent(Context context, int groupActivityId){
        // Builds the same intent as actionStart but returns it, so the caller can start it, for
        // example for a result.
        Intent intent=new Intent(context,ProductDetailActivity.class);
        intent.putExtra("groupActivityId",groupActivityId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void initUI() {
        // The default 0 is used when the extra is absent, and every request then goes out with
        // that 0.
        groupActivityId = getIntent().getIntExtra("groupActivityId", 0);
        spellGroupAdapter = new SpellGroupAdapter(ProductDetailActivity.this, datas);
        rv_spell_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_spell_group.setAdapter(spellGroupAdapter);
        spellGroupAdapter.bindToRecyclerView(rv_spell_group);

        rv_combo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets an empty list so the RecyclerView has an adapter before setView
        // supplies the first packages.
        comboListAdapter2 = new ComboListAdapter2(this,getTestData());
        rv_combo.setAdapter(comboListAdapter2);
        // The WebView settings are applied here, before setView loads any HTML, so the first load
        // already uses them.
        setWebView();

        // Must run after spellGroupAdapter is created, because initListener registers a
        // child-click listener on it.
        initListener();
    }

    @Override
    protected void initData() {
        // The three requests are sent without waiting for each other, and each callback updates
        // only its own part of the screen.
        GetProductDetail(groupActivityId);
        CanGroupList(groupActivityId);
        ApplicableMerchant(groupActivityId);
    }

    private void initListener(){

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share(productDetail);
            }
        });

        tv_all_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole datas list, not just the three rows shown here, together with
                // the current detail.
                ShowListActivity.actionStart(ProductDetailActivity.this, "参与拼团",datas,productDetail);
            }
        });

        tv_more_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new adapter over the full package list and hides the "more" link and
                // its separator, so the full view cannot be collapsed again.
                comboListAdapter2 = new ComboListAdapter2(ProductDetailActivity.this,productDetail.getProductPackageVos());
                rv_combo.removeAllViews();
                rv_combo.setAdapter(comboListAdapter2);
                tv_more_see.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }
        });

        spellGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // An empty token means the user is not logged in, so the tap opens login instead
                // of placing an order.
                if (!TextUtils.isEmpty(Attribute.token)) {
                    switch (id) {
                        case R.id.tv_btn:
                            // Joins an existing group: no coupon code, the detail's activity id
                            // and the group id of the tapped row.
                            OrderCreate("", productDetail.getGroupActivityId(), ((CanGroupBean.RecordsBean) adapter.getItem(position)).getGroupId());
                            break;
                    }
                } else {
                    startActivity(LoginActivity.newIntent(ProductDetailActivity.this));
                }
            }
        });

        tv_sponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(Attribute.token)) {
                    // Starts a new group by opening the confirm screen with only the detail and
                    // request code 1000; no order is created here, unlike the join path.
                    startActivityForResult(OrtherConfirmActivity.newIntent(ProductDetailActivity.this,productDetail), 1000);
                } else {
                    startActivity(LoginActivity.newIntent(ProductDetailActivity.this));
                }
            }
        });

        tv_participation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowListActivity.actionStart(ProductDetailActivity.this, "参与拼团",datas,productDetail);
            }
        });

        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the phone of the applicable merchant; setMerchantView hides this icon when
                // that phone is empty.
                PhoneUtil.dial(ProductDetailActivity.this, merchant.contactPhone);
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the merchant named in the product detail, while the two handlers below use
                // the id of the applicable merchant response.
                startActivity(BusinessActivity.newIntent(getContext(), productDetail.getMerchantId()));
            }
        });

        ll_Apply_centen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant id is converted with ValueUtil.toInteger before building the
                // intent.
                startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(merchant.merchantId)));
            }
        });

        shop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger(merchant.merchantId)));
            }
        });

        tv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(Attribute.token)) {
                    // The label text is the only record of collect state. "收藏" means not
                    // collected, so Collect is sent; any other text sends CancelCollect.
                    // IsCollect, Collect and CancelCollect set this text.
                    if (tv_favorite.getText().equals("收藏")) {
                        Collect(productDetail.getMerchantId());
                    } else {
                        CancelCollect(productDetail.getMerchantId());
                    }
                } else {
                    // Unlike the order buttons, this only shows a message and does not open login.
                    showMessage("请先登录！");
                }
            }
        });

        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials a fixed service number that does not depend on the product or the
                // merchant.
                PhoneUtil.dial(ProductDetailActivity.this, "0000-00000000");
            }
        });

    }

    /**
     * Builds share content from the name, the selling price, the description and an image taken
     * from the image URL field, then hands it to WXHelp with a link built from groupActivityId.
     */
    private void Share(ProductDetail data) {
        if (data == null) {
            return;
        }

        String img = ValueUtil.splitImgUrls(data.getImgUrl());
        String price = String.valueOf(data.getSellingPrice());

        AppletsUtil.ViewData information = AppletsUtil.getViewData(data.getProductName()
                , price
                , data.getProductDesc()
                , img);

        // The loading view opens when sharing starts and closes on completion, and a failure shows
        // its message; the success callback does nothing.
        WXHelp.share(getContext(), information.title, information.description, information.imgUrl, new WXShare.SendCallBack() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(File file, byte[] bytes) {

            }

            @Override
            public void onCompleted() {
                closeLoadingView();
            }

            @Override
            public void onFail(String e) {
                showMessage(e);
            }
        }, ValueUtil.getGoodsDetailShareUrl(groupActivityId));

    }

    /**
     * Binds every detail field to the views and then, for a logged-in user, asks whether the
     * merchant is collected.
     */
    private void setView(ProductDetail data) {
        if (data == null) {
            return;
        }

        List<String> bannerList = ValueUtil.splitImgUrlList(data.getImgUrl());

        ArrayList<Object> images = new ArrayList<>();

        // An empty image list becomes a single empty entry, so the banner still gets one page to
        // configure and play.
        if (bannerList.isEmpty()) {
            images.add("");
        } else {
            images.addAll(bannerList);
        }

        BannerUtil.config(banner_shop_detail, images);
        // The indicator margins are given in dp and converted to pixels for the current screen
        // density.
        banner_shop_detail.setIndicatorMargin(0, ValueUtil.dpToPx(getContext(), 15.0F), 0, ValueUtil.dpToPx(getContext(), 57.5F));
        banner_shop_detail.setIndicatorGravity(BannerConfig.RIGHT);
        banner_shop_detail.start();
        BannerUtil.startPlay(banner_shop_detail);

        tv_product_name.setText(data.getProductName());
        // Selling and market prices pass through ValueUtil.toDecimal, and only the market price
        // gets the currency prefix.
        tv_price.setText(ValueUtil.toDecimal(String.valueOf(data.getSellingPrice())));
        tv_marketPrice.setText("¥"+ValueUtil.toDecimal(String.valueOf(data.getMarketPrice())));
        tv_alreadyGroupPeople.setText(data.getAlreadyGroupPeople() + "人成功参团");
        tv_people.setText(data.getGroupPeople() + "人团");
        tv_inventory.setText("当前库存" + data.getLastStock());

        // Status 2 hides the buy buttons and shows the sold-out label; there is no branch that
        // shows them again.
        if (data.getShelvesStatus() == 2) {
            ll_btn.setVisibility(View.GONE);
            tv_sold_out.setVisibility(View.VISIBLE);
        }
        // Html.fromHtml is used so that only the label prefix is drawn in gray and the value keeps
        // the default color.
        tv_useDate.setText(Html.fromHtml("<font color='#acacac'>有效期：</font>" + "\t\t" + data.getUseStartDate() + "至" + data.getUseEndDate()));
        tv_useTime.setText(Html.fromHtml("<font color='#acacac'>使用时间：</font>" + data.getUseTimes()));
        tv_rulesOfUse.setText(Html.fromHtml("<font color='#acacac'>使用规则：</font>" + data.getRulesOfUse()));
        tv_InstructionsForUse.setText(data.getInstructionsForUse());
        // The product description is rendered as an HTML string in UTF-8, taken as is (no URL decoding).
        web_detail.loadDataWithBaseURL(null, data.getProductDesc(), "text/html", "utf-8", null);
        // Shows at most two packages. For example, 5 packages show the first 2 with "more"
        // visible, 1 package shows just that one, and null or empty hides "more".
        if(data.getProductPackageVos()!=null) {
            if(data.getProductPackageVos().size()>0) {
                if (data.getProductPackageVos().size() > 1) {
                    comboListAdapter2.setNewData(data.getProductPackageVos().subList(0, 2));
                } else {
                    comboListAdapter2.setNewData(data.getProductPackageVos().subList(0, 1));
                }
            }else{
                tv_more_see.setVisibility(View.GONE);
            }
        }else{
            tv_more_see.setVisibility(View.GONE);
        }
        // When the user is not logged in, the favorite label keeps whatever text the layout gives
        // it.
        if (!TextUtils.isEmpty(Attribute.token)) {
            IsCollect(data.getMerchantId());
        }
    }

    /**
     * A null merchant hides the whole applicable-merchant section and leaves the merchant field at
     * its previous value.
     */
    private void setMerchantView(Merchant data) {
        if (data == null) {
            ll_Apply.setVisibility(View.GONE);
            return;
        }
        this.merchant = data;
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // there is no phone.
        iv_phone.setVisibility(TextUtils.isEmpty(data.contactPhone) ? View.INVISIBLE : View.VISIBLE);
        GlideUtil.getInstance().showRoundedImage(this, shop_img, ValueUtil.splitImgUrls(data.facadeImg), ImageUtil.getRoundedImageVal());
        tv_shop_name.setText(data.name);
        tv_address.setText(data.addressDetail);
        // For example, a hotPosition of "A" and a distance of 1.2 give "A | 1.2km".
        tv_mileage.setText(data.hotPosition + " | " + data.distance + "km");
    }

    /**
     * JavaScript must stay enabled, because imgReset resizes images by running a script after each
     * page load.
     */
    private void setWebView() {
        web_detail.getSettings().setJavaScriptEnabled(true);
        web_detail.getSettings().setAllowFileAccess(false);
        web_detail.getSettings().setAllowFileAccessFromFileURLs(false);
        web_detail.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web_detail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Uses the system "http.agent" property as the user agent instead of the WebView default.
        web_detail.getSettings().setUserAgentString(System.getProperty("http.agent"));
        web_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_detail.getSettings().setAppCacheEnabled(true);
        web_detail.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop, so older devices keep their default
        // mixed-content behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_detail.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Injects a script that caps each img element's width at its container and sets height to
     * auto, so wide images scale down and keep their aspect ratio.
     */
    private void imgReset() {
        try {
            web_detail.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var img = objs[i]; " +
                    "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                    " }" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new empty list that serves as the combo adapter's initial data.
     */
    private List<ProductDetail.ProductPackageVosBean> getTestData(){
        return new ArrayList<>();
    }

    /**
     * Keeps every navigation inside this WebView and resizes images once each page finishes
     * loading.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Loads the URL in the same view and returns true, so the system never hands the link
            // to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs only after the page finishes, because earlier the img elements may not exist
            // yet.
            imgReset();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取详情
     *
     * @param groupActivityId
     */
    public void GetProductDetail(int groupActivityId) {
        // The sign is computed over the parameters put so far, so it must be added after all the
        // others.
        PostParams commParams = CacheInfo.getCommParams(this);
        commParams.put("groupActivityId", groupActivityId);
        commParams.put("sign", SignUtil.postSign(commParams));

        OkGo.<LzyResponse<ProductDetail>>post("https://api.example/user/product/detail")
                .tag(getHttpTag())
                .upJson(commParams.toJson())
                .execute(new JsonCallback<LzyResponse<ProductDetail>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ProductDetail>> response) {
                        // A missing data body leaves the placeholder and the views unchanged.
                        if (response.body().data == null) {
                            return;
                        }
                        // Stored before setView so the click handlers see the loaded detail from
                        // now on.
                        productDetail = response.body().data;
                        setView(productDetail);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ProductDetail>> response) {

                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 可参加拼团列表
     *
     * @param groupActivityId
     */
    public void CanGroupList(int groupActivityId) {
        PostParams commParams = CacheInfo.getCommParams(this);
        commParams.put("groupActivityId", groupActivityId);
        commParams.put("pageNo", 1);
        // Page 1 with the largest int as page size asks for every record in a single page.
        commParams.put("pageSize", Integer.MAX_VALUE);
        commParams.put("sign", SignUtil.postSign(commParams));

        OkGo.<LzyResponse<CanGroupBean>>post("https://api.example/user/product/canGroupList")
                .tag(getHttpTag())
                .upJson(commParams.toJson())
                .execute(new JsonCallback<LzyResponse<CanGroupBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<CanGroupBean>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<CanGroupBean>> response) {
                        if (response.body().data == null) {
                            return;
                        }
                        // The field is then pointed at the response's list, so datas and the
                        // adapter both refer to server data from here on.
                        datas.clear();
                        datas = response.body().data.getRecords();
                        // For example, 5 records give the adapter the first 3 while datas keeps
                        // all 5, 2 records show both, and 0 hides the section.
                        if (datas.size() > 0) {
                            iv_spell_bg.setBackgroundResource(R.drawable.gray_round_bg_top);
                            if (datas.size() > 3) {
                                spellGroupAdapter.setNewData(datas.subList(0, 3));
                                spellGroupAdapter.notifyDataSetChanged();
                            } else {
                                spellGroupAdapter.setNewData(datas);
                                spellGroupAdapter.notifyDataSetChanged();
                            }
                            rl_spell_group.setVisibility(View.VISIBLE);
                        } else {
                            rl_spell_group.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<CanGroupBean>> response) {

                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading view opened in onStart on both success and failure.
                        closeLoadingView();
                    }
                });
    }

    /**
     * 收藏
     *
     * @param merchantId
     */
    public void Collect(int merchantId) {
        // Sent as a GET with the merchant id as its only query parameter, without the common
        // parameters or a sign.
        GetParams params = new GetParams();
        params.put("merchantId", merchantId);

        OkGo.<LzyResponse<String>>get("https://api.example/user/merchant/collect")
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // Code "000" counts as success and flips the label to the cancel text, so
                        // the next tap sends CancelCollect.
                        if (response.body().code.equals("000")) {
                            tv_favorite.setText("取消收藏");
                            tv_favorite.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.favorite_true), null, null);

                        } else {
                            // On any other code the label stays unchanged and the server's message
                            // is shown.
                            Toast.makeText(getContext(), response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param merchantId
     */
    public void CancelCollect(int merchantId) {
        GetParams params = new GetParams();
        params.put("merchantId", merchantId);

        OkGo.<LzyResponse<String>>get("https://api.example/user/merchant/cancelCollect")
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // On success the label goes back to "收藏", so the next tap collects again.
                        if (response.body().code.equals("000")) {
                            tv_favorite.setText("收藏");
                            tv_favorite.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.favorite_flase), null, null);
                        } else {
                            Toast.makeText(getContext(), response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }
                });
    }

    /**
     * 是否收藏
     *
     * @param merchantId
     */
    public void IsCollect(int merchantId) {
        GetParams params = new GetParams();
        params.put("merchantId", merchantId);

        OkGo.<LzyResponse<Boolean>>get("https://api.example/user/merchant/isCollect")
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        // A null answer leaves the label and icon as they were.
                        if (response.body().data == null) {
                            return;
                        }
                        // The Boolean is unboxed here, which is safe only because the null case
                        // returned above.
                        if (!response.body().data) {
                            tv_favorite.setText("收藏");
                            tv_favorite.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.favorite_flase), null, null);
                        } else {
                            tv_favorite.setText("取消收藏");
                            tv_favorite.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.favorite_true), null, null);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }
                });
    }

    /**
     * 可以使用的商家
     *
     * @param groupActivityId
     */

    public void ApplicableMerchant(int groupActivityId) {
        // Fetches the merchant for this activity through MerchantStorage, passing -1 as given, and
        // only the success and error callbacks act.
        MerchantStorage.withFightTogether(getContext()
                , getHttpTag()
                , groupActivityId
                , -1
                , new HttpCallBack<Merchant>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Merchant>> response) {
                        // The data may be null, and setMerchantView then hides the section.
                        setMerchantView(response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Merchant>> response) {
                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * 下单
     *
     * @param couponCode
     * @param groupActivityId
     * @param groupId
     */
    public void OrderCreate(String couponCode, int groupActivityId, int groupId) {
        PostParams commParams = CacheInfo.getCommParams(this);
        commParams.put("couponCode", couponCode);
        commParams.put("groupActivityId", groupActivityId);
        // A group id of 0 means no existing group, and the field is left out of the request.
        if (groupId != 0) {
            commParams.put("groupId", groupId);
        }
        // The quantity is always 1, and the sign is added last so it covers every field above.
        commParams.put("quantity", 1);
        commParams.put("sign", SignUtil.postSign(commParams));

        OkGo.<LzyResponse<String>>post("https://api.example/user/order/create")
                .tag(getHttpTag())
                .upJson(commParams.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if (response.body().data == null) {
                            return;
                        }
                        String code = response.body().data;
                        // Opens the confirm screen with the detail, the group id as a string and
                        // the order value returned by the server.
                        startActivityForResult(OrtherConfirmActivity.newIntent(ProductDetailActivity.this, productDetail, String.valueOf(groupId),code), 1000);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {

                        String msg = NetErrUtil.parse(response);
                        showMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
    }

    @Override
    protected void onRestart() {
        // Only the joinable-group list is reloaded on restart; the detail and merchant sections
        // keep their first responses.
        super.onRestart();
        CanGroupList(groupActivityId);
    }

}

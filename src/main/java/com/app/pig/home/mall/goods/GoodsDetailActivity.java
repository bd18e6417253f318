/*
 * Shows the detail screen for one group-buy activity whose id comes from the launching intent. On
 * each refresh it sends three independent requests, for the product, the open groups and the
 * merchant, and fills the banner, prices, packages, usage rules, group rows and merchant card from
 * their responses. State shared between callbacks lives in view tags: iv_share holds the last
 * GoodsDetail, which share() and createOrder() read, and lay_store holds the merchant id as a
 * string, which the collect requests read once the merchant response has set it. The collect state
 * is kept as the text of tv_collect: the click handler picks collect or cancel by that text, and
 * each change asks the server again before the label is updated.
 */
package com.app.pig.home.mall.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhoneUtil;
import com.app.library.widget.TextViewTimer;
import com.app.library.widget.banner.BannerUtil;
import com.app.library.widget.webview.WebConfig;
import com.app.library.widget.webview.XWebView;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.goods.GoodsStorage;
import com.app.pig.common.storage.goods.GroupStorage;
import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.storage.order.OrderStorage;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.mall.activity.OrtherConfirmActivity;
import com.app.pig.home.mall.goods.bean.Combo;
import com.app.pig.home.mall.goods.bean.UseRules;
import com.app.pig.home.me.login.LoginActivity;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends RefreshActivity {

    /**
     * Intent extra key for the group activity id; newIntent stores it as an int, and
     * getGroupActivityId() reads it back with -1 when it is absent.
     */
    public static final String KEY_GROUP_ACTIVITY_ID = "KEY_GROUP_ACTIVITY_ID";
    //组套装
    @BindView(R.id.lay_parent_level)
    LinearLayout lay_parent_level;
    /**
     * Shown only when there is more than one package; clicking it replaces the first package with
     * all of them and hides itself.
     */
    @BindView(R.id.tv_more)
    AppCompatTextView tv_more;
    //猪场商家信息
    @BindView(R.id.lay_shop_businesses)
    LinearLayout lay_shop_businesses;
    @BindView(R.id.iv_shop_url)
    AppCompatImageView iv_shop_url;

    /**
     * Filled with one row per open group by fillGroupListViewData, cleared on every group-list
     * response.
     */
    @BindView(R.id.lay_group_list)
    LinearLayout lay_group_list;
    /**
     * Besides the click, its tag carries the GoodsDetail of the last successful detail response.
     */
    @BindView(R.id.iv_share)
    AppCompatImageView iv_share;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_price)
    AppCompatTextView tv_price;
    @BindView(R.id.tv_money)
    AppCompatTextView tv_money;
    @BindView(R.id.tv_group_num)
    AppCompatTextView tv_group_num;
    @BindView(R.id.tv_goods_name)
    AppCompatTextView tv_goods_name;
    @BindView(R.id.tv_group_total_num)
    AppCompatTextView tv_group_total_num;
    @BindView(R.id.tv_stock_num)
    AppCompatTextView tv_stock_num;
    @BindView(R.id.tv_title)
    AppCompatTextView tv_title;
    /**
     * Receives one row per usage rule line built in fillUseRulesData.
     */
    @BindView(R.id.lay_content)
    LinearLayout lay_content;
    @BindView(R.id.webView)
    XWebView webView;
    /**
     * Its tag stores the merchant id as a String; setMerchantId and getMerchantId are the only
     * accessors.
     */
    @BindView(R.id.lay_store)
    LinearLayout lay_store;
    //商家信息
    @BindView(R.id.tv_shop_name)
    AppCompatTextView tv_shop_name;
    @BindView(R.id.tv_shop_address)
    AppCompatTextView tv_shop_address;
    @BindView(R.id.tv_shop_distance)
    AppCompatTextView tv_shop_distance;
    @BindView(R.id.tv_shop_num)
    AppCompatTextView tv_shop_num;
    @BindView(R.id.iv_shop_phone)
    AppCompatImageView iv_shop_phone;
    @BindView(R.id.lay_shop)
    LinearLayout lay_shop;
    //收藏
    @BindView(R.id.tv_collect)
    AppCompatTextView tv_collect;
    @BindView(R.id.iv_collect)
    AppCompatImageView iv_collect;


    /**
     * Builds the launch intent; the activity id passed here keys every request the screen sends.
     */
    public static Intent newIntent(Context context, int activityId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(KEY_GROUP_ACTIVITY_ID, activityId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_goods_detail;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
        // Loading goes through the refresh layout rather than calling the requests directly, so
        // the first load and later pulls share onRefreshData().
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // These three requests are not chained and may finish in any order. Only the group list's
        // onFinish calls refreshComplete(), so the refresh indicator stops when that one request
        // returns. The collect state is asked for once the merchant response has set the merchant
        // id on lay_store.
        requestGoodsDetail();
        requestGroupList();
        requestMerchantInfo();
    }

    /**
     * Single click handler bound to the five listed view ids, dispatching on the clicked view's
     * id.
     */
    @OnClick({R.id.iv_back,
            R.id.iv_share,
            R.id.lay_store,
            R.id.lay_collect,
            R.id.lay_service
    })
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.tv_join_team:
                // With an empty token the user is sent to the login screen; otherwise nothing
                // happens in this case.
                if (TextUtils.isEmpty(Attribute.token)) {
                    startActivity(LoginActivity.newIntent(getContext()));
                }
                break;
            case R.id.tv_initiate_team:
                if (TextUtils.isEmpty(Attribute.token)) {
                    startActivity(LoginActivity.newIntent(getContext()));
                }
                break;
            case R.id.lay_service:
                // Opens the dialer with a fixed service number, unrelated to the merchant's own
                // phone.
                PhoneUtil.dial(getContext(), "0000-00000000");
                break;
            case R.id.lay_store:
                // Uses the merchant id set by the merchant response.
                startActivity(BusinessActivity.newIntent(getContext(), getMerchantId()));
                break;
            case R.id.lay_collect:
                if (!TextUtils.isEmpty(Attribute.token)) {
                    // "收藏" means not yet collected, so it collects; any other text, such as "已收藏"
                    // set by requestIsCollect, cancels.
                    if ("收藏".equals(tv_collect.getText().toString())) {
                        requestCollect();
                    } else {
                        requestCancelCollect();
                    }
                } else {
                    // Without a token neither collect request is sent.
                    showMessage("请先登录！");
                }
                break;
            default:
                break;
        }
    }

    private int getGroupActivityId() {
        // Returns -1 when the screen was started without the extra, and that -1 is then sent with
        // every request.
        return getIntent().getIntExtra(KEY_GROUP_ACTIVITY_ID, -1);
    }


    private void setMerchantId(String merchantId) {
        // The id is kept as the raw String from Merchant, so getMerchantId must cast the tag back
        // to String before converting.
        lay_store.setTag(merchantId);
    }

    private int getMerchantId() {
        // Converts the stored String to an int through ValueUtil.toInteger each time the collect
        // or store actions need it.
        return ValueUtil.toInteger((String) lay_store.getTag());
    }

    /**
     * Builds one open-group row: avatar, nickname, the people still missing, a countdown, and a
     * button that starts an order for that group.
     */
    private View createGroupView(GroupList.Item item) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_list, null);
        AppCompatImageView iv_url = itemView.findViewById(R.id.iv_url);
        AppCompatTextView tv_name = itemView.findViewById(R.id.tv_name);
        AppCompatTextView tv_differ_num = itemView.findViewById(R.id.tv_differ_num);
        TextViewTimer tv_time = itemView.findViewById(R.id.tv_time);
        AppCompatTextView tv_go_group = itemView.findViewById(R.id.tv_go_group);

        GlideUtil.getInstance().showCircleImage(getContext(), iv_url, item.portrait, R.mipmap.def_header);
        tv_name.setText(ValueUtil.toString(item.nickName));
        // For lastPeopleNum 2 the text is "还差2人成团"; "差" sits at index 1 and "人" at index 3, so 1
        // and 3 are passed as the range to color.
        String differNum = "还差" + item.lastPeopleNum + "人成团";
        SpannableString ss = ValueUtil.setTextColor(differNum, differNum.indexOf("差"), differNum.indexOf("人"), Color.parseColor("#FFF66F4B"));
        tv_differ_num.setText(ss);
        // The countdown is cached under the group id, starts from the time remaining until
        // lastTime, and replaces its text with "已结束" when it ends.
        tv_time.setCountDownText("剩余", "").setCacheId(String.valueOf(item.groupId)).setCloseKeepCountDown(false)
                .setShowFormatTime(true).setOnCountDownFinishListener(() -> tv_time.setText("已结束")).startCountDown(ValueUtil.getRemainingTime(item.lastTime));
        // The group id travels in the button's tag, so the listener reads the id of the row that
        // was clicked.
        tv_go_group.setTag(item.groupId);
        tv_go_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupId = (int) v.getTag();
                // Pairs the screen's activity id with this row's group id to create the order.
                createOrder(getGroupActivityId(), groupId);
            }
        });

        return itemView;
    }

    /**
     * Inflates one package block: the combo title, then one content row per item in combo.items,
     * in list order.
     */
    private View getComboContainerView(Combo combo) {
        View view = getNewView(R.layout.item_rcv_my_order_combo_container);
        AppCompatTextView tv_title = view.findViewById(R.id.tv_title);
        LinearLayout lay_child_level = view.findViewById(R.id.lay_child_level);

        tv_title.setText(combo.title);
        // combo.items is never null when built in fillPackageData, which always assigns a list
        // even for a package with no SKUs.
        for (Combo.Item item : combo.items) {
            lay_child_level.addView(getComboContentView(item.name, item.num, item.price));
        }
        return view;
    }

    private View getComboContentView(String content, String num, String price) {
        View view = getNewView(R.layout.item_rcv_my_order_combo_content);
        AppCompatTextView tv_content = view.findViewById(R.id.tv_content);
        AppCompatTextView tv_price = view.findViewById(R.id.tv_price);

        // Example: content "Pork" and num "(5kg)" give "Pork(5kg)"; "(" is at index 4, so
        // characters 4 to the end take the hint color.
        String nameNum = content + num;
        // num from fillPackageData always starts with "(", so the index is found inside the
        // appended part.
        int index = nameNum.indexOf("(");
        SpannableString ss = new SpannableString(nameNum);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_hint)), index, nameNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(ss);
        tv_price.setText(price);
        return view;
    }

    private View getNewView(int id) {
        // Inflates without a parent, so the root's layout_* attributes are not applied; the caller
        // adds the view to its container.
        return LayoutInflater.from(getContext()).inflate(id, null);
    }

    /**
     * Builds one usage-rule row, splitting the text into a title and a content part at the
     * full-width colon.
     */
    private View getUseView(String text) {
        View view = getNewView(R.layout.item_rcv_my_order_multi_text);
        AppCompatTextView tv_title = view.findViewById(R.id.tv_title);
        AppCompatTextView tv_content = view.findViewById(R.id.tv_content);
        // "使用时间：全天" splits into two parts, giving title "使用时间：" and content "全天"; text with no
        // colon, or with more than one, goes whole into tv_content.
        String[] titles = text.split("：");
        if (titles.length == 2) {
            String title = titles[0] + "：";
            String content = titles[1];
            tv_title.setText(title);
            tv_content.setText(content);
        } else {
            tv_content.setText(text);
        }
        return view;
    }

    /**
     * Shares the product to WeChat using the GoodsDetail cached in iv_share's tag, with the
     * product's name, price, description and images.
     */
    private void share() {
        GoodsDetail goodsDetail = (GoodsDetail) iv_share.getTag();
        // Before the detail response has arrived the tag is empty and the tap does nothing.
        if (goodsDetail == null) {
            return;
        }
        String imgUrls = ValueUtil.splitImgUrls(goodsDetail.imgUrl);
        String price = String.valueOf(goodsDetail.sellingPrice);
        AppletsUtil.ViewData viewData = AppletsUtil.getViewData(goodsDetail.productName, price, goodsDetail.productDesc, imgUrls);
        WXHelp.share(getContext(), viewData.title, viewData.description, viewData.imgUrl,
                new WXShare.SendCallBack() {
                    @Override
                    public void onStart() {
                        // The loading view opened here is closed in onCompleted; failures show the
                        // callback's message.
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(File thumb, byte[] url) {

                    }

                    @Override
                    public void onFail(String message) {
                        showMessage(message);
                    }

                    @Override
                    public void onCompleted() {
                        closeLoadingView();
                    }
                }, ValueUtil.getGoodsDetailShareUrl(goodsDetail.groupActivityId));
    }

    /**
     * Fills and starts the image banner from the detail's image urls.
     */
    private void fillBannerData(GoodsDetail goodsDetail) {
        ArrayList<String> bannerList = new ArrayList<>();

        List<String> urlList = ValueUtil.splitImgUrlList(goodsDetail.imgUrl);
        // With no image urls a single empty entry is added, so the banner still has one page.
        if (urlList.isEmpty()) {
            bannerList.add("");
        } else {
            bannerList.addAll(urlList);
        }
        BannerUtil.config(banner, bannerList);
        // The indicator margins are given in dp and converted to pixels for the current display.
        banner.setIndicatorMargin(0, ValueUtil.dpToPx(getContext(), 15), 0, ValueUtil.dpToPx(getContext(), 57.5f));
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.start();
        BannerUtil.startPlay(banner);
    }

    //填充详情数据
    private void fillGoodsData(GoodsDetail goodsDetail) {
        // The selling price is formatted by ValueUtil.toHump, while the market price gets a plain
        // "¥ " prefix.
        tv_price.setText(ValueUtil.toHump(String.valueOf(goodsDetail.sellingPrice), true));
        tv_money.setText("¥ " + goodsDetail.marketPrice);
        // Each count gets its label appended before conversion, e.g. groupPeople 3 gives "3人团".
        tv_group_num.setText(ValueUtil.toString(goodsDetail.groupPeople + "人团"));
        tv_goods_name.setText(ValueUtil.toString(goodsDetail.productName));
        tv_group_total_num.setText(ValueUtil.toString(goodsDetail.alreadyGroupPeople + "人成功参团"));
        tv_stock_num.setText(ValueUtil.toString("库存 " + goodsDetail.lastStock));
    }

    //填充组套装数据
    private void fillPackageData(GoodsDetail goodsDetail) {
        // With no packages, the views and the more button of an earlier refresh are removed.
        if (goodsDetail.productPackageVos == null || goodsDetail.productPackageVos.isEmpty()) {
            lay_parent_level.removeAllViews();
            tv_more.setVisibility(View.GONE);
            return;
        }
        // goodsCombo only serves as a holder for the per-package combos through itemList.
        Combo goodsCombo = new Combo();
        goodsCombo.itemList = new ArrayList<>();
        for (GoodsDetail.PackageItem packageItem : goodsDetail.productPackageVos) {
            Combo packageCombo = new Combo();
            packageCombo.title = packageItem.name;
            packageCombo.items = new ArrayList<>();
            // A package with null or empty skuIns still gets a container with its title and no
            // item rows.
            if (packageItem.skuIns != null && !packageItem.skuIns.isEmpty()) {
                for (GoodsDetail.PackageItem.Item skuItem : packageItem.skuIns) {
                    Combo.Item item = new Combo.Item();
                    item.name = skuItem.skuName;
                    // The count is written as "(" + stock + unit + ")", e.g. stock 5 and unit "kg"
                    // give "(5kg)", which getComboContentView then colors.
                    item.num = "(" + skuItem.stock + skuItem.unit + ")";
                    item.price = String.valueOf(skuItem.price);
                    packageCombo.items.add(item);
                }
            }
            goodsCombo.itemList.add(packageCombo);
        }

        // Rows from the previous refresh are removed before the first package is added.
        lay_parent_level.removeAllViews();
        Combo combo = goodsCombo.itemList.get(0);
        lay_parent_level.addView(getComboContainerView(combo));

        // With three packages tv_more is shown; with exactly one it is hidden.
        tv_more.setVisibility(goodsCombo.itemList.size() > 1 ? View.VISIBLE : View.GONE);
        // The listener captures this call's goodsCombo, so each refresh replaces it with one for
        // the latest packages.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more.setVisibility(View.GONE);
                lay_parent_level.removeAllViews();
                // Clicking rebuilds all containers, the first included, after clearing the single
                // one shown before.
                for (Combo combo : goodsCombo.itemList) {
                    lay_parent_level.addView(getComboContainerView(combo));
                }
            }
        });
    }

    //填充使用规则数据
    private void fillUseRulesData(GoodsDetail goodsDetail) {
        UseRules useRules = new UseRules();
        useRules.title = "使用规则";
        useRules.listData = new ArrayList<>();
        //有效日期
        if (!TextUtils.isEmpty(goodsDetail.useStartDate)) {
            String validityPeriod = "有效日期：" + goodsDetail.useStartDate;
            // An end date is appended only when a start date exists; an end date on its own is not
            // shown.
            if (!TextUtils.isEmpty(goodsDetail.useEndDate)) {
                validityPeriod += "至" + goodsDetail.useEndDate;
            }
            useRules.listData.add(validityPeriod);
        }
        //使用时间
        if (!TextUtils.isEmpty(goodsDetail.useTimes)) {
            String useTime = "使用时间：" + goodsDetail.useTimes;
            useRules.listData.add(useTime);
        }
        //使用说明
        if (!TextUtils.isEmpty(goodsDetail.instructionsForUse)) {
            String instructions = "使用说明：" + goodsDetail.instructionsForUse;
            useRules.listData.add(instructions);
        }
        //使用规则
        if (!TextUtils.isEmpty(goodsDetail.rulesOfUse)) {
            // rulesOfUse is added without a label, so getUseView only splits it if it holds
            // exactly one full-width colon.
            String rules = goodsDetail.rulesOfUse;
            useRules.listData.add(rules);
        }

        tv_title.setText(ValueUtil.toString(useRules.title));
        // listData is assigned above, so only the empty case applies; returning here also skips
        // clearing lay_content and the web view load.
        if (useRules.listData == null || useRules.listData.isEmpty()) {
            return;
        }
        lay_content.removeAllViews();
        for (String content : useRules.listData) {
            lay_content.addView(getUseView(content));
        }
        // The web view load sits after the rule rows, so it runs only when at least one rule line
        // exists.
        WebConfig.loadUrl(webView, goodsDetail.productDesc);
    }

    /**
     * Applies one detail response to the screen; a null body is ignored and leaves the previous
     * content in place.
     */
    private void fillGoodsDetailViewData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        // The tag is set before any filling so share() and createOrder() can read this detail.
        iv_share.setTag(goodsDetail);
        fillBannerData(goodsDetail);
        fillGoodsData(goodsDetail);
        fillPackageData(goodsDetail);
        fillUseRulesData(goodsDetail);
    }

    private void fillGroupListViewData(GroupList groupList) {
        // Old rows are cleared before the null and empty checks, so an empty response leaves the
        // list empty.
        lay_group_list.removeAllViews();
        if (groupList == null || groupList.records == null || groupList.records.isEmpty()) {
            return;
        }
        for (GroupList.Item item : groupList.records) {
            lay_group_list.addView(createGroupView(item));
        }
    }

    /**
     * Applies the merchant response: stores the id, asks for the collect state and fills the
     * merchant card.
     */
    private void fillMerchantViewData(Merchant merchant) {
        if (merchant == null) {
            return;
        }
        //猪场商家信息
        setMerchantId(merchant.merchantId);
        requestIsCollect();
        lay_shop_businesses.setVisibility(View.VISIBLE);

        // The image is loaded from the url ValueUtil.splitImgUrls derives from facadeImg, while
        // visibility depends on facadeImg itself.
        GlideUtil.getInstance().showRoundedImage(getContext(), iv_shop_url, ValueUtil.splitImgUrls(merchant.facadeImg), ImageUtil.getRoundedImageVal());
        iv_shop_url.setVisibility(TextUtils.isEmpty(merchant.facadeImg) ? View.GONE : View.VISIBLE);

        tv_shop_name.setText(ValueUtil.toString(merchant.name));
        tv_shop_address.setText(ValueUtil.toString(merchant.addressDetail));
        // Example: hotPosition "A" and distance 1.2 give "A | 1.2km".
        tv_shop_distance.setText(ValueUtil.toString(merchant.hotPosition + " | " + merchant.distance + "km"));

        // The id is kept in this view's own tag as well, separate from lay_store's tag.
        lay_shop.setTag(ValueUtil.toString(merchant.merchantId));
        lay_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the tap when the tag is null.
                if (v.getTag() == null) {
                    return;
                }
                startActivity(BusinessActivity.newIntent(GoodsDetailActivity.this.getContext(), ValueUtil.toInteger((String) v.getTag())));
            }
        });

        // The phone number rides in the tag; the button is hidden when the merchant has no contact
        // phone.
        iv_shop_phone.setTag(ValueUtil.toString(merchant.contactPhone));
        iv_shop_phone.setVisibility(TextUtils.isEmpty(merchant.contactPhone) ? View.GONE : View.VISIBLE);
        iv_shop_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                PhoneUtil.dial(getContext(), (String) v.getTag());
            }
        });
    }

    //商品详情
    private void requestGoodsDetail() {
        // Requests the product detail for the intent's activity id; onStart and onFinish do
        // nothing, so no loading view appears.
        GoodsStorage.request(getContext(), getHttpTag(), getGroupActivityId(), new HttpCallBack<GoodsDetail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<GoodsDetail>> response) {
                // A null data field is handled by fillGoodsDetailViewData, which returns early.
                fillGoodsDetailViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<GoodsDetail>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    //拼团列表
    private void requestGroupList() {
        // Requests the open groups for the intent's activity id; its onFinish is what ends the
        // refresh.
        GroupStorage.request(getContext(), getHttpTag(), 1, 3, getGroupActivityId(), new HttpCallBack<GroupList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The only place the pull-to-refresh is completed, for all three requests of
                // onRefreshData().
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<GroupList>> response) {
                // Null data, null records or no records all end with an empty group list.
                fillGroupListViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<GroupList>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    //拼团商家
    public void requestMerchantInfo() {
        // Requests the merchant for the intent's activity id; its failures only show a message and
        // leave the merchant card as it was.
        MerchantStorage.withFightTogether(getContext(), getHttpTag(), getGroupActivityId(), -1, new HttpCallBack<Merchant>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                fillMerchantViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    //是否收藏
    public void requestIsCollect() {
        // Asks whether the current merchant is collected and sets tv_collect's text and icon to
        // match.
        MerchantStorage.requestIsCollect(getHttpTag(), getMerchantId(), new HttpCallBack<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                // A null answer leaves the label and icon unchanged, so the next click still acts
                // on the old text.
                if (response.body().data == null) {
                    return;
                }
                if (response.body().data) {
                    tv_collect.setText("已收藏");
                    GlideUtil.getInstance().showImage(getContext(), iv_collect, R.mipmap.mall_collect_pressed_icon);
                } else {
                    tv_collect.setText("收藏");
                    GlideUtil.getInstance().showImage(getContext(), iv_collect, R.mipmap.mall_collect_normal_icon);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    //收藏该猪场
    public void requestCollect() {
        // Collects the current merchant, with a loading view for the request's duration.
        MerchantStorage.requestCollect(getHttpTag(), getMerchantId(), new HttpCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (response.body().data == null) {
                    return;
                }
                // The label is not changed directly; a second request fetches the new state and
                // updates tv_collect.
                requestIsCollect();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    //生成订单
    private void createOrder(int activityId, int agentGroupId) {
        // Sends the order request for the activity with the chosen group id, then opens the order
        // confirm screen with the returned order number.
        OrderStorage.request(getContext(), getHttpTag(), activityId, 1, new HttpCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String orderNum = response.body().data;
                // The product comes from iv_share's tag; if no detail has loaded yet, the confirm
                // screen is not opened.
                GoodsDetail goodsDetail = (GoodsDetail) iv_share.getTag();
                if (goodsDetail == null) {
                    return;
                }
                // Serializing GoodsDetail to JSON and parsing it as ProductDetail copies the
                // fields whose JSON names match between the two types.
                ProductDetail productDetail = FastJsonUtil.fromJson(FastJsonUtil.toJson(goodsDetail), ProductDetail.class);
                // Started for a result with request code 1000; the group id is passed as a String.
                startActivityForResult(OrtherConfirmActivity.newIntent(getContext(), productDetail, String.valueOf(agentGroupId), orderNum), 1000);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        }, agentGroupId);
    }

    //取消收藏
    public void requestCancelCollect() {
        // Cancels the collect for the current merchant, with a loading view while the request
        // runs.
        MerchantStorage.requestCancelCollect(getHttpTag(), getMerchantId(), new HttpCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (response.body().data == null) {
                    return;
                }
                // As in requestCollect, the label changes only after requestIsCollect reports the
                // new state.
                requestIsCollect();
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }


}

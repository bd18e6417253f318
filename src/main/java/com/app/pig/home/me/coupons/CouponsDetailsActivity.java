package com.app.pig.home.me.coupons;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.PhoneUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.me.coupons.bean.CouponsDetail;
import com.lzy.okgo.model.Response;

/**
 * Shows one coupon's details together with the merchant that offers it. initData reads the coupon
 * id and code from the intent and starts a refresh, and onRefreshData then runs two chained
 * requests: first the coupon detail, then the merchant for that coupon id. Only when the second
 * request succeeds does fillViewData merge both results through CouponsStorage.convertData and
 * fill the views. fillViewData stores the shop id and phone as view tags, which the click handler
 * reads back to open the store or dial it. The code section appears only when a coupon code was
 * passed in.
 */
public class CouponsDetailsActivity extends RefreshTitleActivity {
    /**
     * An empty or null couponCode hides the whole code section in fillViewData.
     */
    public static Intent newIntent(Context context, String couponId, String couponCode) {
        Intent intent = new Intent(context, CouponsDetailsActivity.class);
        intent.putExtra(KEY_COUPON_ID, couponId);
        intent.putExtra(KEY_COUPON_CODE, couponCode);
        return intent;
    }

    private static String KEY_COUPON_ID = "KEY_COUPON_ID";
    private static String KEY_COUPON_CODE = "KEY_COUPON_CODE";
    @BindView(R.id.sv)
    ScrollView scrollView;

    @BindView(R.id.iv_coupons_url)
    AppCompatImageView iv_coupons_url;
    @BindView(R.id.tv_coupons_title)
    AppCompatTextView tv_coupons_title;
    @BindView(R.id.tv_coupons_date)
    AppCompatTextView tv_coupons_date;
    @BindView(R.id.tv_coupons_available)
    AppCompatTextView tv_coupons_available;

    @BindView(R.id.lay_code_container)
    LinearLayout lay_code_container;
    @BindView(R.id.tv_code_num)
    AppCompatTextView tv_code_num;
    @BindView(R.id.tv_code_status)
    AppCompatTextView tv_code_status;
    @BindView(R.id.iv_fold)
    AppCompatImageView iv_fold;
    @BindView(R.id.tv_code_title)
    AppCompatTextView tv_code_title;
    @BindView(R.id.tv_code_describe)
    AppCompatTextView tv_code_describe;
    @BindView(R.id.lay_code)
    RelativeLayout lay_code;
    @BindView(R.id.iv_code_url)
    AppCompatImageView iv_code_url;

    @BindView(R.id.tv_use_title)
    AppCompatTextView tv_use_title;
    @BindView(R.id.lay_content)
    LinearLayout lay_content;

    @BindView(R.id.lay_ticket_info)
    LinearLayout lay_ticket_info;
    @BindView(R.id.tv_ticket_info)
    AppCompatTextView tv_ticket_info;

    @BindView(R.id.lay_shop_businesses)
    LinearLayout lay_shop_businesses;
    @BindView(R.id.iv_shop_url)
    AppCompatImageView iv_shop_url;
    @BindView(R.id.tv_shop_name)
    AppCompatTextView tv_shop_name;
    @BindView(R.id.tv_shop_address)
    AppCompatTextView tv_shop_address;
    @BindView(R.id.tv_shop_distance)
    AppCompatTextView tv_shop_distance;
    @BindView(R.id.lay_shop)
    LinearLayout lay_shop;
    @BindView(R.id.iv_shop_phone)
    AppCompatImageView iv_shop_phone;

    /**
     * Both values are set from the intent in initData and used by both requests and by
     * convertData.
     */
    private String mCouponId;
    private String mCouponCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_coupons_details;
    }

    @Override
    protected String initTitle() {
        return "优惠券详情";
    }

    @Override
    protected void initUI() {
        // Turns off the over-scroll effect on the page's scroll view.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        mCouponId = getIntent().getStringExtra(KEY_COUPON_ID);
        mCouponCode = getIntent().getStringExtra(KEY_COUPON_CODE);
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        request();
    }

    @OnClick({R.id.iv_fold, R.id.iv_shop_phone, R.id.lay_shop})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_fold:
                // Toggles the code image: when it is hidden the icon is the fold-up one, and when
                // it is shown the icon is the fold-down one.
                if (lay_code.getVisibility() == View.VISIBLE) {
                    lay_code.setVisibility(View.GONE);
                    iv_fold.setImageResource(R.mipmap.me_fold_up_icon);
                } else {
                    lay_code.setVisibility(View.VISIBLE);
                    iv_fold.setImageResource(R.mipmap.me_fold_down_icon);
                }
                break;
            case R.id.lay_shop:
                // Reads back the shop id that fillViewData set as the tag. Before the first fill
                // the tag is null.
                startActivity(BusinessActivity.newIntent(getContext(), ValueUtil.toInteger((String) lay_shop.getTag())));
                break;
            case R.id.iv_shop_phone:
                // Dials the phone stored as a tag. The icon stays hidden when the phone is empty.
                PhoneUtil.dial(getContext(), (String) iv_shop_phone.getTag());
                break;
        }
    }

    private View getNewView(int layoutId) {
        // With a null parent the inflated root's own layout_* attributes are not applied.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    /**
     * Splits one rule on its first full-width colon. For example, "有效期：7天" gives the title
     * "有效期：" and the content "7天"; any later colon stays in the content.
     */
    private View getUseView(String useRule) {
        View view = getNewView(R.layout.item_rcv_my_order_multi_text);
        AppCompatTextView titleView = view.findViewById(R.id.tv_title);
        AppCompatTextView contentView = view.findViewById(R.id.tv_content);

        // The limit of 2 splits only on the first colon, so the content keeps any later colons.
        String[] values = useRule.split("：", 2);
        // With no colon both texts stay empty and a blank row is still returned.
        if (values.length == 2) {
            String title = values[0];
            String content = values[1];

            // The split removes the colon, so it is added back to the title.
            title += "：";

            titleView.setText(title);
            contentView.setText(content);
        }
        return view;
    }

    private void fillViewData(Coupons.Detail detail, Merchant merchant) {
        CouponsDetail couponsDetail = CouponsStorage.convertData(mCouponCode, detail, merchant);
        // String.valueOf turns a null URL into "null", so the image is also made invisible on the
        // next line using the raw null check.
        GlideUtil.getInstance().showImage(CouponsDetailsActivity.this, iv_coupons_url, ValueUtil.splitImgUrls(String.valueOf(couponsDetail.couponsUrl)));
        iv_coupons_url.setVisibility(couponsDetail.couponsUrl == null ? View.INVISIBLE : View.VISIBLE);

        tv_coupons_title.setText(couponsDetail.couponsTitle);
        tv_coupons_date.setText(couponsDetail.couponsDate);
        tv_coupons_available.setText(couponsDetail.couponsAvailable);
        // Hidden when empty, so no blank line takes up space.
        tv_coupons_available.setVisibility(TextUtils.isEmpty(couponsDetail.couponsAvailable) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(mCouponCode)) {
            lay_code_container.setVisibility(View.GONE);
        } else {
            GlideUtil.getInstance().showImage(CouponsDetailsActivity.this, iv_code_url, couponsDetail.codeUrl);
            // When there is no code image, INVISIBLE keeps the space of both the fold icon and the
            // image.
            iv_fold.setVisibility(couponsDetail.codeUrl == null ? View.INVISIBLE : View.VISIBLE);
            iv_code_url.setVisibility(couponsDetail.codeUrl == null ? View.INVISIBLE : View.VISIBLE);
            tv_code_num.setText(couponsDetail.codeNum);
            // An active code, where codeStatus is true, uses the normal text color and hides the
            // status label. Otherwise the hint color is used and the status is shown.
            tv_code_num.setTextColor(couponsDetail.codeStatus ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint));
            tv_code_status.setVisibility(couponsDetail.codeStatus ? View.GONE : View.VISIBLE);
            tv_code_title.setVisibility(View.VISIBLE);
            tv_code_describe.setVisibility(View.VISIBLE);
        }

        // Cleared first so that a second refresh does not add the rules twice.
        lay_content.removeAllViews();
        // Each rule becomes one title/content row through getUseView.
        for (String useRule : couponsDetail.useRules) {
            lay_content.addView(getUseView(useRule));
        }
        tv_use_title.setVisibility(View.VISIBLE);

        // The ticket section shows only when there is ticket text.
        lay_ticket_info.setVisibility(TextUtils.isEmpty(couponsDetail.ticketInfo) ? View.GONE : View.VISIBLE);
        tv_ticket_info.setText(couponsDetail.ticketInfo);

        // These sections become visible only once data has arrived.
        lay_shop_businesses.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().showImage(iv_shop_url.getContext(), iv_shop_url, couponsDetail.shopUrl);
        iv_shop_url.setVisibility(View.VISIBLE);
        tv_shop_name.setText(couponsDetail.shopName);
        tv_shop_address.setText(couponsDetail.shopAddress);
        tv_shop_distance.setText(couponsDetail.shopDistance);
        // Tags carry the id and phone to onClickEvent, so they must be set here before any click.
        lay_shop.setTag(couponsDetail.shopId);
        iv_shop_phone.setTag(couponsDetail.shopPhone);
        iv_shop_phone.setVisibility(TextUtils.isEmpty(couponsDetail.shopPhone) ? View.GONE : View.VISIBLE);
    }

    /****************************************
     * 网络请求区域
     **********************************************/
    private void request() {
        // The first of two chained requests. onFinish ends the refresh even when this request
        // fails and the second one is never made.
        CouponsStorage.requestDetail(getContext(), getHttpTag(), mCouponId, mCouponCode, new HttpCallBack<Coupons.Detail>() {
            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                // Success passes the detail on to the merchant request instead of filling views
                // now.
                request(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons.Detail>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onStart() {
            }

        });
    }

    private void request(Coupons.Detail detail) {
        // Asks for the merchant by coupon id. onFinish here also calls refreshComplete, so the
        // refresh ends whichever request is the last to run.
        MerchantStorage.withCoupons(getContext(), getHttpTag(), mCouponId, new HttpCallBack<Merchant>() {
            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // The only place views are filled, so if the merchant request fails the page keeps
                // its earlier content.
                fillViewData(detail, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onStart() {
            }

        });
    }
}

/*
 * Shows a centered red-envelope dialog in one of two layouts, chosen by type. Type 0 shows an
 * empty layout whose button opens the merchant's shop. Any other type shows a detail layout with a
 * price and a list, and if merchantAdId is non-empty it fetches the red-envelope ad and fills the
 * banners, amount and list from it. The constructor sets up the window and onCreate inflates
 * through initUI. The network callback writes into views that initUI looked up, so the request
 * must start only after initUI has run.
 */
package com.app.pig.home.scan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.utils.LogUtils;
import com.app.pig.R;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.scan.adapter.LuckyAdapter;
import com.app.pig.home.scan.bean.redEnvelopeAd;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class LuckyDialog extends Dialog {
    /**
     * Kept for Glide loads, the adapter and the shop intent; the callbacks use it after the
     * constructor returns.
     */
    private Context context;
    /**
     * Amount shown first in the detail layout. It stays 0.0 when no price argument is passed, and
     * claimAmount replaces it if the server sends one.
     */
    private double price;
    private String merchantAdId = "";
    /**
     * Last ad returned by the server; null until a successful response with data arrives.
     */
    private redEnvelopeAd envelopeAd;
    LuckyAdapter luckyAdapter;
    private AppCompatImageView iv_lucky_close;//关闭
    private AppCompatImageView iv_lucky_banner;//头部图片
    private AppCompatImageView iv_lucky_banner2;//头部图片
    private AppCompatTextView tv_lucky_price;//红包价格
    /**
     * Any nonzero value selects the detail layout, not only 1.
     */
    private int type;//1表示有数据 0表示无数据
    private AppCompatTextView tv_into_shop;//进入店铺

    private LinearLayout ll_scan_dialog;//头部
    private RelativeLayout rl_price;//红包价格的相对布局
    private LinearLayout ll_lucky_detail;
    private RecyclerView rlv_coupons;
    private RecyclerView rlv_group_booking;
    private int merchantId;

    /**
     * Only the first value of the price varargs is used and extra values are ignored; with none,
     * the field keeps 0.0.
     */
    public LuckyDialog(@NonNull Context context, int themeResId, int type, String merchantAdId, int merchantId, double... price) {
        super(context, themeResId);
        this.type = type;
        if (price != null && price.length > 0) {
            this.price = price[0];
        }
        this.context = context;
        this.merchantAdId = merchantAdId;
        this.merchantId = merchantId;
        // getRealMetrics gives the full physical display size, so the content width set below
        // spans the whole screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getWindow().setAttributes(params);
        // Removing the decor padding and forcing the content view to the real display width lets
        // the dialog reach both screen edges instead of keeping the theme's inset.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().findViewById(android.R.id.content).setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("tpye", type + "");
        initUI(type);
    }

    /**
     * Both layouts must contain iv_lucky_close, because the close lookup after the branch runs for
     * either type. The detail branch must also find every view the network callback later uses.
     */
    private void initUI(int type) {
        if (type == 0) {
            setContentView(R.layout.dialog_scan_lucky_null);
            tv_into_shop = findViewById(R.id.tv_into_shop);
            tv_into_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shop for the merchantId given to the constructor.
                    getContext().startActivity(BusinessActivity.newIntent(context, merchantId));
                }
            });
        } else {
            setContentView(R.layout.dialog_scan_lucky_detail);
            ll_scan_dialog = findViewById(R.id.ll_scan_dialog);
            ll_lucky_detail = findViewById(R.id.ll_lucky_detail);
            rl_price = findViewById(R.id.rl_price);
            tv_lucky_price = findViewById(R.id.tv_lucky_price);
            // Concatenating a double prints Java's default form: a price of 12.5 shows "12.5", and
            // an omitted price shows "0.0".
            tv_lucky_price.setText(price + "");
            iv_lucky_banner = findViewById(R.id.iv_lucky_banner);
            iv_lucky_banner2 = findViewById(R.id.iv_lucky_banner2);
            rlv_group_booking = findViewById(R.id.rlv_group_booking);
            iv_lucky_close = findViewById(R.id.iv_lucky_close);
            luckyAdapter = new LuckyAdapter(context);
            // Starts the adapter with an empty list so the recycler can bind before the response
            // arrives; setNewData replaces it later.
            luckyAdapter.addData(new ArrayList<>());
            rlv_group_booking.setLayoutManager(new LinearLayoutManager(getContext()));
            rlv_group_booking.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rlv_group_booking.setAdapter(luckyAdapter);
            // With an empty or null merchantAdId no request is made, and the dialog keeps the
            // constructor price and the empty list.
            if (!TextUtils.isEmpty(merchantAdId)) {
                RedEnvelopeAd(merchantAdId);
            }
        }
        // In the type 0 branch this is the only lookup of the close button.
        iv_lucky_close = findViewById(R.id.iv_lucky_close);
        iv_lucky_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyDialog.this.dismiss();
            }
        });
    }

    /**
     * Builds exactly three rows in a fixed order: a header carrying the coupon list, a center row
     * with no payload, and a footer carrying the product list. itemType stores the ordinal of each
     * ViewType constant, so reordering that enum changes the values written here.
     */
    private List<LuckyAdapter.ViewData> getData(redEnvelopeAd envelopeAd) {
        List<LuckyAdapter.ViewData> viewDataList = new ArrayList<>();
        LuckyAdapter.ViewData viewData = new LuckyAdapter.ViewData();
        viewData.itemType = LuckyAdapter.ViewType.HEADER.ordinal();
        viewData.header = new LuckyAdapter.ViewData.Header();
        viewData.header.viewData = envelopeAd.couponListVos;
        viewDataList.add(viewData);
        LuckyAdapter.ViewData viewDataCenter = new LuckyAdapter.ViewData();
        viewDataCenter.itemType = LuckyAdapter.ViewType.CENTER.ordinal();
        viewDataList.add(viewDataCenter);
        LuckyAdapter.ViewData viewDataFooter = new LuckyAdapter.ViewData();
        viewDataFooter.itemType = LuckyAdapter.ViewType.FOOTER.ordinal();
        viewDataFooter.footer = new LuckyAdapter.ViewData.Footer();
        viewDataFooter.footer.viewData = envelopeAd.productListVos;
        viewDataList.add(viewDataFooter);
        return viewDataList;
    }

    /**
     * Sends one GET request with merchantAdId as its only query parameter, and JsonCallback parses
     * the response into an LzyResponse wrapping a redEnvelopeAd.
     */
    public void RedEnvelopeAd(String merchantAdId) {
        GetParams params = new GetParams();
        params.put("merchantAdId", merchantAdId);
        // The tag groups this request so OkGo can cancel it by tag.
        OkGo.<LzyResponse<redEnvelopeAd>>get("https://app.example/user/merchant/redEnvelopeAd")
                .tag("LuckyDialog")
                .params(params)
                .execute(new JsonCallback<LzyResponse<redEnvelopeAd>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<redEnvelopeAd>> response) {
                        // A response without data leaves the dialog unchanged, so price, banners
                        // and list stay as initUI set them.
                        if (response.body().data == null) {
                            return;
                        }
                        envelopeAd = response.body().data;
                        // claimAmount replaces the constructor price only when it is present.
                        if (envelopeAd.claimAmount != null) {
                            tv_lucky_price.setText(envelopeAd.claimAmount);
                        }
                        // The same cover image goes into both banners, and visibility decides
                        // which one the user sees.
                        GlideUtil.getInstance().showImage(context, iv_lucky_banner, envelopeAd.coverPicture);
                        GlideUtil.getInstance().showImage(context, iv_lucky_banner2, envelopeAd.coverPicture);
                        // When both lists are empty, the dialog switches to a compact look. The
                        // list and first banner are hidden, the second banner is shown, the header
                        // margins are cleared, and the price block is pushed down 110 pixels,
                        // since setMargins takes pixels, not dp.
                        if (envelopeAd.couponListVos.size() == 0 && envelopeAd.productListVos.size() == 0) {
                            ll_lucky_detail.setBackgroundResource(R.mipmap.ic_map_luckytop_bg);
                            rlv_group_booking.setVisibility(View.GONE);
                            iv_lucky_banner.setVisibility(View.GONE);
                            iv_lucky_banner2.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, 0);
                            ll_scan_dialog.setLayoutParams(layoutParams);

                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams1.setMargins(0, 110, 0, 0);
                            rl_price.setLayoutParams(layoutParams1);
                        } else {
                            // Otherwise the three rows from getData replace the empty starting
                            // list.
                            luckyAdapter.setNewData(getData(envelopeAd));
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<redEnvelopeAd>> response) {
                        // Failures only show a short toast with the text NetErrUtil.parse builds,
                        // and the dialog stays open with its initial content.
                        Toast.makeText(getContext(), NetErrUtil.parse(response), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}

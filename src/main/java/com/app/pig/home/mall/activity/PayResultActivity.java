/*
 * Payment-success screen that shows the paid price and offers back, order list and share actions.
 * Its inputs come from one of two `newIntent` overloads: a group activity id, or a
 * `ProductDetail`. An id of -1 hides the tip and bottom bar and turns the share button into a
 * plain return. The share action uses WeChat with text and image taken from the product and a link
 * built from `groupActivityId`. Each way out sets a different result code for the caller:
 * `REFRESH`, `RESULT_OK`, or none when it jumps to the order list.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.utils.ActUtil;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;

import java.io.File;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseTitleActivity {
    public static final String TO_ME = "TO_ME";
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_order_detail)
    TextView tv_order_detail;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    private String price;
    private ProductDetail productDetail;
    /**
     * Set from the intent, then replaced by the product's id when a `ProductDetail` is present;
     * the share button reads it on each click.
     */
    private int groupActivityId;

    /**
     * Result code sent when the title bar's back button closes the screen.
     */
    public static int REFRESH = 1000;

    public static Intent newIntent(Context context, String price, int groupActivityId) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("groupActivityId", groupActivityId);
        return intent;
    }


    /**
     * This overload sends no `groupActivityId`, so `initUI` reads the default 0 and then takes the
     * id from the product.
     */
    public static Intent newIntent(Context context, String price, ProductDetail productDetail) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("productDetail", productDetail);
        return intent;
    }


    @Override
    protected String initTitle() {
        return "支付成功";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initUI() {
        price = getIntent().getStringExtra("price");
        //为-1时隐藏提示和底部按钮，分享按钮改为返回首页
        groupActivityId = getIntent().getIntExtra("groupActivityId", 0);
        if (groupActivityId == -1) {
            tv_tip.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.INVISIBLE);
            tv_share.setText("返回首页");
        }

        //带商品详情进来时，用于购买后分享
        if (getIntent().getSerializableExtra("productDetail") != null) {
            productDetail = (ProductDetail) getIntent().getSerializableExtra("productDetail");
            groupActivityId = productDetail.getGroupActivityId();
        }

        // With no price passed, the unit label is hidden and the price text is set to null, so
        // nothing shows.
        if (price == null) tv_unit.setVisibility(View.GONE);
        tv_price.setText(price);
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(REFRESH);
                finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes every activity except `MainActivity`, signals navigation indicator
                // `FIVE`, then opens the order list on the `ALL` tab; no result is set.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                NavigateNotify.sendNotify(NavigateNotify.Indicator.FIVE);
                startActivity(MyOrderActivity.newIntent(getContext(), MyOrderStatus.ALL));
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //为-1时直接返回
                if (groupActivityId == -1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // When opened through the id-only overload, `productDetail` is null, so
                    // `Share` returns and the click does nothing.
                    Share(productDetail);
                }

            }
        });
    }

    /**
     * Builds the share card from the product. The image is the URL picked by
     * `ValueUtil.splitImgUrls` from the product's image list, and the link is built from
     * `groupActivityId`. The loading view is shown on start and closed on completion; failures
     * show the error text.
     */
    private void Share(ProductDetail product) {
        if (product == null) return;
        String firstImg = ValueUtil.splitImgUrls(product.getImgUrl());
        String sellingPrice = String.valueOf(product.getSellingPrice());
        AppletsUtil.ViewData data = AppletsUtil.getViewData(product.getProductName(), sellingPrice, product.getProductDesc(), firstImg);
        WXHelp.share(getContext(), data.title, data.description,
                data.imgUrl, new WXShare.SendCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onCompleted() {
                        closeLoadingView();
                    }

                    @Override
                    public void onFail(String error) {
                        showMessage(error);
                    }

                    // Left empty; the shared image is not used here.
                    @Override
                    public void onSuccess(File imageFile, byte[] imageData) {

                    }
                }, ValueUtil.getGoodsDetailShareUrl(groupActivityId));
    }

    @Override
    protected void initData() {

    }
}

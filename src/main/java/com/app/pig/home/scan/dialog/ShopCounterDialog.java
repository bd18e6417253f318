/*
 * Shows a bottom sheet about one nearby store from a NearbyList.RecordsBean: photo, name, address,
 * distance, opening hours, rentable and returnable counts, and up to two group-buy products. The
 * constructor sizes the window, and onCreate binds the views and listeners, then calls setInfo to
 * fill them. Tapping the card opens the store's page. Tapping the navigation area posts the
 * store's coordinates on the TOPoint LiveEventBus channel and closes the sheet.
 */
package com.app.pig.home.scan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ShopCounterDialog extends Dialog {

    private AppCompatImageView ivStoreUrl;
    private Context context;
    private AppCompatTextView tvStoreName;
    private AppCompatTextView tvStoreAddress;
    /**
     * Card wrapping the store summary; tapping it opens the merchant page.
     */
    private CardView cvCounter;
    private AppCompatTextView tvBorrowCount;
    private AppCompatTextView tvReturnCount;
    private AppCompatTextView tvTime;
    private AppCompatTextView tvstoreDistance;
    /**
     * Navigation area; its click sends the store coordinates and dismisses the sheet.
     */
    private FrameLayout fl_nav;
    //拼团商品信息1
    private RelativeLayout rl_shop_manager;
    private LinearLayout lay_left_container;
    private AppCompatImageView iv_store_left_url;
    private AppCompatTextView tv_store_left_name;
    private AppCompatTextView tv_left_discount_price;
    private AppCompatTextView tv_left_original_price;
    private TextView tv_left_number;
    //拼团商品信息2
    private RelativeLayout rl_two;
    private LinearLayout lay_right_container;
    private AppCompatImageView iv_store_right_url;
    private AppCompatTextView tv_store_right_name;
    private AppCompatTextView tv_right_discount_price;
    private AppCompatTextView tv_right_original_price;
    private TextView tv_right_number;
    /**
     * Key of the LiveEventBus channel; any observer registered under this same key receives the
     * LatLng posted by the navigation click.
     */
    public static final String TOPoint = "TOPoint";

    /**
     * Store shown by this dialog. It is set once in the constructor and read by both click
     * listeners and by onCreate's setInfo call.
     */
    NearbyList.RecordsBean recordsBean;
    public ShopCounterDialog(@NonNull Context context, int themeResId, NearbyList.RecordsBean recordsBean) {
        super(context, themeResId);
        this.context = context;
        this.recordsBean=recordsBean;
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Anchored at the bottom and animated with the bottomDialog style, so the dialog appears
        // as a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half of the real display height; for example, a 2340-pixel-tall screen gives a
        // 1170-pixel sheet.
        params.height = dm.heightPixels / 2;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getWindow().setAttributes(params);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The content view is forced to the full display width, so with padding removed the sheet
        // spans edge to edge.
        getWindow().getDecorView().findViewById(android.R.id.content).setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_shop_counter);
        cvCounter = findViewById(R.id.cv_shop_counter);
        ivStoreUrl = findViewById(R.id.iv_store_url);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreAddress = findViewById(R.id.tv_store_address);
        tvBorrowCount = findViewById(R.id.tv_borrow_count);
        tvReturnCount = findViewById(R.id.tv_return_count);
        tvTime = findViewById(R.id.tv_time);
        tvstoreDistance = findViewById(R.id.tv_store_distance);
        fl_nav = findViewById(R.id.fl_nav);

        rl_shop_manager = findViewById(R.id.rl_shop_manager);
        lay_left_container = findViewById(R.id.lay_left_container);
        iv_store_left_url = findViewById(R.id.iv_store_left_url);
        tv_store_left_name = findViewById(R.id.tv_store_left_name);
        tv_left_discount_price = findViewById(R.id.tv_left_discount_price);
        tv_left_original_price = findViewById(R.id.tv_left_original_price);
        tv_left_number = findViewById(R.id.tv_left_number);

        rl_two = findViewById(R.id.rl_two);
        lay_right_container = findViewById(R.id.lay_right_container);
        iv_store_right_url = findViewById(R.id.iv_store_right_url);
        tv_store_right_name = findViewById(R.id.tv_store_right_name);
        tv_right_discount_price = findViewById(R.id.tv_right_discount_price);
        tv_right_original_price = findViewById(R.id.tv_right_original_price);
        tv_right_number = findViewById(R.id.tv_right_number);
        cvCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the merchantId of the bean passed to the constructor, not of any later
                // setInfo argument.
                context.startActivity(BusinessActivity.newIntent(getContext(),recordsBean.merchantId));
            }
        });
        fl_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the LatLng with latitude first, then longitude; the post happens before
                // dismiss.
                LiveEventBus.get(TOPoint).post(new LatLng(Double.valueOf(recordsBean.latitude), Double.valueOf(recordsBean.longitude)));
                dismiss();
            }
        });
        // Must run after all the findViewById calls above, since setInfo writes into those fields.
        setInfo(recordsBean);
    }

    /**
     * Precondition: onCreate must have bound the views, or these calls reach null fields. Text
     * fields take the bean values as they are: distance 1.2 shows "1.2km", and the hours line is
     * "营业时间：" followed by the start, a dash and the end.
     */
    public void setInfo(NearbyList.RecordsBean recordsBean) {
        GlideUtil.getInstance().showRoundedImage(
                context,
                ivStoreUrl,
                ValueUtil.splitImgUrls(recordsBean.facadeImg),
                ImageUtil.getRoundedImageVal());
        tvStoreName.setText(recordsBean.name);
        tvStoreAddress.setText(recordsBean.addressDetail);
        tvstoreDistance.setText(recordsBean.distance+"km");
        tvTime.setText("营业时间："+recordsBean.openStartTime+"-"+recordsBean.openEndTime);
        // Html.fromHtml colors only the count, so renTableNum 3 becomes "可租借 3 位" with the 3 in
        // orange. The returnable line works the same way with leasedNum.
        tvBorrowCount.setText(Html.fromHtml("可租借<font color='#F66F4B'> " + recordsBean.renTableNum + " </font>位"));
        tvReturnCount.setText(Html.fromHtml("可归还<font color='#F66F4B'> " + recordsBean.leasedNum + " </font>位"));
        // When productVos is null, neither product block is touched, so both keep whatever
        // visibility the layout declares.
        if(recordsBean.productVos != null){
            if (recordsBean.productVos.size() > 0) {
                // The first product fills the left slot, which is shown only when at least one
                // product exists.
                rl_shop_manager.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().showRoundedImage(
                        context,
                        iv_store_left_url,
                        ValueUtil.splitImgUrls( recordsBean.productVos.get(0).imgUrl),
                        ImageUtil.getRoundedImageVal());
                tv_store_left_name.setText(recordsBean.productVos.get(0).productName);
                // The selling price goes through toHump with true, while the market price gets a
                // "¥" prefix after toDecimal; both numbers are turned into Strings first.
                tv_left_discount_price.setText(ValueUtil.toHump(String.valueOf(recordsBean.productVos.get(0).sellingPrice), true));
                tv_left_original_price.setText("¥"+ValueUtil.toDecimal(String.valueOf(recordsBean.productVos.get(0).marketPrice)));
                // Group size plus "人团"; for example, groupPeople 3 shows "3人团".
                tv_left_number.setText(recordsBean.productVos.get(0).groupPeople + "人团");
            }else{
                rl_shop_manager.setVisibility(View.GONE);
            }
            // The second product fills the right slot; products past index 1 are never shown.
            if (recordsBean.productVos.size() > 1) {
                rl_two.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().showRoundedImage(
                        context,
                        iv_store_right_url,
                        ValueUtil.splitImgUrls(recordsBean.productVos.get(1).imgUrl),
                        ImageUtil.getRoundedImageVal());
                tv_store_right_name.setText(recordsBean.productVos.get(1).productName);
                tv_right_discount_price.setText(ValueUtil.toHump(String.valueOf(recordsBean.productVos.get(1).sellingPrice), true));
                tv_right_original_price.setText("¥"+ValueUtil.toDecimal(String.valueOf(recordsBean.productVos.get(1).marketPrice)));
                tv_right_number.setText(recordsBean.productVos.get(1).groupPeople + "人团");
            } else {
                // With exactly one product the right slot is hidden, leaving only the left one
                // visible.
                rl_two.setVisibility(View.GONE);
            }
        }


    }
}

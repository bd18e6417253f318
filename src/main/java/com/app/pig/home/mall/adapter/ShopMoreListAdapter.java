/*
 * Binds merchant rows: a storefront image, name, hot position and distance. Each row also has
 * preview slots for at most the first two products in the merchant's product list. A slot is
 * filled when the list is long enough and removed from the layout otherwise, so recycled rows show
 * the right number of previews.
 */
package com.app.pig.home.mall.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.mall_other.mall_adapter.bean.Merchant;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopMoreListAdapter extends BaseQuickAdapter<Merchant.RecordsBean, BaseViewHolder> {

    // 上下文
    private Context context;

    public ShopMoreListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Merchant.RecordsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Merchant.RecordsBean item) {
        // 图片
        List<String> imglist = ValueUtil.splitImgUrlList(item.getFacadeImg());
        //店铺图片
        GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.img),
                imglist.isEmpty()?"":imglist.get(0),
                ImageUtil.getRoundedImageVal());
        // Distance is followed by "km", so 3.2 gives "3.2km".
        helper.setText(R.id.tv_shop_name, item.getName())
                .setText(R.id.tv_address, item.getHotPosition())
                .setText(R.id.tv_mileage, item.getDistance() + "km");
        // Slot one needs at least one product and slot two at least two, so a merchant with one
        // product shows rl_one and hides rl_two. setVisible(true) brings back a slot that a
        // recycled row had set to GONE.
        if (item.getProductVos().size() > 0) {
            helper.setVisible(R.id.rl_one, true);
            GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.iv_product),
                    ValueUtil.splitImgUrls(item.getProductVos().get(0).getImgUrl()), ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_product_name, item.getProductVos().get(0).getProductName())
                    .setText(R.id.tv_price, ValueUtil.toHump(String.valueOf(item.getProductVos().get(0).getSellingPrice()), true))
                    .setText(R.id.tv_sales, item.getProductVos().get(0).getGroupPeople() + "人团")
                    .setText(R.id.m_price, "¥" + ValueUtil.toDecimal(String.valueOf(item.getProductVos().get(0).getMarketPrice())));
        } else {
            // GONE rather than invisible, so an empty slot takes no space in the row.
            helper.getView(R.id.rl_one).setVisibility(View.GONE);
        }
        // Fills the same fields as slot one, reading the second product into the "_new" views.
        if (item.getProductVos().size() > 1) {
            helper.setVisible(R.id.rl_two, true);
            GlideUtil.getInstance().showRoundedImage(context, helper.getView(R.id.iv_product_new),
                    ValueUtil.splitImgUrls(item.getProductVos().get(1).getImgUrl()), ImageUtil.getRoundedImageVal());
            helper.setText(R.id.tv_product_name_new, item.getProductVos().get(1).getProductName())
                    .setText(R.id.tv_price_new, ValueUtil.toHump(String.valueOf(item.getProductVos().get(1).getSellingPrice()), true))
                    .setText(R.id.tv_sales_new, item.getProductVos().get(1).getGroupPeople() + "人团")
                    .setText(R.id.m_price_new, "¥" + ValueUtil.toDecimal(String.valueOf(item.getProductVos().get(1).getMarketPrice())));
        } else {
            helper.getView(R.id.rl_two).setVisibility(View.GONE);
        }
    }
}

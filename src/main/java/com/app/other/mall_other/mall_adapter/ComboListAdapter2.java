/*
 * BaseQuickAdapter that binds each ProductPackageVosBean to a row showing the package name and one
 * inflated sub-row per sku. Each sub-row shows the sku's name, its unit and its price prefixed
 * with ¥. convert rebuilds the sku container on every bind, so a reused row can show packages of
 * any size.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.other.R;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品详情中的套餐列表：套餐名称及其中每一项的名称、数量、价格
 */
public class ComboListAdapter2 extends BaseQuickAdapter<ProductDetail.ProductPackageVosBean, BaseViewHolder> {
    /**
     * Used only to inflate the sku sub-rows.
     */
    private Context context;

    public ComboListAdapter2(Context context, @Nullable List<ProductDetail.ProductPackageVosBean> data) {
        // Every package row uses item_combo_list2.
        super(R.layout.item_combo_list2, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductDetail.ProductPackageVosBean item) {
        helper.setText(R.id.tv_combo_name, ValueUtil.toString(item.name));
        LinearLayout llSku = helper.getView(R.id.ll_sku);
        // Rows are recycled, so the sku lines of the previous package are removed first.
        llSku.removeAllViews();
        // A null sku list leaves only the package name and an empty container.
        if (item.skuIns == null) {
            return;
        }
        for (ProductDetail.SkuInsBean sku : item.skuIns) {
            // Inflates with llSku as the parent for layout params but without attaching, then adds
            // the row explicitly below.
            View row = LayoutInflater.from(context).inflate(R.layout.item_combo_sku, llSku, false);
            ((TextView) row.findViewById(R.id.tv_sku_name)).setText(ValueUtil.toString(sku.skuName));
            ((TextView) row.findViewById(R.id.tv_sku_num)).setText(ValueUtil.toString(sku.unit));
            ((TextView) row.findViewById(R.id.tv_sku_price)).setText("¥" + ValueUtil.toDecimal(String.valueOf(sku.price)));
            // Appends rows in list order, so sku lines appear in the order the package lists them.
            llSku.addView(row);
        }
    }
}

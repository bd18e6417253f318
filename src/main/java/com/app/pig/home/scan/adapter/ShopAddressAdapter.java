/*
 * Lists shop names and addresses, showing the iv_go icon only on rows whose isChoose is 1.
 */
package com.app.pig.home.scan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopAddressAdapter extends BaseQuickAdapter<ShopAddressAdapter.ViewData, BaseViewHolder> {

    public ShopAddressAdapter() {
        super(R.layout.item_rcv_scan_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        helper.setText(R.id.tv_shop_name, item.name);
        helper.setText(R.id.tv_shop_address, item.address);

        // Any value other than 1 hides the icon with INVISIBLE, which keeps its space so the row
        // layout does not shift. The visible branch restores the icon on a reused holder.
        if (item.isChoose == 1) {
            helper.setVisible(R.id.iv_go, true);
        } else {
            ImageView iv_go = helper.getView(R.id.iv_go);
            iv_go.setVisibility(View.INVISIBLE);
        }
    }

    public static class ViewData {
        //"公司／家／学校"
        public String name;
        public String address;
        /**
         * 1 marks the row that shows the iv_go icon; every other value hides it.
         */
        public int isChoose;
    }
}

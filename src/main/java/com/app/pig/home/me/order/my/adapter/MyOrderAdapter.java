/*
 * Renders the order list, where every order is split into a header row, one or more goods rows and
 * a footer row, each a separate ViewData. The constructor registers one layout per ViewType, keyed
 * by its ordinal. convert reads only the nested object that matches the row's itemType. Goods rows
 * reuse MyOrderDetailsAdapter.bindGoods because they share its goods layout. The footer's operate
 * button is registered as a child click for whoever owns the adapter.
 */
package com.app.pig.home.me.order.my.adapter;

import android.text.TextUtils;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 我的订单列表：每个订单由头部（编号、状态）、商品和底部（合计、操作按钮）三行组成
 */
public class MyOrderAdapter extends BaseMultiItemQuickAdapter<MyOrderAdapter.ViewData, BaseViewHolder> {

    /**
     * Ordinals serve as view type ids, so ViewData.itemType must be set from ordinal(), and
     * reordering the constants changes the ids.
     */
    public enum ViewType {
        HEADER, CENTER, FOOTER
    }

    public MyOrderAdapter() {
        // Starts with no data; rows are supplied later.
        super(null);
        addItemType(ViewType.HEADER.ordinal(), R.layout.item_rcv_my_order_header);
        addItemType(ViewType.CENTER.ordinal(), R.layout.item_rcv_my_order_goods);
        addItemType(ViewType.FOOTER.ordinal(), R.layout.item_rcv_my_order_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // The itemType decides which of header, center or footer is read, and the other two may be
        // left null on that row.
        if (item.itemType == ViewType.HEADER.ordinal()) {
            helper.setText(R.id.tv_order_num, item.header.no);
            helper.setText(R.id.tv_order_status, item.header.status);
            helper.setTextColor(R.id.tv_order_status, item.header.color);
        } else if (item.itemType == ViewType.CENTER.ordinal()) {
            // Works because the CENTER layout is item_rcv_my_order_goods, the same one the details
            // adapter binds, so the view ids match.
            MyOrderDetailsAdapter.bindGoods(helper, item.center.url, item.center.title,
                    item.center.price, item.center.money, item.center.num);
        } else if (item.itemType == ViewType.FOOTER.ordinal()) {
            helper.setText(R.id.tv_count, item.footer.count);
            helper.setText(R.id.tv_total_price, "合计：¥" + item.footer.totalPrice);
            helper.setText(R.id.tv_operate, item.footer.operate);
            // 没有可执行的操作时隐藏按钮
            helper.setGone(R.id.tv_operate, !TextUtils.isEmpty(item.footer.operate));
            // Clicks reach the adapter's item-child listener with the row position, from which the
            // footer's fields can be read.
            helper.addOnClickListener(R.id.tv_operate);
        }
    }

    public static class ViewData implements MultiItemEntity {
        public int itemType;
        public Header header;
        public Center center;
        public Footer footer;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class Header {
            public String orderId;
            public String no;
            public String status;
            public int color;
        }

        public static class Center {
            public String orderId;
            public String status;
            public String url;
            public String title;
            public String price;
            public String money;
            public String num;
        }

        /**
         * Only count, totalPrice and operate are read in convert, and the remaining fields travel
         * with the row.
         */
        public static class Footer {
            public String orderId;
            public String orderSn;
            public String status;
            public String count;
            public String totalPrice;
            public long payTimeLeft;
            public int groupActivityId;
            public String url;
            public String title;
            public String content;
            public String price;
            public String operate;
        }
    }
}

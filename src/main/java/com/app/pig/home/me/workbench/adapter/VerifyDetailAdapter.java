/*
 * Builds the redemption detail list from typed rows, where each row's itemType selects its layout
 * and binding. Rows reuse the order-detail layouts and the static bind helpers of
 * MyOrderDetailsAdapter. The nested data classes extend that adapter's data classes, so those
 * helpers accept them.
 */
package com.app.pig.home.me.workbench.adapter;

import com.app.pig.R;
import com.app.pig.home.me.order.my.adapter.MyOrderDetailsAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 核销订单/优惠券详情，行样式与我的订单详情一致
 */
public class VerifyDetailAdapter extends BaseMultiItemQuickAdapter<VerifyDetailAdapter.ViewData, BaseViewHolder> {

    /**
     * Each row's itemType is one of these ordinals, so reordering the constants changes which
     * layout a stored row maps to.
     */
    public enum ViewType {
        Header, GOODS, COUNT, CODE, USE, ORDER
    }

    public VerifyDetailAdapter() {
        // Starts with no data; rows are supplied later.
        super(null);
        addItemType(ViewType.Header.ordinal(), R.layout.item_rcv_verify_header);
        addItemType(ViewType.GOODS.ordinal(), R.layout.item_rcv_my_order_goods);
        addItemType(ViewType.COUNT.ordinal(), R.layout.item_rcv_my_order_count);
        addItemType(ViewType.CODE.ordinal(), R.layout.item_rcv_my_order_code);
        addItemType(ViewType.USE.ordinal(), R.layout.item_rcv_my_order_list);
        // USE and ORDER share one list layout and differ only in which field feeds it.
        addItemType(ViewType.ORDER.ordinal(), R.layout.item_rcv_my_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // itemType is turned back into a constant by ordinal, so it must lie between 0 and 5.
        // Header rows fall to default and show their layout without binding.
        switch (ViewType.values()[item.itemType]) {
            case GOODS:
                MyOrderDetailsAdapter.bindGoods(helper, item.goods.url, item.goods.title,
                        item.goods.price, item.goods.money, item.goods.num);
                break;
            case COUNT:
                MyOrderDetailsAdapter.bindCount(helper, item.count);
                break;
            case CODE:
                MyOrderDetailsAdapter.bindCode(helper, item.code);
                break;
            case USE:
                MyOrderDetailsAdapter.bindList(helper, item.use.title, item.use.listData);
                break;
            case ORDER:
                MyOrderDetailsAdapter.bindList(helper, item.order.title, item.order.listData);
                break;
            default:
                break;
        }
    }

    public static class ViewData implements MultiItemEntity {
        public int itemType;
        /**
         * convert reads only the field matching itemType, so that one must be non-null; the others
         * may stay null.
         */
        public Header header;
        public Goods goods;
        public Count count;
        public Code code;
        public Use use;
        public Order order;

        @Override
        public int getItemType() {
            return itemType;
        }

        public static class Header {
            /**
             * Not read by this adapter.
             */
            public boolean isShow;
        }

        public static class Goods extends MyOrderDetailsAdapter.ViewData.Goods {
        }

        public static class Count extends MyOrderDetailsAdapter.ViewData.Count {
        }

        public static class Code extends MyOrderDetailsAdapter.ViewData.Code {
        }

        public static class Use extends MyOrderDetailsAdapter.ViewData.Use {
        }

        public static class Order extends MyOrderDetailsAdapter.ViewData.Order {
        }
    }
}

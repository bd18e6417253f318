/*
 * Builds the redemption success list from four row kinds (header, goods, total and code), using
 * the order-detail layouts and bind helpers of MyOrderDetailsAdapter.
 */
package com.app.pig.home.me.workbench.adapter;

import com.app.pig.R;
import com.app.pig.home.me.order.my.adapter.MyOrderDetailsAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 核销成功：提示、商品、合计和券码
 */
public class VerifySuccessAdapter extends BaseMultiItemQuickAdapter<VerifySuccessAdapter.ViewData, BaseViewHolder> {

    /**
     * The ordinals are the item types: itemType 0 to 3 map to these constants in order.
     */
    public enum ViewType {
        HEADER, GOODS, COUNT, CODE
    }

    public VerifySuccessAdapter() {
        super(null);
        addItemType(ViewType.HEADER.ordinal(), R.layout.item_rcv_verify_header);
        addItemType(ViewType.GOODS.ordinal(), R.layout.item_rcv_my_order_goods);
        addItemType(ViewType.COUNT.ordinal(), R.layout.item_rcv_my_order_count);
        addItemType(ViewType.CODE.ordinal(), R.layout.item_rcv_my_order_code);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // HEADER rows hit default and show their layout unbound; any itemType outside 0 to 3
        // throws when looked up by ordinal.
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
            default:
                break;
        }
    }

    public static class ViewData implements MultiItemEntity {
        public int itemType;
        /**
         * convert reads goods, count or code, whichever matches itemType, so that field must be
         * set.
         */
        public Header header;
        public Goods goods;
        public Count count;
        public Code code;

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Empty marker type for the header row.
         */
        public static class Header {
        }

        public static class Goods extends MyOrderDetailsAdapter.ViewData.Goods {
        }

        public static class Count extends MyOrderDetailsAdapter.ViewData.Count {
        }

        public static class Code extends MyOrderDetailsAdapter.ViewData.Code {
        }
    }
}

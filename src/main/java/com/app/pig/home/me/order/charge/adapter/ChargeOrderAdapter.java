/*
 * Fills each row of the charge order list from a ViewData item. convert first loads colors and two
 * layout rule sets on its first call, reusing them for every later row. It then picks the status
 * label, colors, price position and pay button visibility, where a cancelled device state
 * overrides the order status, and finally sets the order number, dates and address that every row
 * shows. Taps on the row and on its pay button are reported through the base adapter's child click
 * listener.
 */
package com.app.pig.home.me.order.charge.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChargeOrderAdapter extends BaseQuickAdapter<ChargeOrderAdapter.ViewData, BaseViewHolder> {

    private int colorWaitPaid;            //待支付状态字体颜色
    private int colorAlreadyPaid;         //已支付、已取消状态字体颜色
    private int colorMoneyWaitPaid;       //待支付状态金额字体颜色
    private int colorMoneyAlreadyPaid;    //已支付、已取消状态金额字体颜色

    /**
     * Shared by all rows: leftLP puts the price block at the left with a 76dp left margin, rightLP
     * at the right with a 15dp right margin.
     */
    private RelativeLayout.LayoutParams leftLP;
    private RelativeLayout.LayoutParams rightLP;

    public ChargeOrderAdapter() {
        // The base adapter inflates this layout for each row before convert is called.
        super(R.layout.item_rcv_me_charge_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, ViewData item) {
        // Zero marks the colors as not yet loaded, so resources are read only on the first row;
        // mContext comes from the base adapter.
        if (colorWaitPaid == 0) {
            colorWaitPaid = mContext.getResources().getColor(R.color.color_order_status_waiting);
            colorAlreadyPaid = mContext.getResources().getColor(R.color.color_order_status_success);
            colorMoneyWaitPaid = mContext.getResources().getColor(R.color.color_money);
            colorMoneyAlreadyPaid = mContext.getResources().getColor(R.color.color_text);

            // Width wraps the price block and height fills the row, for both rule sets.
            ViewGroup.MarginLayoutParams mlp =
                    new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);

            mlp.setMargins(ValueUtil.dpToPx(mContext, 76.0F), 0, 0, 0);
            // The RelativeLayout.LayoutParams constructor copies the margins now, so resetting mlp
            // below leaves leftLP at left 76dp while rightLP gets left 0 and right 15dp.
            leftLP = new RelativeLayout.LayoutParams(mlp);
            leftLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            mlp.setMargins(0, 0, ValueUtil.dpToPx(mContext, 15.0F), 0);
            rightLP = new RelativeLayout.LayoutParams(mlp);
            rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // A cancelled device wins over the order status, so even a WAIT_PAY order shows as
        // cancelled without a pay button.
        if (item.deviceStatus == DeviceStatus.CANCEL) {
            holder.setTextColor(R.id.tv_order_status, colorAlreadyPaid);
            holder.setText(R.id.tv_order_status, "已取消");

            holder.setTextColor(R.id.tv_symbol, colorMoneyAlreadyPaid);
            holder.setTextColor(R.id.tv_order_money, colorMoneyAlreadyPaid);

            holder.getView(R.id.lay_price).setLayoutParams(rightLP);
            // setGone with false sets the pay button to GONE, taking no space in the row.
            holder.setGone(R.id.tv_to_pay, false);
            holder.setText(R.id.tv_order_money, item.orderPrice);
        } else {
            // UNKNOWN has no case here, so for it the status text, colors, price position and
            // button visibility are not set in this call.
            switch (item.orderStatus) {
                case ALREADY_PAY:
                    holder.setTextColor(R.id.tv_order_status, colorAlreadyPaid);
                    holder.setText(R.id.tv_order_status, "已支付");

                    holder.setTextColor(R.id.tv_symbol, colorMoneyAlreadyPaid);
                    holder.setTextColor(R.id.tv_order_money, colorMoneyAlreadyPaid);

                    holder.getView(R.id.lay_price).setLayoutParams(rightLP);
                    holder.setGone(R.id.tv_to_pay, false);
                    holder.setText(R.id.tv_order_money, item.orderPrice);
                    break;

                case WAIT_PAY:
                    holder.setTextColor(R.id.tv_order_status, colorWaitPaid);
                    holder.setText(R.id.tv_order_status, "待支付");

                    holder.setTextColor(R.id.tv_symbol, colorMoneyWaitPaid);
                    holder.setTextColor(R.id.tv_order_money, colorMoneyWaitPaid);

                    // Unpaid rows move the price to the left and show the pay button in the space
                    // on the right.
                    holder.getView(R.id.lay_price).setLayoutParams(leftLP);
                    holder.setGone(R.id.tv_to_pay, true);
                    // Only unpaid prices pass through ValueUtil.toHump; paid and cancelled rows
                    // show the raw price string.
                    holder.setText(R.id.tv_order_money, ValueUtil.toHump(item.orderPrice, true));
                    break;
            }
        }

        holder.setText(R.id.tv_order_num, item.orderNum);
        holder.setText(R.id.tv_order_start_date, item.orderStartDate);
        holder.setText(R.id.tv_order_address, item.orderAddress);
        holder.setText(R.id.tv_order_end_date, item.orderEndDate);

        // Both ids are reported to the item child click listener, letting a caller tell a row tap
        // from a pay tap.
        holder.addOnClickListener(R.id.lay_item);
        holder.addOnClickListener(R.id.tv_to_pay);
    }

    // 数据集合
    public static class ViewData {
        public ChargeOrderStatus orderStatus;
        public DeviceStatus deviceStatus;
        public String orderId;
        public String orderNum;
        public String orderStartDate;
        public String orderEndDate;
        public String orderAddress;
        public String orderPrice;
    }
}

/*
 * Binds ChargeOrderDetailsActivity to its layout: the constructor looks up each required view by
 * id, stores it in the matching activity field, and routes taps on the pay button to the
 * activity's onClickEvent. unbind reverses this by clearing every field and the button listener,
 * so the activity stops holding its views. A second unbind throws, because target is cleared on
 * the first. Both constructors are marked for the UI thread, and the source view must already
 * contain the inflated layout, since every lookup is required.
 */
package com.app.pig.home.me.order.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ChargeOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity's fields; null after unbind, which is how a repeated
     * unbind is detected.
     */
    private ChargeOrderDetailsActivity target;

    /**
     * Holds the pay button so unbind can detach its click listener later.
     */
    private View view7f0803f3;

    @UiThread
    public ChargeOrderDetailsActivity_ViewBinding(ChargeOrderDetailsActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run before
        // this binding is created or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChargeOrderDetailsActivity_ViewBinding(final ChargeOrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType fails if the id is missing from source or the view is not of
        // the given class; the quoted description names the field in that error.
        target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", AppCompatTextView.class);
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", AppCompatTextView.class);
        target.tv_order_code = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_order_code'", AppCompatTextView.class);
        target.tv_charging_treasure_id = Utils.findRequiredViewAsType(source, R.id.tv_charging_treasure_id, "field 'tv_charging_treasure_id'", AppCompatTextView.class);
        target.tv_lending_address = Utils.findRequiredViewAsType(source, R.id.tv_lending_address, "field 'tv_lending_address'", AppCompatTextView.class);
        target.tv_lending_businesses = Utils.findRequiredViewAsType(source, R.id.tv_lending_businesses, "field 'tv_lending_businesses'", AppCompatTextView.class);
        target.tv_power_bank_status = Utils.findRequiredViewAsType(source, R.id.tv_power_bank_status, "field 'tv_power_bank_status'", AppCompatTextView.class);
        target.tv_pay_status = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tv_pay_status'", AppCompatTextView.class);
        target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", AppCompatTextView.class);
        target.tv_start_date = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tv_start_date'", AppCompatTextView.class);
        // The lay_ fields are containers and must be RelativeLayout in the layout, not text views.
        target.lay_end_date = Utils.findRequiredViewAsType(source, R.id.lay_end_date, "field 'lay_end_date'", RelativeLayout.class);
        target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", AppCompatTextView.class);
        target.lay_rental_amount = Utils.findRequiredViewAsType(source, R.id.lay_rental_amount, "field 'lay_rental_amount'", RelativeLayout.class);
        target.tv_rental_amount = Utils.findRequiredViewAsType(source, R.id.tv_rental_amount, "field 'tv_rental_amount'", AppCompatTextView.class);
        target.tv_charging_standard = Utils.findRequiredViewAsType(source, R.id.tv_charging_standard, "field 'tv_charging_standard'", AppCompatTextView.class);
        target.tv_using_length = Utils.findRequiredViewAsType(source, R.id.tv_using_length, "field 'tv_using_length'", AppCompatTextView.class);
        target.tv_pay_method = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tv_pay_method'", AppCompatTextView.class);
        target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", AppCompatTextView.class);
        target.tv_accounting_rules = Utils.findRequiredViewAsType(source, R.id.tv_accounting_rules, "field 'tv_accounting_rules'", AppCompatTextView.class);
        target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", AppCompatTextView.class);
        target.lay_pay_method = Utils.findRequiredViewAsType(source, R.id.lay_pay_method, "field 'lay_pay_method'", RelativeLayout.class);
        target.lay_money = Utils.findRequiredViewAsType(source, R.id.lay_money, "field 'lay_money'", RelativeLayout.class);
        // The dividers are bound as plain View, so any view type is accepted for these ids.
        target.v_divider_1 = Utils.findRequiredView(source, R.id.v_divider_1, "field 'v_divider_1'");
        target.v_divider_2 = Utils.findRequiredView(source, R.id.v_divider_2, "field 'v_divider_2'");
        // Here the description names the click handler instead of a field, because this view is
        // only looked up to attach the listener.
        view = Utils.findRequiredView(source, R.id.tv_to_pay, "method 'onClickEvent'");
        view7f0803f3 = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // fast double tap on pay reaches onClickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The tapped view is passed through so the activity's handler can tell which view
                // fired.
                target.onClickEvent(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeOrderDetailsActivity target = this.target;
        // Guards against unbinding twice, which would otherwise null fields on an already released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer references the activity once unbind
        // returns.
        this.target = null;

        target.tv_order_num = null;
        target.tv_order_status = null;
        target.tv_order_code = null;
        target.tv_charging_treasure_id = null;
        target.tv_lending_address = null;
        target.tv_lending_businesses = null;
        target.tv_power_bank_status = null;
        target.tv_pay_status = null;
        target.tv_order_time = null;
        target.tv_start_date = null;
        target.lay_end_date = null;
        target.tv_end_date = null;
        target.lay_rental_amount = null;
        target.tv_rental_amount = null;
        target.tv_charging_standard = null;
        target.tv_using_length = null;
        target.tv_pay_method = null;
        target.tv_order_price = null;
        target.tv_accounting_rules = null;
        target.tv_total_money = null;
        target.lay_pay_method = null;
        target.lay_money = null;
        target.v_divider_1 = null;
        target.v_divider_2 = null;

        // The anonymous listener captures target, so removing it breaks the path from the button
        // back to the activity.
        view7f0803f3.setOnClickListener(null);
        view7f0803f3 = null;
    }
}

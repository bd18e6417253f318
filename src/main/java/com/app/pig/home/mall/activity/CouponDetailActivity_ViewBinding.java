/*
 * Binds `CouponDetailActivity`'s one view field by id and clears it on unbind. The one-argument
 * constructor looks the view up in the activity's decor view; `unbind` may be called only once.
 */
package com.app.pig.home.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pig.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
    private CouponDetailActivity target;

    @UiThread
    public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
        this.target = target;

        // The required lookup fails with an error naming the field if the layout lacks
        // `tv_shop_count` or it is not a `TextView`.
        target.tv_shop_count = Utils.findRequiredViewAsType(source, R.id.tv_shop_count, "field 'tv_shop_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponDetailActivity target = this.target;
        // A second `unbind` throws, because `target` is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_shop_count = null;
    }
}

/*
 * Wires ReferralFragment's views. The constructor looks up the tab layout into the fragment's
 * TabLayout field and routes clicks on the search area to onClickEvent. unbind undoes both, after
 * which this binding cannot be unbound again.
 */
package com.app.pig.home.referral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class ReferralFragment_ViewBinding implements Unbinder {
    private ReferralFragment target;

    private View view2131231155;

    @UiThread
    public ReferralFragment_ViewBinding(final ReferralFragment target, View source) {
        this.target = target;

        View view;
        target.TabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'TabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.lay_search_content, "method 'onClickEvent'");
        // The clicked view is kept so unbind can remove its listener.
        view2131231155 = view;
        // A debouncing listener ignores clicks that follow another too quickly, so a double tap
        // reaches onClickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReferralFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.TabLayout = null;

        view2131231155.setOnClickListener(null);
        view2131231155 = null;
    }
}

/*
 * Binds the tab layout and view pager fields of HelpCenterActivity and sends clicks on lay_back to
 * onClickEvent, which finishes the activity. The back view is kept in a field only so that unbind
 * can remove its listener. unbind throws if the bindings were already cleared.
 */
package com.app.pig.home.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class HelpCenterActivity_ViewBinding implements Unbinder {
    private HelpCenterActivity target;

    private View view2131231083;

    @UiThread
    public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
        // The decor view is the lookup root, so tabLayout, viewPager and lay_back must all be in
        // the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClickEvent'");
        view2131231083 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap on back only calls
        // onClickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HelpCenterActivity target = this.target;
        // The target is cleared first, so a second unbind call fails here before touching any
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        // Detaching the listener drops the anonymous listener that holds the activity.
        view2131231083.setOnClickListener(null);
        view2131231083 = null;
    }
}

/*
 * Supplies the top home-page banner layout to the shared banner widget. The widget's constructor
 * inflates that layout and stores the root here, and later calls to the card and banner getters
 * resolve their views by id from that stored root.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import com.app.library.widget.banner.MyBanner;
import com.app.pig.R;

public class HomeBannerTopView extends HomeBannerView {

    /**
     * This field is filled during the superclass constructor, so giving it an explicit initializer
     * would wipe the inflated root right after it was set.
     */
    private View view;

    public HomeBannerTopView(@NonNull Context context) {
        super(context);
    }

    public HomeBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        this.view = view;
    }

    @Override
    protected CardView getCardView() {
        return this.view.findViewById(R.id.CardView);
    }

    @Override
    protected MyBanner getMyBanner() {
        return this.view.findViewById(R.id.MyBanner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_banner_top;
    }

}

/*
 * Home-page search bar with three tap targets: the address area, the search field and the scan
 * icon. The view handles each tap itself and forwards it to one registered LayoutListener, chosen
 * by the tapped view's id. setEnabled switches all three targets together.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.pig.R;

public class HomeSearchView extends FrameLayout implements View.OnClickListener {

    private View view;
    private LayoutListener mLayoutListener;

    public HomeSearchView(@NonNull Context context) {
        this(context, null);
    }

    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        view = inflate(context, R.layout.layout_home_search, this);
        view.findViewById(R.id.lay_search_address).setOnClickListener(this);
        view.findViewById(R.id.lay_search_content).setOnClickListener(this);
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is registered, or after it is set to null, are dropped silently.
        if (mLayoutListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_scan:
                mLayoutListener.onClickScan();
                break;
            case R.id.lay_search_address:
                mLayoutListener.onClickSearchAddress();
                break;
            case R.id.lay_search_content:
                mLayoutListener.onClickSearchContent();
                break;
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setLayoutListener(LayoutListener mLayoutListener) {
        this.mLayoutListener = mLayoutListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        view.findViewById(R.id.lay_search_address).setEnabled(enabled);
        view.findViewById(R.id.lay_search_content).setEnabled(enabled);
        view.findViewById(R.id.iv_scan).setEnabled(enabled);
    }

    /**
     * Each method corresponds to exactly one of the three clickable children set up in initView.
     */
    public interface LayoutListener {
        void onClickScan();

        void onClickSearchAddress();

        void onClickSearchContent();
    }

}

/*
 * Shows category shortcuts as a paged grid, ten items to a page, with a row of dot indicators
 * below it. setData builds the adapter, wires item taps to BannerController, then builds an
 * indicator whose page count is derived from the list size. Finally it binds the indicator to the
 * grid pager, so swiping pages moves the selected dot. Views are looked up once at construction
 * and reused on each setData call.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.library.widget.gridview.listener.OnItemClickListener;
import com.app.library.widget.gridview.widget.GridViewPager;
import com.app.pig.R;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.home.mall.adapter.ClassifyAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HomeClassifyView extends FrameLayout {

    /**
     * Both fields are filled in initView and stay null until then; setData relies on them being
     * present.
     */
    GridViewPager GridViewPager;
    MagicIndicator MagicIndicator;

    public HomeClassifyView(@NonNull Context context) {
        this(context, null);
    }

    public HomeClassifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeClassifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.layout_home_classify, this);
        GridViewPager = view.findViewById(R.id.GridViewPager);
        MagicIndicator = view.findViewById(R.id.MagicIndicator);
    }

    /**
     * A null or empty list returns at once and leaves any previous adapter and indicator in place,
     * so the page count computed below is always at least one.
     */
    public void setData(final List<BannerViewData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ClassifyAdapter mAdapter = new ClassifyAdapter(dataList);
        mAdapter.setOnItemClickListener(new OnItemClickListener<BannerViewData>() {
            @Override
            public void onItemClick(View view, int position, BannerViewData itemData) {
                // A fresh item is passed on rather than the adapter's own, carrying only event
                // type, parameter and name, with url set to the same value as eventParam.
                BannerViewData viewData = new BannerViewData();
                viewData.eventType = itemData.eventType;
                viewData.eventParam = itemData.eventParam;
                viewData.url = itemData.eventParam;
                viewData.name = itemData.name;
                BannerController.goToPage(getContext(), viewData);
            }
        });
        GridViewPager.setGVPAdapter(mAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Page count is the ceiling of size over ten: 23 items give 2 full pages plus 1
                // for the remaining 3, so 3 pages; exactly 10 items give 1 page.
                int number = dataList.size() / 10;
                if (dataList.size() % 10 > 0) {
                    number += 1;
                }
                // With a single page there is nothing to switch between, so the dots are hidden.
                // This check runs each time the navigator asks for the count, not once at setup.
                if (number == 1) {
                    MagicIndicator.setVisibility(View.GONE);
                } else {
                    MagicIndicator.setVisibility(View.VISIBLE);
                }
                return number;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getContext());
                // Each page gets its own inflated dot view; only the dot image changes when the
                // page is selected or deselected.
                View view = inflate(getContext(), R.layout.layout_banner_indicator, null);
                ImageView ivPoint = view.findViewById(R.id.iv_point);
                commonPagerTitleView.setContentView(view);
                // Only selection changes matter here; the scroll-progress callbacks stay empty, so
                // dots flip between checked and unchecked without animating in between.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        ivPoint.setImageResource(R.drawable.shape_banner_indicator_checked);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        ivPoint.setImageResource(R.drawable.shape_banner_indicator_unchecked);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the navigator with no sliding indicator, so the dots in
                // the title views are the only page marker.
                return null;
            }
        });
        MagicIndicator.setNavigator(commonNavigator);
        // Without this binding the dots would not follow swipes on the grid pager.
        ViewPagerHelper.bind(MagicIndicator, GridViewPager);
    }

}

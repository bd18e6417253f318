/*
 * Shows a swipeable set of four full-screen images with a worm-style dot indicator, and offers a
 * button on the last page that records the status, opens the next page through Controller and
 * closes this screen. bindData builds the image list, hands it to ImageAdapter and then attaches
 * the indicator to the pager. ImageAdapter inflates one layout per page and binds the image and
 * the button's visibility by position.
 */
package com.app.pig.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.app.base.SuperActivity;
import com.app.library.adapter.viewpager.adapter.ViewPagerAdapter;
import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.page.Controller;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class StartPageActivity extends SuperActivity {

    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.indicator) WormDotsIndicator indicator;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindData(Bundle savedInstanceState) {

        // Drawable resource ids are stored as Object so each item can be passed unchanged to
        // GlideUtil as an image source.
        List<Object> list = new ArrayList<>();
        list.add(R.mipmap.splash_bg_1);
        list.add(R.mipmap.splash_bg_2);
        list.add(R.mipmap.splash_bg_3);
        list.add(R.mipmap.splash_bg_4);

        viewPager.setAdapter(new ImageAdapter(list));
        // A limit equal to the item count keeps every one of the four pages created while swiping,
        // instead of rebuilding them.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after setAdapter, so the indicator is linked to a pager that already has its four
        // pages.
        indicator.setViewPager(viewPager);
    }


    private class ImageAdapter extends ViewPagerAdapter<Object> {
        ImageAdapter(@NonNull List<Object> list) {
            super(list);
        }

        @NonNull
        @Override
        protected View instantiateItemView(@NonNull ViewGroup container, Object item, int position) {
            // Inflates with attachToRoot false, so the pager adapter decides when the page view
            // joins the container.
            return LayoutInflater.from(StartPageActivity.this).inflate(R.layout.item_navigation_img, container, false);
        }

        @Override
        protected void bindItemView(@NonNull View view, Object item, int position, boolean isFill) {
            AppCompatImageView ivUrl = view.findViewById(R.id.iv_url);
            AppCompatImageView ivGo = view.findViewById(R.id.iv_go);
            GlideUtil.getInstance().showImage(ivUrl.getContext(), ivUrl, item);

            // The button shows only on the final page: with getCount() of 4, only position 3 gets
            // VISIBLE and positions 0 to 2 get GONE.
            ivGo.setVisibility(getCount() - 1 == position ? View.VISIBLE : View.GONE);
            ivGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records true before navigating, and finish() comes last so pressing back
                    // from the next page does not return to these images.
                    StartPageModel.recordStatus(getContext(), true);
                    Controller.goToPage(getContext());
                    finish();

                }
            });
        }
    }

    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, StartPageActivity.class);
    }

}

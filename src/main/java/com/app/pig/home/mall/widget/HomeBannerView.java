/*
 * Base for home-page banner widgets: a subclass names a layout, keeps the inflated root, and
 * exposes the card and banner views inside it. fillBannerData hides the card when there is nothing
 * to show. Otherwise it turns each item into its image URL, configures the banner, starts autoplay
 * and routes taps through BannerController.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.library.widget.banner.BannerUtil;
import com.app.library.widget.banner.MyBanner;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerViewData;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBannerView extends FrameLayout {

    public HomeBannerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs while the subclass is still being constructed, so a subclass's getLayoutId and
        // initView must not rely on fields that its own constructor sets.
        initView(inflate(context, getLayoutId(), this));
    }

    protected abstract void initView(View view);

    protected abstract CardView getCardView();

    protected abstract MyBanner getMyBanner();

    protected abstract int getLayoutId();

    public void fillBannerData(List<BannerViewData> bannerList) {
        // A null or empty list collapses the whole card with GONE and returns before the banner is
        // touched, so any earlier banner content stays configured but hidden.
        getCardView().setVisibility(bannerList == null || bannerList.isEmpty() ? GONE : VISIBLE);
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (BannerViewData banner : bannerList) {
            list.add(banner.imgUrl);
        }
        // The full item list rides on the banner's tag, so the click handler reads whatever list
        // was stored last; a tapped position indexes the same order as the URL list built above.
        getMyBanner().setTag(bannerList);
        BannerUtil.config(getMyBanner(), list, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (getMyBanner().getTag() == null) {
                    return;
                }
                List<BannerViewData> list = (List<BannerViewData>) getMyBanner().getTag();
                BannerController.goToPage(getContext(), list.get(position));
            }
        });
        BannerUtil.startPlay(getMyBanner());
    }

}

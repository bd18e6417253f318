/*
 * Binds the activity's five view fields by layout id when it is created, and nulls them again on
 * unbind.
 */
package com.app.pig.home.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.other.poptabview.ExpandPopTabView;
import com.app.pig.R;
import com.youth.banner.Banner;

public class ShopMoreActivity_ViewBinding implements Unbinder {
  private ShopMoreActivity target;

  @UiThread
  public ShopMoreActivity_ViewBinding(ShopMoreActivity target) {
    // Without an explicit root view, binding searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMoreActivity_ViewBinding(ShopMoreActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name appears in that error.
    target.cvAboveBanner = Utils.findRequiredViewAsType(source, R.id.cv_above_banner_more, "field 'cvAboveBanner'", CardView.class);
    target.aboveBanner = Utils.findRequiredViewAsType(source, R.id.above_banner_more, "field 'aboveBanner'", Banner.class);
    target.mPopTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'mPopTabView'", ExpandPopTabView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.abl_tab = Utils.findRequiredViewAsType(source, R.id.abl_tab, "field 'abl_tab'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMoreActivity target = this.target;
    // Calling unbind a second time throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvAboveBanner = null;
    target.aboveBanner = null;
    target.mPopTabView = null;
    target.ll_search = null;
    target.abl_tab = null;
  }
}

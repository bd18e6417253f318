/*
 * Butterknife view binding for the goods detail screen: the constructor looks up each view of the
 * screen's layout by resource id, stores it in the matching field of the activity, and sends
 * clicks on five of them to the activity's onClickEvent. The activity is kept in a field only
 * until unbind, which must run at most once. unbind clears every view field it filled on the
 * activity and removes the five click listeners. Both steps should run on the UI thread.
 */
package com.app.pig.home.mall.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.webview.XWebView;
import com.app.pig.R;
import com.youth.banner.Banner;

/**
 * Holds the bound activity from construction until unbind, where the field is nulled and later
 * calls throw.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  /**
   * The five clickable views are kept so unbind can detach their listeners. Back, collect and
   * service set no activity field, so these are the only references to them.
   */
  private View shareView;
  private View storeView;
  private View backView;
  private View collectView;
  private View serviceView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    // iv_share both fills a field and takes a click handler, so it is fetched once as a plain
    // View, cast for the field, and the same reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClickEvent'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", AppCompatImageView.class);
    shareView = view;
    // Butterknife's debouncing listener drops further clicks until the current one has been
    // handled. The handler captures the constructor's target parameter, so the view holds a
    // reference to the activity until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", AppCompatTextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", AppCompatTextView.class);
    target.tv_group_num = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", AppCompatTextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", AppCompatTextView.class);
    target.tv_group_total_num = Utils.findRequiredViewAsType(source, R.id.tv_group_total_num, "field 'tv_group_total_num'", AppCompatTextView.class);
    target.tv_stock_num = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'tv_stock_num'", AppCompatTextView.class);
    target.lay_group_list = Utils.findRequiredViewAsType(source, R.id.lay_group_list, "field 'lay_group_list'", LinearLayout.class);
    target.lay_shop_businesses = Utils.findRequiredViewAsType(source, R.id.lay_shop_businesses, "field 'lay_shop_businesses'", LinearLayout.class);
    target.lay_shop = Utils.findRequiredViewAsType(source, R.id.lay_shop, "field 'lay_shop'", LinearLayout.class);
    target.iv_shop_url = Utils.findRequiredViewAsType(source, R.id.iv_shop_url, "field 'iv_shop_url'", AppCompatImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", AppCompatTextView.class);
    target.tv_shop_address = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tv_shop_address'", AppCompatTextView.class);
    target.tv_shop_distance = Utils.findRequiredViewAsType(source, R.id.tv_shop_distance, "field 'tv_shop_distance'", AppCompatTextView.class);
    target.iv_shop_phone = Utils.findRequiredViewAsType(source, R.id.iv_shop_phone, "field 'iv_shop_phone'", AppCompatImageView.class);
    target.tv_shop_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'tv_shop_num'", AppCompatTextView.class);
    target.lay_parent_level = Utils.findRequiredViewAsType(source, R.id.lay_parent_level, "field 'lay_parent_level'", LinearLayout.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", AppCompatTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
    target.lay_content = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'lay_content'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", XWebView.class);
    // Same pattern as iv_share: one lookup serves the field, the stored reference and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.lay_store, "field 'lay_store' and method 'onClickEvent'");
    target.lay_store = Utils.castView(view, R.id.lay_store, "field 'lay_store'", LinearLayout.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", AppCompatImageView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", AppCompatTextView.class);
    // Back, collect and service are only click sources, so their error text names just the method
    // and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_collect, "method 'onClickEvent'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_service, "method 'onClickEvent'");
    serviceView = view;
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
    // The field is copied to a local and nulled before any clearing, so a second unbind reaches
    // the exception rather than clearing again.
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the view tree.
    target.banner = null;
    target.iv_share = null;
    target.tv_price = null;
    target.tv_money = null;
    target.tv_group_num = null;
    target.tv_goods_name = null;
    target.tv_group_total_num = null;
    target.tv_stock_num = null;
    target.lay_group_list = null;
    target.lay_shop_businesses = null;
    target.lay_shop = null;
    target.iv_shop_url = null;
    target.tv_shop_name = null;
    target.tv_shop_address = null;
    target.tv_shop_distance = null;
    target.iv_shop_phone = null;
    target.tv_shop_num = null;
    target.lay_parent_level = null;
    target.tv_more = null;
    target.tv_title = null;
    target.lay_content = null;
    target.webView = null;
    target.lay_store = null;
    target.iv_collect = null;
    target.tv_collect = null;

    // Removing the listeners matters because each one captured the activity. Left in place, a view
    // that lives on would still reach it.
    shareView.setOnClickListener(null);
    shareView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    backView.setOnClickListener(null);
    backView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}

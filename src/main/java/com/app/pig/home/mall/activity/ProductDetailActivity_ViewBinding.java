/*
 * Binds the product detail screen's views into fields of a ProductDetailActivity and releases them
 * again. A constructor looks up each view by its resource id under a source view and stores it in
 * the matching activity field. unbind later nulls those same fields and detaches the binding from
 * its activity. Lookups must run once the activity's layout is in place, because a missing id or a
 * view of another type makes the lookup throw. unbind may run only once per binding.
 */
package com.app.pig.home.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.library.widget.TextViewDeleteLine;
import com.app.pig.R;
import com.youth.banner.Banner;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled. It becomes null once unbind has run, and that is how a
   * second unbind is detected.
   */
  private ProductDetailActivity target;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // activity's whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and checks the view's class. It
    // fails with the quoted field name in its message when the view is absent or of another type.
    // The fields are assigned directly from this class, so they cannot be private in the activity.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.banner_shop_detail = Utils.findRequiredViewAsType(source, R.id.banner_shop_detail, "field 'banner_shop_detail'", Banner.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // tv_marketPrice is bound as TextViewDeleteLine, so the layout's view with this id must be of
    // that class or a subclass.
    target.tv_marketPrice = Utils.findRequiredViewAsType(source, R.id.tv_marketPrice, "field 'tv_marketPrice'", TextViewDeleteLine.class);
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_alreadyGroupPeople = Utils.findRequiredViewAsType(source, R.id.tv_alreadyGroupPeople, "field 'tv_alreadyGroupPeople'", TextView.class);
    target.tv_inventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory, "field 'tv_inventory'", TextView.class);
    target.rl_spell_imgs = Utils.findRequiredViewAsType(source, R.id.rl_spell_imgs, "field 'rl_spell_imgs'", RelativeLayout.class);
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
    target.iv_4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv_4'", ImageView.class);
    target.tv_people = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tv_people'", TextView.class);
    target.tv_shop_count = Utils.findRequiredViewAsType(source, R.id.tv_shop_count, "field 'tv_shop_count'", TextView.class);
    target.tv_all_see = Utils.findRequiredViewAsType(source, R.id.tv_all_see, "field 'tv_all_see'", TextView.class);
    target.tv_more_see = Utils.findRequiredViewAsType(source, R.id.tv_more_see, "field 'tv_more_see'", TextView.class);
    // v_line is checked only for presence, not for type, and is kept as a plain View.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.iv_spell_bg = Utils.findRequiredViewAsType(source, R.id.iv_spell_bg, "field 'iv_spell_bg'", ImageView.class);
    target.rl_spell_group = Utils.findRequiredViewAsType(source, R.id.rl_spell_group, "field 'rl_spell_group'", RelativeLayout.class);
    // rv_spell_group and rv_combo are only found here; this binding sets no layout manager or
    // adapter on them.
    target.rv_spell_group = Utils.findRequiredViewAsType(source, R.id.rv_spell_group, "field 'rv_spell_group'", RecyclerView.class);
    target.tv_participation = Utils.findRequiredViewAsType(source, R.id.tv_participation, "field 'tv_participation'", TextView.class);
    target.tv_sponsor = Utils.findRequiredViewAsType(source, R.id.tv_sponsor, "field 'tv_sponsor'", TextView.class);
    target.rv_combo = Utils.findRequiredViewAsType(source, R.id.rv_combo, "field 'rv_combo'", RecyclerView.class);
    target.tv_useDate = Utils.findRequiredViewAsType(source, R.id.tv_useDate, "field 'tv_useDate'", TextView.class);
    target.tv_useTime = Utils.findRequiredViewAsType(source, R.id.tv_useTime, "field 'tv_useTime'", TextView.class);
    target.tv_rulesOfUse = Utils.findRequiredViewAsType(source, R.id.tv_rulesOfUse, "field 'tv_rulesOfUse'", TextView.class);
    target.tv_InstructionsForUse = Utils.findRequiredViewAsType(source, R.id.tv_InstructionsForUse, "field 'tv_InstructionsForUse'", TextView.class);
    target.web_detail = Utils.findRequiredViewAsType(source, R.id.web_detail, "field 'web_detail'", WebView.class);
    target.tv_shop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tv_shop'", TextView.class);
    target.tv_favorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
    target.tv_sold_out = Utils.findRequiredViewAsType(source, R.id.tv_sold_out, "field 'tv_sold_out'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.ll_Apply = Utils.findRequiredViewAsType(source, R.id.ll_Apply, "field 'll_Apply'", LinearLayout.class);
    target.ll_Apply_centen = Utils.findRequiredViewAsType(source, R.id.ll_Apply_centen, "field 'll_Apply_centen'", LinearLayout.class);
    target.shop_img = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shop_img'", ImageView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_mileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tv_mileage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the activity.
    ProductDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the bound fields drops the activity's references to its views, so any later use of
    // these fields in the activity sees null. The list matches the constructor's 42 assignments
    // one for one.
    target.iv_back = null;
    target.iv_share = null;
    target.banner_shop_detail = null;
    target.tv_price = null;
    target.tv_marketPrice = null;
    target.tv_product_name = null;
    target.tv_alreadyGroupPeople = null;
    target.tv_inventory = null;
    target.rl_spell_imgs = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.iv_4 = null;
    target.tv_people = null;
    target.tv_shop_count = null;
    target.tv_all_see = null;
    target.tv_more_see = null;
    target.v_line = null;
    target.iv_spell_bg = null;
    target.rl_spell_group = null;
    target.rv_spell_group = null;
    target.tv_participation = null;
    target.tv_sponsor = null;
    target.rv_combo = null;
    target.tv_useDate = null;
    target.tv_useTime = null;
    target.tv_rulesOfUse = null;
    target.tv_InstructionsForUse = null;
    target.web_detail = null;
    target.tv_shop = null;
    target.tv_favorite = null;
    target.tv_service = null;
    target.ll_btn = null;
    target.tv_sold_out = null;
    target.scroll = null;
    target.ll_Apply = null;
    target.ll_Apply_centen = null;
    target.shop_img = null;
    target.iv_phone = null;
    target.tv_shop_name = null;
    target.tv_address = null;
    target.tv_mileage = null;
  }
}

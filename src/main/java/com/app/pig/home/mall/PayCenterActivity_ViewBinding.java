/*
 * Binds PayCenterActivity's annotated views and its click handler for Butter Knife. The
 * constructor finds each required view in the source view (the window's decor view by default),
 * stores it in the activity's field, and sends clicks on the pay-type row through a debouncing
 * listener to onClickEvent. unbind clears those fields and the listener, and it throws if it is
 * called again.
 */
package com.app.pig.home.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.jay.easykeyboard.SystemKeyboard;

public class PayCenterActivity_ViewBinding implements Unbinder {
  private PayCenterActivity target;

  /**
   * Holds the row that carries the click listener, so that unbind can detach it.
   */
  private View view2131231213;

  @UiThread
  public PayCenterActivity_ViewBinding(PayCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCenterActivity_ViewBinding(final PayCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.kbKeyboardNumber = Utils.findRequiredViewAsType(source, R.id.kb_keyboard_number, "field 'kbKeyboardNumber'", SystemKeyboard.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'tvWallet'", TextView.class);
    target.ivPayType = Utils.findRequiredViewAsType(source, R.id.iv_paytype, "field 'ivPayType'", ImageView.class);
    target.ed_Pay = Utils.findRequiredViewAsType(source, R.id.edit_pay, "field 'ed_Pay'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_type, "method 'onClickEvent'");
    view2131231213 = view;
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
    PayCenterActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopName = null;
    target.kbKeyboardNumber = null;
    target.tvWallet = null;
    target.ivPayType = null;
    target.ed_Pay = null;

    view2131231213.setOnClickListener(null);
    view2131231213 = null;
  }
}

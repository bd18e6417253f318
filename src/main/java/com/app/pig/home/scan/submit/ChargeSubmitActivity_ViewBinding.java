/*
 * Binds the eight views of ChargeSubmitActivity to its annotated fields by looking up each id
 * under a root view, and clears them again on unbind. The one-argument constructor uses the
 * activity window's decor view as that root.
 */
package com.app.pig.home.scan.submit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.library.widget.TextViewDeleteLine;
import com.app.pig.R;

public class ChargeSubmitActivity_ViewBinding implements Unbinder {
  private ChargeSubmitActivity target;

  @UiThread
  public ChargeSubmitActivity_ViewBinding(ChargeSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife's Utils.findRequiredViewAsType fails when an id is missing or its view has another
   * type; the quoted field name is used in that error.
   */
  @UiThread
  public ChargeSubmitActivity_ViewBinding(ChargeSubmitActivity target, View source) {
    this.target = target;

    target.cbUserAgreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cbUserAgreement'", CheckBox.class);
    target.cbAuthorization = Utils.findRequiredViewAsType(source, R.id.cb_authorization, "field 'cbAuthorization'", CheckBox.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    target.tvAuthorzation = Utils.findRequiredViewAsType(source, R.id.tv_authorization, "field 'tvAuthorzation'", TextView.class);
    target.tvCostInfo = Utils.findRequiredViewAsType(source, R.id.tv_cost_info, "field 'tvCostInfo'", TextView.class);
    target.tvCashPledge = Utils.findRequiredViewAsType(source, R.id.tv_cash_pledge, "field 'tvCashPledge'", TextViewDeleteLine.class);
    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    target.ll_submit_btn = Utils.findRequiredViewAsType(source, R.id.ll_submit_btn, "field 'll_submit_btn'", LinearLayout.class);
  }

  /**
   * Works once: target is cleared first, so a second call throws, and each field is nulled so the
   * activity drops its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChargeSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbUserAgreement = null;
    target.cbAuthorization = null;
    target.tvUserAgreement = null;
    target.tvAuthorzation = null;
    target.tvCostInfo = null;
    target.tvCashPledge = null;
    target.tv_cost = null;
    target.ll_submit_btn = null;
  }
}

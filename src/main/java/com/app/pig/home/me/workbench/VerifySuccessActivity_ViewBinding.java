/*
 * Wires the tv_verify view of VerifySuccessActivity to its onClickEvent through a debouncing click
 * listener, and detaches that listener on unbind.
 */
package com.app.pig.home.me.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;

public class VerifySuccessActivity_ViewBinding implements Unbinder {
  private VerifySuccessActivity target;

  private View viewTvVerify;

  @UiThread
  public VerifySuccessActivity_ViewBinding(VerifySuccessActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifySuccessActivity_ViewBinding(final VerifySuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if tv_verify is absent; the text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_verify, "method 'onClickEvent'");
    viewTvVerify = view;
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
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
  }
}

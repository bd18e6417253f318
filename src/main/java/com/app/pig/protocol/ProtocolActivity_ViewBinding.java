/*
 * Connects ProtocolActivity's two view fields and its click handler to views found under a source
 * view. The one-argument constructor uses the activity window's decor view as that source. The
 * other looks up each id, assigns the fields and puts debouncing listeners on agree and quit that
 * forward to onClickEvent. unbind undoes all of this and may run only once.
 */
package com.app.pig.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProtocolActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which marks the bindings as cleared.
   */
  private ProtocolActivity target;

  /**
   * These views are kept so unbind can remove their listeners.
   */
  private View tvAgreeView;
  private View tvQuitView;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'loadingView'", AVLoadingIndicatorView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClickEvent'");
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onClickEvent'");
    tvQuitView = view;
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
    ProtocolActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.tvDescribe = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
  }
}

/*
 * Binds the password-setting screen's views to fields of SettingPassWordActivity and sends clicks
 * on the two eye icons and on tv_setting to its onClickEvent. The constructor looks up each
 * required view by id under the given root and casts it to the field's type. It keeps the three
 * clickable views in fields so that unbind can later detach their listeners. unbind may run only
 * once: it clears the target first, so a second call fails fast, and then nulls every bound field.
 */
package com.app.pig.home.me.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.library.widget.TextViewTimer;
import com.app.pig.R;

public class SettingPassWordActivity_ViewBinding implements Unbinder {
    private SettingPassWordActivity target;

    private View view2131231046;
    private View view2131231076;
    private View view2131231691;

    @UiThread
    public SettingPassWordActivity_ViewBinding(SettingPassWordActivity target) {
        // Uses the activity window's decor view as the lookup root, so each bound id must sit
        // somewhere in the activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPassWordActivity_ViewBinding(final SettingPassWordActivity target, View source) {
        this.target = target;

        View view;
        target.tvSendAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_send_auth_code, "field 'tvSendAuthCode'", TextViewTimer.class);
        target.edit_pay_password = Utils.findRequiredViewAsType(source, R.id.edit_pay_password, "field 'edit_pay_password'", AppCompatEditText.class);
        // Lookup and cast are two steps here because the same view serves both as a field and as a
        // click source, which is why the description string names both.
        view = Utils.findRequiredView(source, R.id.iv_pay_eye_status, "field 'iv_pay_eye_status' and method 'onClickEvent'");
        target.iv_pay_eye_status = Utils.castView(view, R.id.iv_pay_eye_status, "field 'iv_pay_eye_status'", AppCompatImageView.class);
        view2131231046 = view;
        // ButterKnife's DebouncingOnClickListener swallows rapid repeat clicks and then passes the
        // clicked view on, so onClickEvent can tell the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        target.edit_verify_password = Utils.findRequiredViewAsType(source, R.id.edit_verify_password, "field 'edit_verify_password'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_verify_eye_status, "field 'iv_verify_eye_status' and method 'onClickEvent'");
        target.iv_verify_eye_status = Utils.castView(view, R.id.iv_verify_eye_status, "field 'iv_verify_eye_status'", AppCompatImageView.class);
        view2131231076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        target.edit_auth_code = Utils.findRequiredViewAsType(source, R.id.edit_auth_code, "field 'edit_auth_code'", AppCompatEditText.class);
        // tv_setting gets a listener but no field, so this stored reference is the only way unbind
        // can reach it.
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClickEvent'");
        view2131231691 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingPassWordActivity target = this.target;
        // The target is nulled before any field is cleared, so a repeated unbind throws here
        // instead of failing partway through.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSendAuthCode = null;
        target.edit_pay_password = null;
        target.iv_pay_eye_status = null;
        target.edit_verify_password = null;
        target.iv_verify_eye_status = null;
        target.edit_auth_code = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the target
        // activity.
        view2131231046.setOnClickListener(null);
        view2131231046 = null;
        view2131231076.setOnClickListener(null);
        view2131231076 = null;
        view2131231691.setOnClickListener(null);
        view2131231691 = null;
    }
}

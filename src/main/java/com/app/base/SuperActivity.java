/*
 * Abstract base activity that fixes the start-up order for subclasses: layout from getLayoutView,
 * status bar styling, registration in ActUtil's activity list, bindView, ButterKnife binding, then
 * bindData. On destroy it cancels HTTP requests tagged with getHttpTag, removes itself from that
 * list and unbinds views.
 */
package com.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.library.toast.ToastCompat;
import com.app.library.utils.ActUtil;
import com.app.library.utils.StatusBarUtil;
import com.lzy.okgo.OkGo;

import timber.log.Timber;

public abstract class SuperActivity extends ActivityLifecycle {
    protected boolean mEnding;
    protected Bundle mBundle;
    private Unbinder mUnBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mEnding is already true, everything after super.onCreate is skipped and mUnBinder
        // stays null, which is why onDestroy checks it before unbinding.
        if (mEnding) {
            return;
        }
        setContentView(getLayoutView());
        initStatusBar();
        ActUtil.getInstance().addActivity(this);
        mBundle = savedInstanceState;
        // bindView runs before ButterKnife.bind, so ButterKnife-bound fields are still null inside
        // it; they are first usable in bindData.
        bindView(savedInstanceState);
        mUnBinder = ButterKnife.bind(this);
        bindData(mBundle);
    }

    protected abstract int getLayoutView();

    protected void initStatusBar() {
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
    }

    protected abstract void bindView(Bundle savedInstanceState);

    protected abstract void bindData(Bundle savedInstanceState);

    protected Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged with this class's simple name are cancelled, and two live instances
        // of one class share that tag.
        OkGo.getInstance().cancelTag(getHttpTag());
        ActUtil.getInstance().finishActivity(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    protected String getHttpTag() {
        return this.getClass().getSimpleName();
    }

    protected synchronized void showMessage(final CharSequence text) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // The toast is shown on ActUtil's current activity, not necessarily this one; when
                // called off the main thread, this work is posted to the main looper instead.
                ToastCompat.makeText(ActUtil.getInstance().currentActivity(), text, Toast.LENGTH_SHORT)
                        .show();
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            myRunnable.run();
        } else {
            mainHandler.post(myRunnable);
        }
    }

    protected synchronized void printLog(Object log) {
        Timber.d(getHttpTag() + "\t" + log);
    }
}

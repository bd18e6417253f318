/*
 * Abstract base fragment that splits setup across lifecycle callbacks. onCreateView inflates
 * getLayoutId and binds ButterKnife, onViewCreated passes the view to initUI, and
 * onActivityCreated calls initData, so views are bound before either hook runs. onDestroyView
 * unbinds and cancels HTTP requests tagged with getHttpTag.
 */
package com.app.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.library.toast.ToastCompat;
import com.lzy.okgo.OkGo;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Fragment基类
 */
public abstract class SuperFragment extends Fragment {

    protected Unbinder mUnBinder;
    protected Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mBundle is reassigned in three callbacks with the same saved state; it is null on a
        // fresh start.
        mBundle = savedInstanceState;
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBundle = savedInstanceState;
        initUI(view);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initUI(View view);

    protected abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = savedInstanceState;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
        // Cancellation happens when the view is destroyed, not the fragment, so a fragment kept on
        // the back stack loses its pending requests.
        OkGo.getInstance().cancelTag(getHttpTag());
    }

    protected String getHttpTag() {
        return this.getClass().getSimpleName();
    }

    protected void showMessage(CharSequence text) {
        // getContext returns null while the fragment is detached, so this is meant for use between
        // attach and detach.
        ToastCompat.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void printLog(Object log) {
        Timber.d(getHttpTag() + "\t" + log);
    }
}

/*
 * Builds each Toast from an application context rather than the caller's context; show only
 * forwards to the wrapped Toast.
 */
package com.app.library.toast;

import android.content.Context;
import android.widget.Toast;

import com.app.library.utils.ActUtil;

/**
 * Toast包装：没有可用的Activity（传入null）时改用Application显示
 */
public class ToastCompat {
    private final Toast mToast;

    private ToastCompat(Toast toast) {
        mToast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        // When context is null, ActUtil's application must already be set.
        Context ctx = context != null ? context : ActUtil.getInstance().getApplication();
        return new ToastCompat(Toast.makeText(ctx.getApplicationContext(), text, duration));
    }

    public void show() {
        mToast.show();
    }
}

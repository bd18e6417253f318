/*
 * Builds and shows an AlertDialog around a caller's view, with optional positive and negative
 * buttons whose taps go to ResultBack without closing the dialog. The buttons are first registered
 * with null listeners, and their click listeners are replaced after show, which stops the
 * automatic dismissal. Each callback receives the dialog so it can dismiss it.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

/**
 * 自定义内容的提示框；按钮不自动关闭弹框，由回调决定
 */
public class XDialog {
    private final Context mContext;

    public XDialog(Context context) {
        mContext = context;
    }

    /**
     * 显示弹框
     *
     * @param positive 确认按钮文字（为空不显示）
     * @param negative 取消按钮文字（为空不显示）
     */
    public void setView(View view, String positive, String negative, boolean cancelable, final ResultBack resultBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(view).setCancelable(cancelable);
        if (!TextUtils.isEmpty(positive)) {
            // A null listener is set here; the real handler is attached after show.
            builder.setPositiveButton(positive, null);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        // The buttons exist only after show; an omitted button returns null and is skipped.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPositive != null) {
            // resultBack must be non-null whenever a button is shown.
            btnPositive.setOnClickListener(v -> resultBack.onPositive(dialog));
        }
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnNegative != null) {
            btnNegative.setOnClickListener(v -> resultBack.onNegative(dialog));
        }
    }

    public interface ResultBack {
        void onPositive(AlertDialog dialog);

        void onNegative(AlertDialog dialog);
    }
}

/*
 * Requests runtime permission groups through AndPermission and reduces the outcome to a two-method
 * callback, dropping the list of granted or denied permissions. The single shared instance holds
 * no state.
 */
package com.app.library.permission;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 运行时权限申请（AndPermission）
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * groups is varargs, one array per permission group; nothing is requested until start() ends
     * the chain, after which exactly one of onGranted or onDenied is called.
     */
    public void requestPermission(Context context, final ICallBack callBack, String[]... groups) {
        AndPermission.with(context)
                .runtime()
                .permission(groups)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callBack.onGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callBack.onDenied();
                    }
                })
                .start();
    }

    public interface ICallBack {
        void onGranted();

        void onDenied();
    }
}

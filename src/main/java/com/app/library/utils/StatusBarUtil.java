/*
 * Makes an activity window draw a transparent status bar with the content laid out underneath it.
 * It also switches the status bar icons between dark and light by toggling a single system UI
 * flag. Both methods add to the window's existing system UI flags and keep the ones they do not
 * touch.
 */
package com.app.library.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and bar-background drawing enabled; otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The new flags are ORed into the existing ones, so other settings stay. LAYOUT_FULLSCREEN
        // places content under the bar, and LAYOUT_STABLE keeps the insets steady when bars
        // change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏深色文字
     */
    public static void darkMode(Activity activity) {
        darkMode(activity, true);
    }

    /**
     * @param dark true为深色文字图标，false为浅色
     */
    public static void darkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes: setting it gives dark icons and clearing it gives
        // light icons.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

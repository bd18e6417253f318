/*
 * Receives the view id of the tab BottomBar selects, such as R.id.tab_one.
 */
package com.app.navbar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}

// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), served only for androidx: the view shown while pulling down and refreshing.
package com.scwang.smart.refresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshHeader {
    @NonNull
    View getView();

    void setPrimaryColors(@ColorInt int... colors);
}

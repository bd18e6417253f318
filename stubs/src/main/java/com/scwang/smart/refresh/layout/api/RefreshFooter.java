// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), served only for androidx: the view shown while pulling up and loading more.
package com.scwang.smart.refresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshFooter {
    @NonNull
    View getView();

    void setPrimaryColors(@ColorInt int... colors);
}

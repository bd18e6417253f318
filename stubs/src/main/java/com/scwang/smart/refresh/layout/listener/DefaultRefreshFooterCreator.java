// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), served only for androidx: makes the default footer of every layout.
package com.scwang.smart.refresh.layout.listener;

import android.content.Context;
import android.support.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}

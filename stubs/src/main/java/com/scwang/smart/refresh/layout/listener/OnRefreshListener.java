// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), served only for androidx: listener.
package com.scwang.smart.refresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}

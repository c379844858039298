// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener), written for this project from its callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Pull-down refresh callback, with the 1.x layout type. */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}

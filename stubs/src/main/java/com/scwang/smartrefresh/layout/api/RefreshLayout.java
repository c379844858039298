// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

/** The 1.x name of the served 2.x kernel's refresh layout interface. */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}

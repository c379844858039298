// Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh.layout.constant), written for this project from its callers.
package com.scwang.smartrefresh.layout.constant

/** The 1.x name of the served 2.x kernel's state enum, which the 1.x layout's getState() returns. */
typealias RefreshState = com.scwang.smart.refresh.layout.constant.RefreshState

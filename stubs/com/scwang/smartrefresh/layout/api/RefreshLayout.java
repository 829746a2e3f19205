package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's layout interface (SmartRefreshLayout 1.x is not served). */
public interface RefreshLayout {
}

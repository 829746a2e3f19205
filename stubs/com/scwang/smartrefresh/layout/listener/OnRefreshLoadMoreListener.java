package com.scwang.smartrefresh.layout.listener;

/** Stand-in for SmartRefreshLayout 1.x's combined listener (SmartRefreshLayout 1.x is not served). */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}

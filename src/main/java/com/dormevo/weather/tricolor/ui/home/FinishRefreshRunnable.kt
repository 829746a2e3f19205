/*
 * Wraps SmartRefreshLayout.finishRefresh in a Runnable so it can be posted or scheduled later.
 */
package com.dormevo.weather.tricolor.ui.home

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FinishRefreshRunnable(private val refreshLayout: SmartRefreshLayout) : Runnable {

    override fun run() {
        refreshLayout.finishRefresh()
    }
}

package com.dormevo.weather.tricolor.ui.ring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of RingFragment's load of the list of the selected column (p/q_colres). It is launched on
 * Dispatchers.IO; loadColumnList touches views and adapters, so it runs on the main thread.
 */
class GetDataListBlock(private val fragment: RingFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { fragment.loadColumnList() }
    }
}

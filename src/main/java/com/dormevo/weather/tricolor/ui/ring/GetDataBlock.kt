package com.dormevo.weather.tricolor.ui.ring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of RingFragment's load of the sub-columns (p/q_col_sub). It is launched on
 * Dispatchers.IO; loadColumnSub touches views and adapters, so it runs on the main thread.
 */
class GetDataBlock(private val fragment: RingFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { fragment.loadColumnSub() }
    }
}

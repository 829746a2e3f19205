package com.dormevo.weather.tricolor.ui.ring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of one of RingFragment's loads. It is launched on Dispatchers.IO; the loads touch
 * views and adapters, so the load runs on the main thread.
 */
open class MainThreadBlock(private val load: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { load() }
    }
}

/** The sub-columns (p/q_col_sub). */
class GetDataBlock(fragment: RingFragment) : MainThreadBlock({ fragment.loadColumnSub() })

/** The list of the selected column (p/q_colres). */
class GetDataListBlock(fragment: RingFragment) : MainThreadBlock({ fragment.loadColumnList() })

/** The hot keywords (p/q_skw). */
class GetRmssListBlock(fragment: RingFragment) : MainThreadBlock({ fragment.loadRmssList() })

/** The search results (p/search). */
class GetSearchListBlock(fragment: RingFragment) : MainThreadBlock({ fragment.loadSearchList() })

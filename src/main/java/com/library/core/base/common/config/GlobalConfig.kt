package com.library.core.base.common.config

/**
 * Where the application registers its helpers at start; nothing in the app reads one back, so
 * none is kept.
 */
object GlobalConfig {

    fun register(helper: Any) {
    }
}

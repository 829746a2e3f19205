package com.library.core.base.common.config

/**
 * Holds the helpers registered at application start, one per class.
 */
object GlobalConfig {
    private val helpers = mutableMapOf<Class<*>, Any>()

    @JvmStatic
    fun register(helper: Any) {
        helpers[helper.javaClass] = helper
    }
}

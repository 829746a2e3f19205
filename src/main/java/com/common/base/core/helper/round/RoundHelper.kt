package com.common.base.core.helper.round

/**
 * The rounded-view helper the application registers with GlobalConfig at start.
 */
class RoundHelper

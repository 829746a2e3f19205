package com.dormevo.weather.tricolor.bean

/**
 * Body of the update-config request.
 */
class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/*
 * Nullable holder for a protocol's type, channel, URL and app source.
 */
package com.dormevo.weather.tricolor.bean

class AgreementqConfig {
    var protocolType: Int? = null
    var channel: String? = null
    var protocolUrl: String? = null
    var appSource: String? = null
}

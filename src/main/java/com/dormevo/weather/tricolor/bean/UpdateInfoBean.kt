package com.dormevo.weather.tricolor.bean

/**
 * The version record parsed from UpdateBean.configValue.
 */
class UpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}

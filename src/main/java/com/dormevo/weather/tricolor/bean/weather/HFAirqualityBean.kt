package com.dormevo.weather.tricolor.bean.weather

/**
 * Current air quality of the HF side; date is ISO-8601 with offset.
 */
class HFAirqualityBean {
    var index: Int = 0
    var date: String? = null
    var particulateMatter2_5: Int = 0
    var particulateMatter10: Int = 0
    var sulfurDioxide: Int = 0
    var nitrogenDioxide: Int = 0
    var ozone: Int = 0
    var carbonMonoxide: Int = 0
}

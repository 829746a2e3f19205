package com.dormevo.weather.tricolor.bean.weather

/**
 * Daily forecast of the HF side, today first.
 */
class HFForecastsDailyBean {
    var dailyForecasts: List<DailyForecastsBean>? = null

    /**
     * One day; dates are ISO-8601 with offset, temperatures in Fahrenheit.
     */
    class DailyForecastsBean {
        var date: String? = null
        var sun: SunBean? = null
        var day: DayBean? = null
        var night: DayBean? = null
        var temperature: TemperatureBean? = null
    }

    class SunBean {
        var rise: String? = null
        var set: String? = null
    }

    class DayBean {
        var icon: Int? = null
        var iconPhrase: String? = null
    }

    class TemperatureBean {
        var minimum: ValueBean? = null
        var maximum: ValueBean? = null
    }

    class ValueBean {
        var value: Double = 0.0
    }
}

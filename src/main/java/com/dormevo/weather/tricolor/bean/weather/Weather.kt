package com.dormevo.weather.tricolor.bean.weather

/**
 * Weather of one city. weatherProvider says which side is filled: "moji" (mojiData) or "hf" (hfData).
 */
class Weather {
    var weatherProvider: String? = null
    var mojiData: MojiData? = null
    var hfData: HFData? = null
}

/**
 * Moji side. forecast starts with yesterday; liveIndex maps a date to that day's indices.
 */
class MojiData {
    var condition: MojiConditionBean? = null
    var forecast: List<MojiForecastBean>? = null
    var hourly: List<MojiHourlyBean>? = null
    var aqi: MojiAqiBean? = null
    var aqiForecast: List<MojiAqiForecastBean>? = null
    var liveIndex: Map<String, List<MojiLiveIndexBean>>? = null
}

/**
 * Current conditions; times are "yyyy-MM-dd HH:mm:ss", icon is a Moji condition code.
 */
class MojiConditionBean {
    var icon: String? = null
    var temp: String? = null
    var condition: String? = null
    var updatetime: String? = null
    var sunRise: String? = null
    var sunSet: String? = null
    var windLevel: String? = null
    var windDir: String? = null
    var humidity: String? = null
    var pressure: String? = null
    var uvi: String? = null
}

/**
 * One hour of the Moji forecast; hour is "HH", icon a Moji condition code.
 */
class MojiHourlyBean {
    var hour: String? = null
    var temp: String? = null
    var condition: String? = null
    var icon: String? = null
    var windDir: String? = null
    var windLevel: String? = null
}

/**
 * HF side; times are ISO-8601 with offset, temperatures of the daily forecast in Fahrenheit.
 */
class HFData {
    var currentconditions: List<HFRealTimeBean>? = null
    var forecastsDaily: HFForecastsDailyBean? = null
    var airQuality: HFAirqualityBean? = null
    var airQuality24h: List<HFAirquality1dayBean>? = null
    var indices: List<HFIndicesBean>? = null
}

/**
 * Current conditions of the HF side; temperature.metric.value is in Celsius.
 */
class HFRealTimeBean {
    var weatherIcon: Int = 0
    var weatherText: String? = null
    var localObservationDateTime: String? = null
    var temperature: Temperature? = null

    class Temperature {
        var metric: Metric? = null
    }

    class Metric {
        var value: Double? = null
    }
}

/*
 * Maps air-quality readings, pollutant concentrations, wind-direction codes and weather codes from
 * two providers, "moji" and "hf", to Chinese labels, colors and drawable resource ids.
 * setDesktopWeather is the one stateful path. It fills the shared conditionBean and forecast
 * fields from a Weather object using the icon mappers and isDay, then stores both as JSON under
 * the MMKV key "weather_manager". getDesktopWeather reads that key back, so it yields null until
 * setDesktopWeather has stored something. The other functions are fixed lookups on value bands or
 * codes.
 */
package com.dormevo.weather.tricolor.util

import android.graphics.Color
import android.text.TextUtils
import com.dormevo.weather.tricolor.bean.ConditionBean
import com.dormevo.weather.tricolor.bean.DesktopWeatherBean
import com.dormevo.weather.tricolor.bean.ForecastBean
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * A Kotlin object has a single instance, so the two fields below are shared by every caller in the
 * process.
 */
object YXWeatherTools {
    /**
     * Current-conditions snapshot built by setDesktopWeather. Each "moji" or "hf" call replaces it
     * with a new ConditionBean before filling it, and the save step at the end of that method
     * reads it.
     */
    @JvmField
    var conditionBean: ConditionBean? = null
    /**
     * Daily forecast entries built by setDesktopWeather. Each "moji" or "hf" call resets it to an
     * empty list, then adds four entries when the provider list has data.
     */
    @JvmField
    var forecast: MutableList<ForecastBean>? = null

    /**
     * Walks the AQI bands in ascending order. For example, 120 falls in 101..150 and gives "轻度"
     * when type is 1, or "轻度污染" otherwise. Zero and negative values land in the first band, and
     * values above 100000 give "其他".
     */
    @JvmStatic
    fun getAirQualityText(aqi: Int, type: Int? = 0): String {
        return if (aqi <= 50) {
            "优"
        } else if (51 <= aqi && 100 >= aqi) {
            "良"
        } else if (101 <= aqi && 150 >= aqi) {
            // Only type exactly 1 selects the short label. Null, the default 0 and any other value
            // all give the long label.
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (151 <= aqi && 200 >= aqi) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (201 <= aqi && 300 >= aqi) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (301 <= aqi && 500 >= aqi) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else if (501 <= aqi && 100000 >= aqi) {
            "爆表"
        } else {
            "其他"
        }
    }

    /**
     * Same band edges as getAirQualityText up to 300, with every value above 300 sharing one
     * color. For example, aqi 160 falls in 151..200 and returns the color parsed from "#E42324".
     */
    @JvmStatic
    fun getAqiIndexColor(aqi: Int): Int {
        if (aqi <= 50) {
            return Color.parseColor("#2BE683")
        } else if (51 <= aqi && 100 >= aqi) {
            return Color.parseColor("#F8D800")
        } else if (101 <= aqi && 150 >= aqi) {
            return Color.parseColor("#FE9250")
        } else if (151 <= aqi && 200 >= aqi) {
            return Color.parseColor("#E42324")
        } else if (201 <= aqi && 300 >= aqi) {
            return Color.parseColor("#9F44D3")
        } else if (300 < aqi) {
            return Color.parseColor("#982E2C")
        }
        return Color.parseColor("#2BE683")
    }

    /**
     * Uses the same band edges as getAqiIndexColor(Int) with a different palette. For example, aqi
     * 75 returns the color parsed from "#A98C12".
     */
    fun getAqiIndexColor2(aqi: Int): Int {
        if (aqi <= 50) {
            return Color.parseColor("#14A574")
        } else if (51 <= aqi && 100 >= aqi) {
            return Color.parseColor("#A98C12")
        } else if (101 <= aqi && 150 >= aqi) {
            return Color.parseColor("#CF710F")
        } else if (151 <= aqi && 200 >= aqi) {
            return Color.parseColor("#D73735")
        } else if (201 <= aqi && 300 >= aqi) {
            return Color.parseColor("#793388")
        } else if (300 < aqi) {
            return Color.parseColor("#AC2B55")
        }
        return Color.parseColor("#11D593")
    }

    /**
     * Matches only the long labels. The short forms that getAirQualityText returns for type 1,
     * such as "轻度", fall to the else branch, which shares its color with "严重污染".
     */
    fun getAqiIndexColor(text: String): Int {
        when (text) {
            "优" -> {
                return Color.parseColor("#49C628")
            }
            "良" -> {
                return Color.parseColor("#F8D800")
            }
            "轻度污染" -> {
                return Color.parseColor("#FE9250")
            }
            "中度污染" -> {
                return Color.parseColor("#E42324")
            }
            "重度污染" -> {
                return Color.parseColor("#9F44D3")
            }
            "严重污染" -> {
                return Color.parseColor("#812525")
            }
            else -> {
                return Color.parseColor("#812525")
            }
        }
    }

    // returns drawable resource ids
    @JvmStatic
    fun getAqiIndexBg(aqi: Int): Int {
        // Uses the same bands as getAqiIndexColor(Int) and returns a fixed drawable id per band.
        // For example, aqi 120 returns the id in the 101..150 branch.
        if (aqi <= 50) {
            return 2131230922
        } else if (51 <= aqi && 100 >= aqi) {
            return 2131230925
        } else if (101 <= aqi && 150 >= aqi) {
            return 2131230924
        } else if (151 <= aqi && 200 >= aqi) {
            return 2131230921
        } else if (201 <= aqi && 300 >= aqi) {
            return 2131230920
        } else if (300 < aqi) {
            return 2131230923
        }
        return 2131230922
    }

    // returns drawable resource ids
    @JvmStatic
    fun getMojiWeatherIcon(weatherType: Int): Int {
        // Maps a moji condition code to an icon id. Several codes share one id: 18 and 32, 13 and
        // 34, 20 and 36, 29 and 35, 45 and 46. Codes with no branch, such as 11, 12, 21 to 28, 37
        // to 43, or anything above 46, return the default id.
        when (weatherType) {
            0 -> return 2131558473
            1 -> return 2131558500
            2 -> return 2131558502
            3 -> return 2131558503
            4 -> return 2131558483
            5 -> return 2131558484
            6 -> return 2131558485
            7 -> return 2131558487
            8 -> return 2131558488
            9 -> return 2131558489
            10 -> return 2131558490
            13 -> return 2131558475
            14 -> return 2131558491
            15 -> return 2131558495
            16 -> return 2131558492
            17 -> return 2131558493
            18 -> return 2131558477
            19 -> return 2131558494
            20 -> return 2131558478
            29, 35 -> return 2131558479
            30 -> return 2131558481
            31 -> return 2131558501
            32 -> return 2131558477
            33 -> return 2131558504
            34 -> return 2131558475
            36 -> return 2131558478
            44 -> return 2131558498
            45, 46 -> return 2131558482
            else -> return 2131558499
        }
    }

    // returns drawable resource ids
    @JvmStatic
    fun getHFWeatherIcon(weatherType: Int): Int {
        // Maps an hf icon code to the same set of drawable ids used by getMojiWeatherIcon. For
        // example, hf codes 1 and 30 give the id that moji code 0 gives, and hf 8 and 31 match
        // moji 2. Codes with no branch, such as 9, 10, 27, 28 or 42, return the default id.
        when (weatherType) {
            30->
                return 2131558473

            31->
                return 2131558502

            1 ->
                return 2131558473

            2, 3, 4,5 ->
                return 2131558486

            6 ->
                return 2131558500

            7 ->
                return 2131558501

            8 ->
                return 2131558502

            11 ->
                return 2131558482
            12 ->
                return 2131558503

            13, 16 ->
                return 2131558504

            14, 17 ->
                return 2131558474

            15 ->
                return 2131558483

            18 ->
                return 2131558497

            19, 20, 21,23 ->
                return 2131558491

            22 ->
                return 2131558492

            24 ->
                return 2131558495
            25, 26 ->
                return 2131558494

            29 ->
                return 2131558485
            32 ->
                return 2131558480
            33 ->
                return 2131558481
            34 ->
                return 2131558496
            35, 36, 37,38 ->
                return 2131558500
            39 ->
                return 2131558503
            40 ->
                return 2131558474
            41 ->
                return 2131558483
            43 ->
                return 2131558475
            44 ->
                return 2131558476


            else -> return 2131558499
        }
    }

    /**
     * Same ladder as getAirQualityText with O3 thresholds 160, 200, 300, 400, 800 and 1200. For
     * example, 350 falls in 301..400 and gives "中度污染", or "中度" when type is 1.
     */
    fun getO3Status(value: Int, type: Int? = 0): String {
        return if (value <= 160) {
            "优"
        } else if (161 <= value && 200 >= value) {
            "良"
        } else if (201 <= value && 300 >= value) {
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (301 <= value && 400 >= value) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (401 <= value && 800 >= value) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (801 <= value && 1200 >= value) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else {
            "优"
        }
    }

    /**
     * NO2 thresholds are 100, 200, 700, 1200, 2340 and 3840. For example, 900 falls in 701..1200
     * and gives "中度污染", or "中度" when type is 1.
     */
    fun getNo2Status(value: Int, type: Int? = 0): String {
        return if (value <= 100) {
            "优"
        } else if (101 <= value && 200 >= value) {
            "良"
        } else if (201 <= value && 700 >= value) {
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (701 <= value && 1200 >= value) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (1201 <= value && 2340 >= value) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (2341 <= value && 3840 >= value) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else {
            "优"
        }
    }

    /**
     * SO2 thresholds are 50, 150, 475, 800, 1600 and 2100. For example, 500 falls in 476..800 and
     * gives "中度污染".
     */
    fun getSo2Status(value: Int, type: Int? = 0): String {
        return if (value <= 50) {
            "优"
        } else if (51 <= value && 150 >= value) {
            "良"
        } else if (151 <= value && 475 >= value) {
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (476 <= value && 800 >= value) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (801 <= value && 1600 >= value) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (1601 <= value && 2100 >= value) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else {
            "优"
        }
    }

    /**
     * CO thresholds are 5, 10, 35, 60, 90 and 150, on integer input. For example, 8 falls in 6..10
     * and gives "良", and 40 gives "中度污染".
     */
    fun getCOStatus(value: Int, type: Int? = 0): String {
        return if (value <= 5) {
            "优"
        } else if (6 <= value && 10 >= value) {
            "良"
        } else if (11 <= value && 35 >= value) {
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (36 <= value && 60 >= value) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (61 <= value && 90 >= value) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (91 <= value && 150 >= value) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else {
            "优"
        }
    }

    /**
     * PM2.5 thresholds are 35, 75, 115, 150, 250 and 500. For example, 80 falls in 76..115 and
     * gives "轻度污染", or "轻度" when type is 1.
     */
    fun getPM2_5Status(value: Int, type: Int? = 0): String {
        return if (value <= 35) {
            "优"
        } else if (36 <= value && 75 >= value) {
            "良"
        } else if (76 <= value && 115 >= value) {
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (116 <= value && 150 >= value) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (151 <= value && 250 >= value) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (251 <= value && 500 >= value) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else {
            "优"
        }
    }

    /**
     * PM10 thresholds are 50, 150, 250, 350, 420 and 600. For example, 300 falls in 251..350 and
     * gives "中度污染".
     */
    fun getPM10Status(value: Int, type: Int? = 0): String {
        return if (value <= 50) {
            "优"
        } else if (51 <= value && 150 >= value) {
            "良"
        } else if (151 <= value && 250 >= value) {
            if (type != null) {
                if (type == 1) "轻度" else "轻度污染"
            } else {
                "轻度污染"
            }
        } else if (251 <= value && 350 >= value) {
            if (type != null) {
                if (type == 1) "中度" else "中度污染"
            } else {
                "中度污染"
            }
        } else if (351 <= value && 420 >= value) {
            if (type != null) {
                if (type == 1) "重度" else "重度污染"
            } else {
                "重度污染"
            }
        } else if (421 <= value && 600 >= value) {
            if (type != null) {
                if (type == 1) "严重" else "严重污染"
            } else {
                "严重污染"
            }
        } else {
            "优"
        }
    }

    /**
     * Matching is exact and case-sensitive. Three-letter directions collapse to their nearest
     * two-letter label, so "NNE" and "ENE" both give "东北".
     */
    fun getWindDir(windDir: String): String {
        when (windDir) {
            "N" -> {
                return "北"
            }
            "E" -> {
                return "东"
            }
            "S" -> {
                return "南"
            }
            "W" -> {
                return "西"
            }
            "NE" -> {
                return "东北"
            }
            "SE" -> {
                return "东南"
            }
            "SW" -> {
                return "西南"
            }
            "NW" -> {
                return "西北"
            }
            "Whirlwind" -> { //旋转
                return "旋转"
            }
            "Calm" -> { //微风
                return "微"
            }
            "ENE" -> {//东北偏东
                return "东北"
            }
            "ESE" -> {//东南偏东
                return "东南"
            }
            "NNE" -> {//东北偏北
                return "东北"
            }
            "SSE" -> {//东南偏南
                return "东南"
            }
            "SSW" -> {//西南偏南
                return "西南"
            }
            "NNW" -> {//西北偏北
                return "西北"
            }
            "WNW" -> {//西北偏西
                return "西北"
            }
            "WSW" -> {//西南偏西
                return "西南"
            }
            else -> {
                // Any unlisted code, including lowercase forms such as "n", yields an empty
                // string.
                return ""
            }
        }
    }

    /**
     * Parses all three strings with the same pattern through YXDateUtils.strToDate and compares
     * their epoch milliseconds. If any string is null or empty, it returns false without parsing.
     */
    fun isDay(sunRise: String?, sunSet: String?, currentTime: String?, style: String): Boolean {
        var isDay = false
        if (!TextUtils.isEmpty(sunRise) && !TextUtils.isEmpty(sunSet) && !TextUtils.isEmpty(
                currentTime
            )) {
            val sunRiseDate: Date = YXDateUtils.strToDate(sunRise, style)
            val sunSetDate: Date = YXDateUtils.strToDate(sunSet, style)
            val currentDate: Date = YXDateUtils.strToDate(currentTime, style)
            // The range is half-open. A time equal to sunrise counts as day, while a time equal to
            // sunset counts as night.
            if (currentDate.time in sunRiseDate.time until sunSetDate.time) {
                isDay = true
            }
        }
        return isDay
    }

    /**
     * Each provider branch rebuilds conditionBean and forecast, then the shared tail stores them
     * together. A null weather returns before any field is touched, so the previously saved
     * snapshot stays as it was.
     */
    fun setDesktopWeather(weather: Weather? = null, cityName: String = "", location: Boolean = false) {
        if (weather == null) return
        when (weather.weatherProvider) {
            "moji" -> {
                conditionBean = ConditionBean()
                if (weather.mojiData?.condition != null) {
                    conditionBean?.address = cityName
                    // The moji icon string must be non-null and parse as an integer, otherwise !!
                    // or toInt throws before anything is saved.
                    conditionBean?.weatherIcon =
                        getMojiWeatherIcon(weather.mojiData?.condition?.icon!!.toInt())
                    conditionBean?.temp = weather.mojiData?.condition?.temp + "°"
                    conditionBean?.weatherText = weather.mojiData?.condition?.condition
                    // Builds the label as a month-day date, a space, the weekday, a space, the
                    // hour and minute, then "更新". The time part re-parses updatetime with the
                    // "yyyy-MM-dd HH:mm:ss" pattern.
                    conditionBean?.time =
                        YXDateUtil.getWeatherDate(
                            weather.mojiData?.condition?.updatetime,
                            "MM月dd日"
                        ) + " " +
                                YXDateUtils.getWeekDay(weather.mojiData?.condition?.updatetime) + " " +
                                YXDateUtils.dateToStr(
                                    YXDateUtils.strToDate(
                                        weather.mojiData?.condition?.updatetime,
                                        "yyyy-MM-dd HH:mm:ss"
                                    ), "HH:mm"
                                ) + "更新"
                }

                // The let is called without ?., so the block runs even when the forecast list is
                // null. Because of this, the shared forecast is reset every time, and
                // isNullOrEmpty guards the loop.
                weather.mojiData?.forecast.let {
                    forecast = mutableListOf()
                    if (!it.isNullOrEmpty()) {
                        // subList(2, 6) takes indices 2 through 5, which is four days, so the
                        // provider list must hold at least six entries. condition must be non-null
                        // here because of the !! on its sunrise and sunset.
                        it.subList(2, 6).forEach { dayForecast ->
                            val bean = ForecastBean()
                            // Compares each day's updatetime against the current condition's
                            // sunrise and sunset to choose between the day and night condition
                            // codes.
                            if (isDay(
                                    weather.mojiData?.condition!!.sunRise,
                                    weather.mojiData?.condition!!.sunSet,
                                    dayForecast.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                            ) {
                                // An empty or null condition id becomes code 0, which
                                // getMojiWeatherIcon maps to its first branch.
                                val conditionIcon =
                                    if (TextUtils.isEmpty(dayForecast.conditionIdDay)) 0 else dayForecast.conditionIdDay!!.toInt()
                                bean.weatherIcon = getMojiWeatherIcon(conditionIcon)
                            } else {
                                val conditionIcon =
                                    if (TextUtils.isEmpty(dayForecast.conditionIdNight)) 0 else dayForecast.conditionIdNight!!.toInt()
                                bean.weatherIcon = getMojiWeatherIcon(conditionIcon)
                            }
                            // With tempNight "12" and tempDay "20", the result is "12～20°". The
                            // degree sign is attached only to the day value.
                            bean.temp =
                                if (TextUtils.isEmpty(dayForecast.tempNight)) "0" else dayForecast.tempNight + "～" +
                                        (if (TextUtils.isEmpty(dayForecast.tempDay)) "0" else dayForecast.tempDay + "°")
                            bean.time =
                                YXDateUtil.getWeatherDate(dayForecast.predictDate, "MM月dd日")
                            forecast?.add(bean)
                        }
                    }
                }
            }
            "hf" -> {
                conditionBean = ConditionBean()
                weather.hfData?.currentconditions?.let { list ->
                    if (list.isNotEmpty()) {
                        conditionBean?.address = cityName
                        // Only the first current-conditions entry is used. An empty list leaves
                        // the new ConditionBean unfilled.
                        val hfRealTimeBean = list[0]
                        conditionBean?.weatherIcon = getHFWeatherIcon(hfRealTimeBean.weatherIcon)
                        // toInt truncates toward zero, so a metric value of 23.7 is shown as
                        // "23°".
                        conditionBean?.temp =
                            hfRealTimeBean.temperature?.metric?.value?.toInt().toString() + "°"
                        conditionBean?.weatherText = hfRealTimeBean.weatherText
                        conditionBean?.time =
                            YXDateUtil.getWeatherDate(
                                hfRealTimeBean.localObservationDateTime,
                                "MM月dd日"
                            ) + " " +
                                    YXDateUtils.getWeekDay(hfRealTimeBean.localObservationDateTime) + " " +
                                    YXDateUtils.dateToStr(
                                        YXDateUtils.strToDate(
                                            hfRealTimeBean.localObservationDateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    ) + "更新"
                    }
                }

                // The list is reset before the let, so a missing dailyForecasts still leaves an
                // empty forecast to be saved.
                forecast = mutableListOf()
                weather.hfData?.forecastsDaily?.dailyForecasts.let {
                    if (!it.isNullOrEmpty()) {
                        // subList(1, 5) takes indices 1 through 4, so at least five daily entries
                        // are needed.
                        it.subList(1, 5).forEach { dailyForecast ->
                            val bean = ForecastBean()
                            // The day or night icon is chosen by isDay on the forecast date
                            // against that day's own sunrise and sunset. The chosen icon code must
                            // be non-null because of the !!.
                            bean.weatherIcon = getHFWeatherIcon(
                                if (isDay(
                                        dailyForecast.sun?.rise,
                                        dailyForecast.sun?.set,
                                        dailyForecast.date,
                                        "yyyy-MM-dd'T'HH:mm:ssXXX"
                                    )
                                ) dailyForecast.day?.icon!! else dailyForecast.night?.icon!!
                            )
                            val value = dailyForecast.temperature?.minimum?.value
                            // Converts Fahrenheit to Celsius and truncates the result. For
                            // example, a minimum of 50 gives (50 − 32) / 1.8 = 10, and a maximum
                            // of 77 gives 25, producing "10～25°".
                            bean.temp = ((value!! - 32) / 1.8).toInt().toString() +
                                    "～" +
                                    ((dailyForecast.temperature?.maximum?.value!! - 32) / 1.8).toInt().toString()+"°"
                            bean.time = YXDateUtil.getWeatherDate(dailyForecast.date, "MM月dd日")
                            forecast?.add(bean)
                        }
                    }
                }
            }
        }
        // Runs after either branch. It relies on conditionBean having been assigned, either in
        // this call or an earlier one.
        conditionBean!!.isLocation = location
        val desktopWeather = DesktopWeatherBean()
        desktopWeather.condition = conditionBean
        desktopWeather.forecast = forecast
        // Overwrites the previous snapshot under the same key that getDesktopWeather reads.
        YXMmkvUtil.set("weather_manager", Gson().toJson(desktopWeather))
    }

    /**
     * A missing or empty stored string yields null. Otherwise Gson rebuilds the condition and
     * forecast list that setDesktopWeather saved.
     */
    fun getDesktopWeather(): DesktopWeatherBean? {
        val string = YXMmkvUtil.getString("weather_manager")
        return if (TextUtils.isEmpty(string)) null else Gson().fromJson<DesktopWeatherBean>(
            string,
            object : TypeToken<DesktopWeatherBean>() {}.type
        )
    }

    /**
     * Uses the same band edges as getAqiIndexColor(Int), so every integer gets one of six advice
     * texts. For example, 180 falls in 151..200.
     */
    fun getAqiTipContent(aqi: Int): String {
        if (aqi <= 50) {
            return "空气质量令人满意，基本无空气污染，各类人群可正常活动"
        } else if (51 <= aqi && 100 >= aqi) {
            return "敏感人群应避免户外活动，以免出现呼吸道症状"
        } else if (101 <= aqi && 150 >= aqi) {
            return "对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状"
        } else if (151 <= aqi && 200 >= aqi) {
            return "不健康，进一步加剧敏感人群症状，可能对一般人群心脏，呼吸系统有影响"
        } else if (201 <= aqi && 300 >= aqi) {
            return "非常不健康，一般人群会受到显著影响。敏感人群运动耐受度严重降低，所有人应该留在室内并减少户外活动"
        } else if (300 < aqi) {
            return "健康人群运动耐受力降低，有明显强烈症状，建议儿童、老年人和病人应当留在室内，一般人群应避免户外活动"
        }
        return ""
    }

}

/*
 * Shows one life-index entry in a centred dialog that can be dismissed: its name and status, icon,
 * description and city, plus today's weather line. onCreate inflates the layout and then calls
 * initView, which binds the views and fills them from the constructor arguments. The daily
 * forecast list is read at index 0, with its Fahrenheit temperatures converted to Celsius. The
 * other forecast list is read at index 1; it is applied second, so it overwrites the weather line
 * when both lists are given. Tapping the root layout dismisses the dialog.
 */
package com.dormevo.weather.tricolor.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dormevo.weather.tricolor.bean.LiveIndexBean
import com.dormevo.weather.tricolor.bean.weather.HFForecastsDailyBean
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean

import com.dormevo.weather.tricolor.R

class LiveIndexDialog(val activity: Activity, val city: String? = null, val liveBean: LiveIndexBean? = null,
                      val DailyForecasts: List<HFForecastsDailyBean.DailyForecastsBean>? = null, val forecast: MutableList<MojiForecastBean>? = null)
    : Dialog(activity, R.style.weatherDialog) {

    /**
     * These views are assigned only in initView, so the setters below must not run before
     * onCreate.
     */
    lateinit var tvName : TextView
    lateinit var tvWeather : TextView
    lateinit var tvTem : TextView
    lateinit var ivIndex : ImageView
    lateinit var tvCity : TextView
    lateinit var tvDesc : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_index)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun setTodayTem(tem: String) {
        tvTem.text = tem
    }

    private fun setTodayWeather(weather: String) {
        tvWeather.text = weather
    }

    private fun initView() {
        tvName = findViewById<TextView>(R.id.tv_title)
        tvWeather = findViewById<TextView>(R.id.tv_weather)
        tvTem = findViewById<TextView>(R.id.tv_tem)
        ivIndex = findViewById<ImageView>(R.id.iv_index)
        tvCity = findViewById<TextView>(R.id.tv_city)
        tvDesc = findViewById<TextView>(R.id.tv_desc)
        findViewById<View>(R.id.ll_index_root).setOnClickListener(ClickListener())
        val name = String.format(liveBean?.name + "：" + liveBean?.status)
        tvName.text = name
        // liveBean and its resource are required here; if either is null this line throws, even
        // though the parameter is nullable.
        ivIndex.setImageResource(liveBean!!.resource!!)
        tvDesc.text = liveBean.infro
        tvCity.text = city

        DailyForecasts?.let {
            setTodayWeather(it[0].day!!.iconPhrase!!)
            // Fahrenheit to Celsius
            val lowTemp = (((it[0].temperature!!.minimum!!.value - 32) / 1.8).toInt()).toString()
            val highTemp = (((it[0].temperature!!.maximum!!.value - 32) / 1.8).toInt()).toString()
            setTodayTem(lowTemp + "～" + highTemp + "°")
        }

        forecast?.let {
            // This list needs at least two entries, since a list of one throws here.
            setTodayWeather(it[1].conditionDay!!)
            setTodayTem(it[1].tempNight + "～" + it[1].tempDay!! + "°")
        }
    }

    internal inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_index_root -> this@LiveIndexDialog.dismiss()
            }
        }
    }
}

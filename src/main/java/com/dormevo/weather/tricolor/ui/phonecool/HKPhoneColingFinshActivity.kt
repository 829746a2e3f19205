/*
 * Shows the result screen at the end of the cooling flow, with behaviour chosen by the "type"
 * extra. When type is 0 it shows a fixed "nothing to optimise" message, and the back icon always
 * just finishes. Each battery event from REBatteryViewModel redraws the percent text, the circle,
 * the wave and a banded battery icon. When type is non-zero, each event also writes a cooling
 * figure into tv_tem that is picked at random from AppConfig size.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.config.AppConfig
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import java.util.Random

class HKPhoneColingFinshActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return 2131492897
    }

    override fun initView(savedInstanceState: Bundle?) {
        YXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // A missing extra also reads as 0. HKPhoneCoolingActivity sends 0 after its short
        // recently-cooled path and 1 after a full run.
        if (intent.getIntExtra("type", 0)==0){
            findViewById<TextView>(R.id.tv_tip).visibility=View.GONE
            findViewById<TextView>(R.id.tv_tem).setText("无可优化项目，稍后再来吧～")
            findViewById<ImageView>(R.id.iv_tip).setImageResource(2131558644)
        }

        val viewModel = ViewModelProviders.of(this).get(REBatteryViewModel::class.java)

        viewModel.batteryChangeEventMutableLiveData.observe(this, { event ->
            val percent = event.percent
            findViewById<TextView>(R.id.tv_electricity).text = event.percent.toString() + "%"
            findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
                event.percent.toFloat(),
                true
            )
            findViewById<WaveProgress>(R.id.main_wp).setValue(event.percent.toFloat())
            findViewById<WaveProgress>(R.id.main_wp).setMaxValue(100f)
            // Integer bands are <5, 5–20, 21–50, 51–95 and >95, so a percent of 20 picks the
            // second icon and 21 picks the third. A negative percent matches no band and leaves
            // the icon unchanged.
            if (percent >=0&&percent<5){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(2131558440)
            }else if (percent >=5&&percent<=20){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(2131558442)
            }else if (percent >20&&percent<=50){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(2131558444)
            }else if (percent >50&&percent<=95){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(2131558443)
            }else if (percent >95){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(2131558441)
            }

            // This runs again on every battery event, so the degree shown is rerolled each time.
            // Size is truncated first: 35.7 gives 35, which falls in 30..40 and yields 1 or 2.
            // Above 40 yields 4 or 5, and below 30 stays 0.
            if (intent.getIntExtra("type",0)!=0){
                val size = AppConfig.getInstance().size.toInt()
                var down = 0
                if(size in 30..40){
                    down = Random().nextInt(2)+1
                }else if(size > 40){
                    down = Random().nextInt(2)+4
                }
                findViewById<TextView>(R.id.tv_tem).text = "成功降温"+down+"°C"
            }
        })
    }

    override fun initData() {
    }
}

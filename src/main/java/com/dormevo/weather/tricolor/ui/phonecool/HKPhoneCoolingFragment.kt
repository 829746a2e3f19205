/*
 * Shows the cooling card: the AppConfig size value, a circle progress and a tip text. The colours
 * and images follow whether a cooling run finished within the last 30 minutes. showData fills in
 * the values, and refreshUi picks one of two complete colour sets from start_cooling_time. Both
 * are called at setup, when the fragment is shown again, and (for refreshUi) when
 * HKPhoneCoolingActivity returns result 301. Battery events from REBatteryViewModel call showData
 * again.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.config.AppConfig
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseFragment
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import java.util.Date

class HKPhoneCoolingFragment : BaseFragment() {

    override fun setLayoutResId(): Int {
        return 2131492950
    }

    private fun refreshUi(){

        val lastTime = Date().time - YXMmkvUtil.getLong("start_cooling_time")
        // Both branches set the same five views, so each call fully replaces the previous look.
        if (lastTime<30*60*1000) {
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setBackgroundCircleColor(resources.getColor(2131099717))
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setProgressColor(resources.getColor(2131099699))
            requireView().findViewById<ImageView>(R.id.iv_tem).setImageResource(2131558464)
            requireView().findViewById<TextView>(R.id.tv_temp_one)
                .setTextColor(resources.getColor(2131099699))
            requireView().findViewById<TextView>(R.id.tv_temp_c)
                .setTextColor(resources.getColor(2131099699))
            requireView().findViewById<TextView>(R.id.tv_to_cooling)
                .setBackgroundResource(2131230975)
        } else {
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setBackgroundCircleColor(resources.getColor(2131099721))
            requireView().findViewById<CircleProgressView>(R.id.circle_progress)
                .setProgressColor(resources.getColor(2131099720))
            requireView().findViewById<ImageView>(R.id.iv_tem)
                .setImageResource(2131558463)
            requireView().findViewById<TextView>(R.id.tv_temp_one)
                .setTextColor(resources.getColor(2131099720))
            requireView().findViewById<TextView>(R.id.tv_temp_c)
                .setTextColor(resources.getColor(2131099720))
            requireView().findViewById<TextView>(R.id.tv_to_cooling)
                .setBackgroundResource(2131230974)
        }
    }

    private fun showData(){
        // toInt truncates, so 38.9 shows as "38".
        requireView().findViewById<TextView>(R.id.tv_temp_one).text = "${AppConfig.getInstance().size.toInt()}"
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            ((AppConfig.getInstance().size.toFloat())*2),
            true
        )
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text = "当前手机温度" + AppConfig.getInstance().size.toInt() + "°，降温可缓解手机发热"
    }

    override fun initView() {
        YXStatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById<RelativeLayout>(R.id.rl_cool_top))

        showData()
        // Each battery reading (REBatteryViewModel writes its temperature to size) is shown again.
        ViewModelProviders.of(this).get(REBatteryViewModel::class.java)
            .batteryChangeEventMutableLiveData.observe(viewLifecycleOwner, { showData() })

        YXRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_to_cooling), object :
            YXRxUtils.OnEvent {
            override fun onEventClick() {
                // Request code 300 is matched in onActivityResult.
                startActivityForResult(
                    Intent(requireActivity(), HKPhoneCoolingActivity::class.java),
                    300
                )
            }
        })

        refreshUi()

    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the full run sets 301, so the recently-cooled path returns without triggering a
        // refresh here.
        if (requestCode==300&&resultCode==301){
            refreshUi()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-reads size and the colours each time the fragment is shown again.
        if (!hidden){
            showData()
            refreshUi()
        }
    }
}

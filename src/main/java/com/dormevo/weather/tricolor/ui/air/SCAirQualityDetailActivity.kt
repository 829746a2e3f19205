/*
 * Shows a detail screen for one pollutant reading, held in a companion-object bean that
 * actionStart fills before launching. initView waits for the first layout pass, records the
 * measured widths of six progress bars, and then calls init. init picks texts, an image and six
 * ascending thresholds from the bean's type string. airAualityIndex writes those thresholds onto
 * the bars and slides the value label along them in proportion to the reading. Because the marker
 * offset is built from the stored widths, init must not run before the layout listener has filled
 * them.
 */
package com.dormevo.weather.tricolor.ui.air

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.QualityParameterBean
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXArithUtil
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXWeatherTools

@Suppress("PLUGIN_WARNING")
class SCAirQualityDetailActivity : BaseActivity() {

    companion object {

        /**
         * Shared by every instance and not carried in the Intent, so the screen shows whichever
         * bean was stored last; a later actionStart call replaces it.
         */
        var mQualityParameterBean: QualityParameterBean? = null
        /**
         * Stores the bean before starting the activity so that init finds it. A null bean makes
         * init's when match no branch, so the screen keeps its layout defaults.
         */
        fun actionStart(context: Context, bean: QualityParameterBean?) {
            val intent = Intent(context, SCAirQualityDetailActivity::class.java)
            mQualityParameterBean = bean
            context.startActivity(intent)
        }
    }

    /**
     * Pixel widths of the six bars, left as 0 until onGlobalLayout measures them. airAualityIndex
     * sums them to find where each segment starts, so a marker placed before measurement would
     * stay at offset 0.
     */
    private var width_1 = 0
    private var width_2 = 0
    private var width_3 = 0
    private var width_4 = 0
    private var width_5 = 0
    private var width_6 = 0


    // Fills the six-level scale and moves the value marker into the segment the current value falls in
    private fun airAualityIndex(thresholds: IntArray) {
        (findViewById(R.id.tv_air_detail_1) as TextView).text = thresholds[0].toString()
        (findViewById(R.id.tv_air_detail_2) as TextView).text = thresholds[1].toString()
        (findViewById(R.id.tv_air_detail_3) as TextView).text = thresholds[2].toString()
        (findViewById(R.id.tv_air_detail_4) as TextView).text = thresholds[3].toString()
        (findViewById(R.id.tv_air_detail_5) as TextView).text = thresholds[4].toString()
        (findViewById(R.id.tv_air_detail_6) as TextView).text = thresholds[5].toString()
        (findViewById(R.id.progressBar_air_detail_1) as ProgressBar).max = thresholds[0]
        (findViewById(R.id.progressBar_air_detail_2) as ProgressBar).max = (thresholds[1] - thresholds[0])
        (findViewById(R.id.progressBar_air_detail_3) as ProgressBar).max = (thresholds[2] - thresholds[1])
        (findViewById(R.id.progressBar_air_detail_4) as ProgressBar).max = (thresholds[3] - thresholds[2])
        (findViewById(R.id.progressBar_air_detail_5) as ProgressBar).max = (thresholds[4] - thresholds[3])
        (findViewById(R.id.progressBar_air_detail_6) as ProgressBar).max = (thresholds[5] - thresholds[4])


        // The branches are tried in order. A value equal to a threshold lands in the lower
        // segment, because that branch is checked first. A value above thresholds[5] lands in the last
        // segment, with the marker at its end.
        when {

            // In the first segment the marker offset is value / thresholds[0] of width_1. For example, a
            // value of 14 on the scale starting at 35 gives a rate of 0.4, so the marker sits at
            // 0.4 * width_1.
            mQualityParameterBean!!.value <= thresholds[0] -> {
                (findViewById(R.id.tv_air_value) as TextView).setBackgroundResource(R.mipmap.air_value_background_good)

                // The divisor is the bar max set above, thresholds[0], so a zero first threshold would
                // make this division by zero.
                val rate = YXArithUtil.div((mQualityParameterBean?.value!!).toDouble()
                    , (findViewById(R.id.progressBar_air_detail_1) as ProgressBar).max.toDouble())
                // Logs the rate for the first segment only; the other branches do not log.
                YXLogUtils.e("air detail  rate $rate")
                (findViewById(R.id.tv_air_value) as TextView).translationX = (width_1 * rate).toFloat()
            }

            // Only values above thresholds[0] reach this branch. The marker is placed past segment 1,
            // plus the fraction of segment 2 the value covers. With the 35/75 thresholds, a value
            // of 55 gives (55 - 35) / 40 = 0.5, so the marker sits at width_1 + 0.5 * width_2.
            thresholds[0] <= mQualityParameterBean!!.value && thresholds[1] >= mQualityParameterBean!!.value -> {

                (findViewById(R.id.tv_air_value) as TextView).setBackgroundResource(R.mipmap.air_value_background_levelone)
                // The divisor is bar 2's max, thresholds[1] - thresholds[0], so the rate is the
                // share of segment 2 covered by the value.
                val rate = YXArithUtil.div((
                        mQualityParameterBean?.value!! - thresholds[0]).toDouble()
                    , (findViewById(R.id.progressBar_air_detail_2) as ProgressBar).max.toDouble())
                (findViewById(R.id.tv_air_value) as TextView).translationX = width_1 + (width_2 * rate).toFloat()

            }

            // Same pattern for segment 3. With the 75/115 thresholds, a value of 95 gives (95 -
            // 75) / 40 = 0.5, so the marker sits at width_1 + width_2 + 0.5 * width_3.
            thresholds[1] <= mQualityParameterBean!!.value && thresholds[2] >= mQualityParameterBean!!.value -> {

                (findViewById(R.id.tv_air_value) as TextView).setBackgroundResource(R.mipmap.air_value_background_leveltwo)
                val rate = YXArithUtil.div((mQualityParameterBean?.value!! - thresholds[1]).toDouble()
                    , (findViewById(R.id.progressBar_air_detail_3) as ProgressBar).max.toDouble())
                (findViewById(R.id.tv_air_value) as TextView).translationX = width_1 + width_2 + (width_3 * rate).toFloat()
            }
            // Segment 4. With the 115/150 thresholds, a value of 129 gives (129 - 115) / 35 = 0.4,
            // so the marker sits at 0.4 * width_4 past the first three bars.
            thresholds[2] <= mQualityParameterBean!!.value && thresholds[3] >= mQualityParameterBean!!.value -> {

                (findViewById(R.id.tv_air_value) as TextView).setBackgroundResource(R.mipmap.air_value_background_levelthree)
                val rate = YXArithUtil.div((mQualityParameterBean?.value!! - thresholds[2]).toDouble()
                    , (findViewById(R.id.progressBar_air_detail_4) as ProgressBar).max.toDouble())
                (findViewById(R.id.tv_air_value) as TextView).translationX = width_1 + width_2 + width_3 + (width_4 * rate).toFloat()
            }
            // Segment 5. With the 150/250 thresholds, a value of 200 gives (200 - 150) / 100 =
            // 0.5, so the marker sits halfway along bar 5.
            thresholds[3] <= mQualityParameterBean!!.value && thresholds[4] >= mQualityParameterBean!!.value -> {

                (findViewById(R.id.tv_air_value) as TextView).setBackgroundResource(R.mipmap.air_value_background_levelfour)
                val rate = YXArithUtil.div((mQualityParameterBean?.value!! - thresholds[3]).toDouble()
                    , (findViewById(R.id.progressBar_air_detail_5) as ProgressBar).max.toDouble())
                (findViewById(R.id.tv_air_value) as TextView).translationX = width_1 + width_2 + width_3 + width_4 + (width_5 * rate).toFloat()
            }
            // This branch has no upper bound, and the first branch has no lower bound, so every
            // value matches some branch. A negative value falls into the first branch with a
            // negative rate, which moves the marker left of the scale's start.
            thresholds[4] <= mQualityParameterBean!!.value -> {

                (findViewById(R.id.tv_air_value) as TextView).setBackgroundResource(R.mipmap.air_value_background_levelfive)
                // The last segment's divisor is thresholds[5] - thresholds[4]. For 250 and 500 that is 250, so a
                // value of 375 puts the marker halfway across segment 6; a value above 500 puts it at
                // the end.
                val rate = YXArithUtil.div((minOf(mQualityParameterBean?.value!!, thresholds[5]) - thresholds[4]).toDouble()
                    , (findViewById(R.id.progressBar_air_detail_6) as ProgressBar).max.toDouble())
                (findViewById(R.id.tv_air_value) as TextView).translationX = (width_1 + width_2 + width_3 + width_4 + width_5).toFloat() + (width_6 * rate).toFloat()
            }
        }
    }

    override fun setLayoutId(): Int {

        return R.layout.activity_air_detail
    }

    /**
     * Nothing is loaded here; all data comes from the companion bean.
     */
    override fun initData() {

    }

    /**
     * Sets up the header and the back button, then defers filling the scale until after layout,
     * because bar widths read before measurement are 0.
     */
    override fun initView(savedInstanceState: Bundle?) {
        YXStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_air_detail_top) as RelativeLayout)
        (findViewById(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }
        // Writes true under "isFirst" through the MMKV wrapper; nothing in this class reads the
        // key back.
        YXMmkvUtil.set("isFirst", true)

        (findViewById(R.id.progressBar_air_detail_1) as ProgressBar).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                (findViewById(R.id.progressBar_air_detail_1) as ProgressBar).viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Snapshots the measured widths into the fields that airAualityIndex adds up for
                // the marker offset.
                width_1 = (findViewById(R.id.progressBar_air_detail_1) as ProgressBar).width
                width_2 = (findViewById(R.id.progressBar_air_detail_2) as ProgressBar).width
                width_3 = (findViewById(R.id.progressBar_air_detail_3) as ProgressBar).width
                width_4 = (findViewById(R.id.progressBar_air_detail_4) as ProgressBar).width
                width_5 = (findViewById(R.id.progressBar_air_detail_5) as ProgressBar).width
                width_6 = (findViewById(R.id.progressBar_air_detail_6) as ProgressBar).width

                // Debug logs of the six widths, two per line.
                YXLogUtils.e("air detail 1 ${(findViewById(R.id.progressBar_air_detail_1) as ProgressBar).width} ---${(findViewById(R.id.progressBar_air_detail_2) as ProgressBar).width}")
                YXLogUtils.e("air detail 2 ${(findViewById(R.id.progressBar_air_detail_3) as ProgressBar).width} ---${(findViewById(R.id.progressBar_air_detail_4) as ProgressBar).width}")
                YXLogUtils.e("air detail 3 ${(findViewById(R.id.progressBar_air_detail_5) as ProgressBar).width} ---${(findViewById(R.id.progressBar_air_detail_6) as ProgressBar).width}")
                // Runs only now, when the widths are known.
                init()
            }
        })
    }


    /**
     * Suppresses the lint warning for the label and title texts, which are built by string
     * concatenation.
     */
    @SuppressLint("SetTextI18n")
    private fun init() {


        // Dispatches on the bean's type string; a null or unmatched type changes nothing. Each
        // branch sets the title, the standard image, the source and health-impact texts and the
        // scale, then writes the value and its status into the marker label. Only the first two
        // branches append the bean's name to the title.
        when (mQualityParameterBean?.type) {
            "细颗粒物" -> {
                (findViewById(R.id.tv_title) as TextView).text = String.format(mQualityParameterBean?.type + mQualityParameterBean?.name)

                (findViewById(R.id.iv_standard_ld) as ImageView).setImageResource(R.mipmap.ic_pm25_ld)

                (findViewById(R.id.tv_source) as TextView).text = resources.getString(R.string.source_p)
                (findViewById(R.id.tv_health_impact) as TextView).text = resources.getString(R.string.pm25impact)

                // airAualityIndex reads indexes 0 to 5, so each array needs six ascending values.
                // A value of 14 lands in segment 1 at 0.4 of its width.
                airAualityIndex(intArrayOf(35, 75, 115, 150, 250, 500))
                (findViewById(R.id.tv_air_value) as TextView).text = String.format(mQualityParameterBean?.value?.toString() + YXWeatherTools.getPM2_5Status(mQualityParameterBean?.value!!, 1))
            }
            "粗颗粒物" -> {
                (findViewById(R.id.tv_title) as TextView).text = mQualityParameterBean?.type + mQualityParameterBean?.name

                (findViewById(R.id.iv_standard_ld) as ImageView).setImageResource(R.mipmap.ic_pm10_ld)

                (findViewById(R.id.tv_source) as TextView).text = resources.getString(R.string.source_pp)
                (findViewById(R.id.tv_health_impact) as TextView).text = resources.getString(R.string.pm10impact)

                // With this scale, a value of 100 falls in segment 2 and gives (100 - 50) / 100 =
                // 0.5, so the marker sits at width_1 + 0.5 * width_2.
                airAualityIndex(intArrayOf(50, 150, 250, 350, 420, 600))
                (findViewById(R.id.tv_air_value) as TextView).text = String.format(mQualityParameterBean?.value?.toString() + YXWeatherTools.getPM10Status(mQualityParameterBean?.value!!, 1))

            }
            "二氧化氮" -> {
                (findViewById(R.id.tv_title) as TextView).text = mQualityParameterBean?.type

                (findViewById(R.id.iv_standard_ld) as ImageView).setImageResource(R.mipmap.ic_no2_ld)

                (findViewById(R.id.tv_source) as TextView).text = resources.getString(R.string.source_no)
                (findViewById(R.id.tv_health_impact) as TextView).text = resources.getString(R.string.no2mpact)
                // The segments here are uneven: a value of 450 falls in segment 3 and gives (450 -
                // 200) / 500 = 0.5. Because each bar has its own measured width, equal rates in
                // different segments map to different pixel distances.
                airAualityIndex(intArrayOf(100, 200, 700, 1200, 2340, 3840))
                (findViewById(R.id.tv_air_value) as TextView).text = String.format(mQualityParameterBean?.value?.toString() + YXWeatherTools.getNo2Status(mQualityParameterBean?.value!!, 1))

            }
            "臭氧" -> {
                (findViewById(R.id.tv_title) as TextView).text = mQualityParameterBean?.type
                (findViewById(R.id.iv_standard_ld) as ImageView).setImageResource(R.mipmap.ic_03_ld)

                (findViewById(R.id.tv_source) as TextView).text = resources.getString(R.string.source_o)
                (findViewById(R.id.tv_health_impact) as TextView).text = resources.getString(R.string.o3impact)
                // The first segment spans 0 to 160, so a value of 80 gives 80 / 160 = 0.5 and puts
                // the marker halfway along bar 1.
                airAualityIndex(intArrayOf(160, 200, 300, 400, 800, 1200))
                (findViewById(R.id.tv_air_value) as TextView).text = String.format(mQualityParameterBean?.value?.toString() + YXWeatherTools.getO3Status(mQualityParameterBean?.value!!, 1))

            }
            "二氧化硫" -> {
                (findViewById(R.id.tv_title) as TextView).text = mQualityParameterBean?.type

                (findViewById(R.id.iv_standard_ld) as ImageView).setImageResource(R.mipmap.ic_so2_ld)

                (findViewById(R.id.tv_source) as TextView).text = resources.getString(R.string.source_so)
                (findViewById(R.id.tv_health_impact) as TextView).text = resources.getString(R.string.so2mpact)
                // A value of 312 falls in segment 3 (150 to 475) and gives (312 - 150) / 325,
                // about 0.5.
                airAualityIndex(intArrayOf(50, 150, 475, 800, 1600, 2100))
                (findViewById(R.id.tv_air_value) as TextView).text = String.format(mQualityParameterBean?.value?.toString() + YXWeatherTools.getSo2Status(mQualityParameterBean?.value!!, 1))

            }
            "一氧化碳" -> {
                (findViewById(R.id.tv_title) as TextView).text = mQualityParameterBean?.type

                (findViewById(R.id.iv_standard_ld) as ImageView).setImageResource(R.mipmap.ic_co_ld)

                (findViewById(R.id.tv_source) as TextView).text = resources.getString(R.string.source_o_)
                (findViewById(R.id.tv_health_impact) as TextView).text = resources.getString(R.string.co2mpact)
                // The smallest scale in the class: a value of 7 falls in segment 2 and gives (7 -
                // 5) / 5 = 0.4, so the marker sits at width_1 + 0.4 * width_2. A value of 150 or
                // more puts the marker at the end of bar 6.
                airAualityIndex(intArrayOf(5, 10, 35, 60, 90, 150))
                (findViewById(R.id.tv_air_value) as TextView).text = String.format(mQualityParameterBean?.value?.toString() + YXWeatherTools.getCOStatus(mQualityParameterBean?.value!!, 1))

            }
        }
    }


}

/*
 * Drives a staged cooling sequence in which each stage's CountDownTimer starts the next stage from
 * onFinish. If the last completed run, stored under start_cooling_time, was under 30 minutes ago,
 * an animation plays for 3 s and the type-0 finish screen opens. Otherwise the screen collects up
 * to 24 non-system app icons, waits 2 s, and then ticks through a 14-line checklist over 14 s.
 * Finally it stores the current time, returns result 301 and opens the type-1 finish screen. The
 * back key is swallowed, and onDestroy cancels whichever timer is held.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import java.util.Date

class HKPhoneCoolingActivity : BaseActivity() {
    /**
     * Holds only the most recently started timer. Each stage starts the next one from onFinish, so
     * the earlier timer has already ended when this is replaced.
     */
    var cdTimer : CountDownTimer? = null

    /**
     * This list is handed to mAdapter before it is filled, which is why every add in getAppList is
     * followed by notifyDataSetChanged.
     */
    var appIcons: MutableList<Drawable> = ArrayList()
    private val mAdapter by lazy { REAppListAdapter(this) }
    /**
     * Filled with exactly 14 entries by scanProces, and startTimer's type-2 index arithmetic
     * relies on that count.
     */
    var cpus: MutableList<REPhoneCpuScanBean> = ArrayList()
    private val mPhohoCpuAdapter by lazy { REPhohoCpuAdapter(this) }

    override fun setLayoutId(): Int {
        return 2131492898
    }

    override fun initView(savedInstanceState: Bundle?) {

        YXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_cooling))

        val lastTime = Date().time - YXMmkvUtil.getLong("start_cooling_time")
        // 30*60*1000 = 1,800,000 ms, which is the same 30-minute window
        // HKPhoneCoolingFragment.refreshUi uses.
        if (lastTime<30*60*1000){
            findViewById<RelativeLayout>(R.id.al_scan).visibility=View.GONE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_one).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_two).visibility=View.VISIBLE

            // Type 1 does nothing on ticks, and when it finishes it opens the finish screen with
            // type 0 without saving a time or setting a result.
            startTimer(3000,1)

        }else{
            findViewById<RelativeLayout>(R.id.al_scan).visibility=View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility=View.GONE
            findViewById<TextView>(R.id.tv_cooling_one).visibility=View.GONE
            findViewById<TextView>(R.id.tv_cooling_two).visibility=View.GONE

            getAppList()
        }



    }

    private fun getAppList() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在扫描中"
        findViewById<RecyclerView>(R.id.ry_app).adapter = mAdapter
        mAdapter.setNewInstance(appIcons)

        //最多24个图片吧
        run scan@{
            // Flags of 0 request no extra package details. Packages marked FLAG_SYSTEM are
            // skipped, and only user-installed apps contribute icons.
            packageManager.getInstalledPackages(0).forEach {
                if (it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0){
                }else{
                    val icon = it.applicationInfo.loadIcon(packageManager)
                    // The size check comes before the add, so the list stops at exactly 24 and
                    // return@scan abandons the remaining packages.
                    if (appIcons.size==24){
                        return@scan
                    }
                    appIcons.add(icon)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<TextView>(R.id.tv_scan_tip).text = "正在清理运行程序"
        findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("20%")

        // Type 3 ignores ticks, and its onFinish calls scanProces after 2 s.
        startTimer(2000,3)

    }

    private fun scanProces() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "手机CPU硬件降温"
        findViewById<RecyclerView>(R.id.ry_app).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_phone_cpu).visibility = View.VISIBLE

        // Only the first line starts complete, and the timer marks the other lines complete as the
        // seconds pass.
        cpus.add(REPhoneCpuScanBean("正在初始化手机内存控制程序", true))
        cpus.add(REPhoneCpuScanBean("正在进行手机内存检测", false))
        cpus.add(REPhoneCpuScanBean("The program began to work", false))
        cpus.add(REPhoneCpuScanBean("phone menory performance test", false))
        cpus.add(REPhoneCpuScanBean("Memory framents are finishing", false))
        cpus.add(REPhoneCpuScanBean("Adjusting performance", false))
        cpus.add(REPhoneCpuScanBean("Re acquisition memory data", false))
        cpus.add(REPhoneCpuScanBean("正在初始化显示芯片散热程序", false))
        cpus.add(REPhoneCpuScanBean("正在进行显示芯片检测", false))
        cpus.add(REPhoneCpuScanBean("Display chip proofreading", false))
        cpus.add(REPhoneCpuScanBean("Display chip performance test", false))
        cpus.add(REPhoneCpuScanBean("Test are intelligent", false))
        cpus.add(REPhoneCpuScanBean("The intelligent control", false))
        cpus.add(REPhoneCpuScanBean("Re read the display chip data", false))

        findViewById<RecyclerView>(R.id.ry_phone_cpu).adapter = mPhohoCpuAdapter
        mPhohoCpuAdapter.setNewInstance(cpus)

        // 14 s with 1 s ticks gives roughly one tick for each of the 14 entries.
        startTimer(14000,2)
    }

    private fun startTimer(time:Long,type:Int) {
        // Local to this call and captured by the timer, so every stage starts again from 30.
        var progress = 30
        cdTimer = object : CountDownTimer(time,1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (type==2){
                    // The index is whole seconds elapsed: at 11,950 ms left, 11950/1000 = 11,
                    // giving index 3. Below 1000 ms the index is 14, which the guard skips.
                    val index = 14 - (millisUntilFinished / 1000).toInt()
                    if (index<14){
                        cpus[index].setComplate(true)
                        mPhohoCpuAdapter.notifyItemChanged(index)
                        findViewById<RecyclerView>(R.id.ry_phone_cpu).smoothScrollToPosition(index)
                        // Index 3 shows 25% and index 6 shows 30%. After that, each tick adds 10
                        // to progress rather than following the index, so ticks at indices 7
                        // through 13 would end on 100%.
                        if (index==3){
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("25%")
                        }else if (index==6){
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("30%")
                        }else if (index>6){
                            progress += 10
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("$progress%")
                        }
                    }
                }
            }

            override fun onFinish() {
                // Stops a timer that ends while the screen is closing from starting another
                // screen.
                if (isFinishing){
                    return
                }

                if (type==3){
                    scanProces()
                }else if (type==2){
                    // Opens the 30-minute window read by initView here and by
                    // HKPhoneCoolingFragment.
                    YXMmkvUtil.set("start_cooling_time",System.currentTimeMillis())
                    // 301 is the result code HKPhoneCoolingFragment waits for under request 300
                    // before it recolours.
                    setResult(301, Intent())
                    startActivity(Intent(this@HKPhoneCoolingActivity,HKPhoneColingFinshActivity::class.java).putExtra("type",1))
                    finish()
                }else if(type !=2){
                    startActivity(Intent(this@HKPhoneCoolingActivity,HKPhoneColingFinshActivity::class.java).putExtra("type",0))
                    finish()
                }
            }
        }.start()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // A running timer would go on stepping and open the finish screen from the destroyed screen.
        cdTimer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        //拦截后退键
    }
}

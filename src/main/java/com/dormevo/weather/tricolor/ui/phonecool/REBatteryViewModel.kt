package com.dormevo.weather.tricolor.ui.phonecool

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.config.AppConfig

/** One battery reading: charge in percent. */
class BatteryChangeEvent(val percent: Int)

/**
 * Listens for ACTION_BATTERY_CHANGED (sticky, so the current state arrives at once) while the view
 * model lives, and posts each reading. The temperature goes to AppConfig.size, the phone
 * temperature that the cooling screens read.
 */
class REBatteryViewModel(application: Application) : AndroidViewModel(application) {

    val batteryChangeEventMutableLiveData = MutableLiveData<BatteryChangeEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // EXTRA_TEMPERATURE is in tenths of a degree
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
            AppConfig.getInstance().size = temperature
            batteryChangeEventMutableLiveData.value = BatteryChangeEvent(level * 100 / scale)
        }
    }

    init {
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}

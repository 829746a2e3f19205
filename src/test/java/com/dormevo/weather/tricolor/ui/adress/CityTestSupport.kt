package com.dormevo.weather.tricolor.ui.adress

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.util.YXCityUtils
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the city tests share: the main looper, list rows, the saved cities and the events the home tab listens for. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun row(rv: RecyclerView, pos: Int): View {
    rv.scrollToPosition(pos); idle()
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

fun saved() = YXCityUtils.getSelectCitys()
    .map { "${it.cityId} ${it.district.ifEmpty { it.city }} ${it.code}${if (it.isDefault) " default" else ""}" }

class CityEvents {
    val got = mutableListOf<String>()
    @Subscribe fun on(e: MessageEvent) { got.add("${e.login}:${e.code}") }
}

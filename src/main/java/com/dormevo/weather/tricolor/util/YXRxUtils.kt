/*
 * Throttles clicks: each doubleClick subscribes to a view's clicks and runs onEventClick only for
 * the first click in each window. The window is two seconds, or interval seconds in the second
 * overload.
 */
package com.dormevo.weather.tricolor.util

import android.view.View

import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

object YXRxUtils {

    private var onevent: OnEvent? = null

    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    onEvent.onEventClick()
                }
    }

    fun doubleClick(view: View, onEvent: OnEvent, interval: Long) {
        RxView.clicks(view).throttleFirst(interval, TimeUnit.SECONDS)
                .subscribe {
                    onEvent.onEventClick()
                }
    }

    interface OnEvent {
        fun onEventClick()
    }
}

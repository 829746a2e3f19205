package com.dormevo.weather.tricolor.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * The view model is made before the screen's views, so initView and initData can use it.
 */
abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()!!
        startObserve()
        super.initActivity(savedInstanceState)
    }
}

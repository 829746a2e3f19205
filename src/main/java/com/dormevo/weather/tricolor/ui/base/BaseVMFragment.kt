package com.dormevo.weather.tricolor.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * The view model is made and observed once, in onCreate, before the view exists.
 */
abstract class BaseVMFragment<VM : ViewModel> : BaseFragment() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = initVM()
        startObserve()
    }
}

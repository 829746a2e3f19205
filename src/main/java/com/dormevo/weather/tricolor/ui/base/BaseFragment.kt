/*
 * Base fragment that inflates the layout from setLayoutResId. Once the view exists, it calls
 * initView and then initData.
 */
package com.dormevo.weather.tricolor.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * @description: Fragment基类
 */
abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    /**
     * Runs once the view exists, so initView can use the layout's views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView comes first, so adapters and listeners are in place before initData loads
        // anything.
        initView()
        initData()
    }
}

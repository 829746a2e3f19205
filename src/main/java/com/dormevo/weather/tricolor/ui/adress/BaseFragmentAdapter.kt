/*
 * Serves a fixed list of fragments to a ViewPager2 by position, so page n is the nth fragment in
 * the list. The simpler constructor only stores the list. The titled constructor records the
 * titles, removes the fragments the adapter held before from the given FragmentManager, installs
 * the new list and signals a full data change.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.adapter.FragmentStateAdapter

class BaseFragmentAdapter : FragmentStateAdapter {

    private var fragmentList: List<Fragment> = mutableListOf()
    private var mTitles: List<String>?=null

    constructor(ac: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>) : super(ac) {
        this.fragmentList = fragmentList
    }

    constructor(
        ac: FragmentActivity,
        fm: FragmentManager,
        fragmentList: List<Fragment>,
        mTitles: List<String>
    ) : super(ac) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(
        fm: FragmentManager,
        fragmentList: List<Fragment>,
        mTitles: List<String>
    ) {
        this.mTitles = mTitles
        val ft: FragmentTransaction = fm.beginTransaction()
        //移除旧的、添加新的
        for (fragment in this.fragmentList)

            ft.remove(fragment)
        // The removal is committed and then forced to run at once, so the old fragments are gone
        // before the list is swapped and the pager refreshes.
        ft.commit()
        fm.executePendingTransactions()
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }


    /**
     * Returns the held instance rather than a new fragment; position must lie in 0 until
     * fragmentList.size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int = fragmentList.size

}

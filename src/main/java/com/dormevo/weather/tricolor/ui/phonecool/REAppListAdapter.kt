/*
 * Binds each app icon Drawable collected by HKPhoneCoolingActivity into an item's iv_logo through
 * Glide. The adapter uses the context given at construction.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dormevo.weather.tricolor.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class REAppListAdapter (val mcontext:Context): BaseQuickAdapter<Drawable, BaseViewHolder>(2131492965) {

    override fun convert(holder: BaseViewHolder, item: Drawable) {
        val ivLogo = holder.getView<ImageView>(R.id.iv_logo)
        // Glide ties this load to the lifecycle of mcontext.
        Glide.with(mcontext)
                .load(item)
                .into(ivLogo)

    }
}

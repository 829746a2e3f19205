package com.dormevo.weather.tricolor.ui.translate

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXStatusBarUtil

/**
 * The device's pictures, newest first; tapping one returns its path as the extra "photos" with
 * result 701 (CameraNewFragment asks with request 700).
 */
class LDPhotoAlbumActivity : BaseActivity() {
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_album) {
        override fun convert(holder: BaseViewHolder, item: String) {
            Glide.with(this@LDPhotoAlbumActivity).load(item).into(holder.getView<ImageView>(R.id.iv_pic))
            holder.itemView.setOnClickListener {
                setResult(701, Intent().putExtra("photos", item))
                finish()
            }
        }
    }

    override fun setLayoutId() = R.layout.activity_photo_album

    override fun initView(savedInstanceState: Bundle?) {
        YXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_photo_album).apply {
            layoutManager = GridLayoutManager(this@LDPhotoAlbumActivity, 3)
            adapter = this@LDPhotoAlbumActivity.adapter
        }
    }

    override fun initData() {
        val photos = ArrayList<String>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) it.getString(0)?.let { path -> photos.add(path) }
        }
        adapter.setNewInstance(photos)
    }
}

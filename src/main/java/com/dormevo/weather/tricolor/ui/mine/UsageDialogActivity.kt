/*
 * Shows activity_walk_by as a full-width, content-height window pinned to the bottom of the
 * screen, and plays the frame animation in iv_usage_anim until the activity is destroyed.
 */
package com.dormevo.weather.tricolor.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dormevo.weather.tricolor.R

class UsageDialogActivity : AppCompatActivity() {

    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_by)
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Writing the attributes object back is what makes the window apply the new size.
        window.attributes = attributes

        // The image's drawable must be an AnimationDrawable, otherwise this cast throws and
        // onCreate fails.
        drawable =
            (findViewById<ImageView>(R.id.iv_usage_anim)).drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}

/*
 * Makes a click on the view run the action, replacing its previous click listener.
 */
package com.common.base.ext.view

import android.view.View

fun View.setClearAction(action: () -> Unit) {
    setOnClickListener { action() }
}

/*
 * Wires a click listener that runs the action on each click.
 */
package com.base.ui.view.click

import android.view.View

fun clickImpl(view: View, action: () -> Unit) {
    view.setOnClickListener { action() }
}

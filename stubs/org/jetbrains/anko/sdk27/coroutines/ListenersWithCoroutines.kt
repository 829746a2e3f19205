// Stand-in for Anko's coroutine click listener (Anko is not served): each click runs the handler in a coroutine.
@file:JvmName("Sdk27CoroutinesListenersWithCoroutinesKt")

package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v ->
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) { handler(v) }
    }
}

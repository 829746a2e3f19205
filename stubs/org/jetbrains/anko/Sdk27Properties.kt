// Stand-in for Anko's view properties (Anko is not served): the write-only setters the app uses.
@file:JvmName("Sdk27PropertiesKt")

package org.jetbrains.anko

import android.view.View
import android.widget.TextView

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

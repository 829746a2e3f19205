package com.dormevo.weather.tricolor.ui.translate

import android.content.Context
import android.os.Environment
import java.io.File

object LDFileUtilSup {

    /**
     * A file named [name] in the app's own pictures folder (internal storage when there is no
     * external one), for the camera to write a photo into.
     */
    fun getSaveFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        return File(dir, name)
    }
}

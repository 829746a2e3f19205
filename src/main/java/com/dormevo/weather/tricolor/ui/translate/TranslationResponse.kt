/*
 * Holds a translation result: the content list, source and target languages, and summary and image
 * strings.
 */
package com.dormevo.weather.tricolor.ui.translate

data class TranslationResponse(
    val content: List<Content>,
    val from: String,
    val pasteImg: String,
    val sumDst: String,
    val sumSrc: String,
    val to: String
)

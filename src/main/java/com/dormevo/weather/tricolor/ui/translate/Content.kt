package com.dormevo.weather.tricolor.ui.translate

/**
 * One translated block of a picture translation; the app reads none of its fields.
 */
class Content

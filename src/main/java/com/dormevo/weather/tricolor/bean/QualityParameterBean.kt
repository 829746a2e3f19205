/*
 * Named parameter with a type, an integer value and status text, all defaulted.
 */
package com.dormevo.weather.tricolor.bean

class QualityParameterBean(var name:String?=null,var type:String?=null,var value:Int=0,var status:String?=null)

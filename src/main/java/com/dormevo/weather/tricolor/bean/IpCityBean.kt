/*
 * Holds three nullable string fields, cid, cip and cname, with no behavior.
 */
package com.dormevo.weather.tricolor.bean

class IpCityBean {
    var cid:String?=null
    var cip:String?=null
    var cname:String?=null
}

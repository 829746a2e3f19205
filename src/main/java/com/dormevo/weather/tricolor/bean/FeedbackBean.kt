/*
 * Feedback payload fields, all nullable except feedbackType, which defaults to 1.
 */
package com.dormevo.weather.tricolor.bean

class  FeedbackBean {
    var appSource:String?=null
    var appVersion:String?=null
    var deviceId:String?=null
    var content:String?=null
    var contactInformation:String?=null
    var feedbackType:Int=1
}

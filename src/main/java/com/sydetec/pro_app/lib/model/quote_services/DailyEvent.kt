package com.sydetec.pro_app.lib.model.quote_services

// 日历接口返回时间
data class DailyEvent(val id: String, val begin: String, val end: String)

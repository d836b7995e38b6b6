package com.sydetec.pro_app.lib.model.quote_services

import com.sydetec.pro_app.lib.model.CommonSimpleResponse

/**
 * 自动排班接单返回信息
 */
class AutoQuoteOnResponse(error : Int, message: String, val need_item : Int?) : CommonSimpleResponse(error, message)

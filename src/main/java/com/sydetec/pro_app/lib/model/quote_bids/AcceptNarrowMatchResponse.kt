/*
 * Response model that passes error and status up to CommonStatusResponse and adds six nullable
 * fields for item need, category id, balance, budget and a bank result code and message.
 */
package com.sydetec.pro_app.lib.model.quote_bids

import com.sydetec.pro_app.lib.model.CommonStatusResponse

class AcceptNarrowMatchResponse(error : Int?,
                                status : String,
                                val need_item: Int?,
                                val quote_service_category_id: String?,
                                val balance: String?,
                                val budget: String?,
                                val bank_result_code: String?,
                                val bank_result_msg: String?,
) : CommonStatusResponse(error, status)

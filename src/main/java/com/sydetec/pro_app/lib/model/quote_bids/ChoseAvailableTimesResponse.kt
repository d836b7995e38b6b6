package com.sydetec.pro_app.lib.model.quote_bids

//選擇閒置時間
data class ChoseAvailableTimesResponse(
    var availableTimesResponse: AvailableTimesResponse,
    var status: String
)

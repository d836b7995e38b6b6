/*
 * Models a fee preview: original and current site fee as strings, a title and description, and an
 * optional reason map. Optional contact charge info carries its own fee pair and reason map.
 */
package com.sydetec.pro_app.lib.model.quote_bids

class PreviewQuoteFeeResponse(val error: Int,
                              val original_site_fee: String?,
                              val site_fee: String?,
                              val title: String,
                              val description: String,
                              val site_fee_reason: Reason?,
                              val contact_charge_info: ContactChargeInfo?) {
    /**
     * Repeats the outer fee pair and reason structure, separately for contact charges.
     */
    data class ContactChargeInfo(val original_site_fee: String?,
                                 val site_fee: String?,
                                 val site_fee_reason: Reason?){

    }
    class ReasonItem(val reason: String?,
                       val quote_coupon_id: String?,
                       val quote_coupon_campaign_id: String?,
                       val discount_percent: String?,
                       val discount_amount: String?,
                       val discount: Float?){

    }
    /**
     * Subclasses HashMap so one reason field can hold any number of string-keyed ReasonItem
     * entries.
     */
    class Reason :  HashMap<String, ReasonItem>(){

    }
}

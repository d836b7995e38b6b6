/*
 * Holds one pro's quote-service record as raw strings and derives display values from it: an
 * average rating, a badge for a given category, an activity status and a short blurb. Each method
 * reads only the constructor fields and builds a new result, so the methods can be called in any
 * order.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse
import com.sydetec.pro_app.lib.utils.StringUtils
import java.text.DecimalFormat

class QuoteServiceInfo constructor(
    val active_pro: String?,
    val address: String?,
    val avg_response_hour: String?,
    val business_name: String?,
    val created: String?,
    val description: String?,
    val feedback_count: String?,
    val feedback_score_total: String?,
    val hired_count: String?,
    val id: String?,
    val quote_category_ids: List<String>?,
    val quote_feedback: List<String>?,
    val quote_service_photo: List<String>?,
    @Transient var quote_service_tag: Map<String,List<String>>,
    val service_area: List<String>?,
    val service_certificate: ServiceCertificateResponse?,
    val tier:String?,
    val user_id: String?,
    val website_url: String?,
) {

    fun rating(): String {
        if (feedback_count == "0") return ""

        // Averages the total score over the feedback count and formats it to one decimal. For
        // example, "14" over "3" gives 4.666…, shown as "4.7". A null total yields "", and a null
        // count divides by 1.
        val rating = feedback_score_total?.toFloat()
            ?.div(feedback_count?.toFloat() ?: 1f) ?: return ""
        val fm = DecimalFormat("0.0")
        return fm.format(rating)
    }

    fun proTag(categoryId: String): ProTag {
        val filterCategoryId = mutableListOf<String>()
        // Tags stored under "all" and under the requested category are merged before matching.
        quote_service_tag?.keys?.forEach{ key ->
            if (key == "all" || key == categoryId) {
                filterCategoryId?.addAll(quote_service_tag[key] ?: emptyList())
            }
        }

        // The branch order sets precedence: TOP beats tier "2", which beats VIP.
        return when {
            filterCategoryId.contains("TOP") -> ProTag.TOP
            tier == "2" -> ProTag.AUTHORIZED
            filterCategoryId.contains("VIP") -> ProTag.VIP
            else ->  ProTag.NONE
        }
    }

    fun proActiveType(): ProActiveType {
        return if (active_pro == "1") {
            ProActiveType.Active
        } else {
            // A missing created date is replaced by a fixed early timestamp. New requires under
            // 180 days plus zero feedback and zero hires.
            val createdInterval = StringUtils.getIntervalDay(created ?: "2000-01-01 00:00:00")
            if (createdInterval < 180 && feedback_count == "0" && hired_count == "0") {
                ProActiveType.New
            } else {
                ProActiveType.General
            }
        }
    }

    fun description(): String {
        // A first feedback quote, wrapped in corner brackets, takes priority over the description.
        return if (quote_feedback.isNullOrEmpty()) {
            description ?: ""
        } else {
            "「${quote_feedback.first()}」"
        }
    }

}

/*
 * Company registration record whose fields are all nullable; callers use statusPass to decide from
 * the status string whether it counts as passed.
 */
package com.sydetec.pro_app.lib.model.user

class CompanyUnify(val id: String?,
                   val user_id: String?,
                   val service_id: String?,
                   val name: String?,
                   val unified_number: String?,
                   val description: String?,
                   val type: String?,
                   val status: String?,
                   val reference_identity:String?,
                   val external_note: String?,
                   val certificate_picture:String?
){
    /**
     * True only for a non-empty status other than "0" to "4"; for example "5" gives true, while
     * "3", "" or null give false.
     */
    fun statusPass() =
        !status.isNullOrEmpty() && status != "0" && status != "1"
                && status != "2" && status != "3" && status != "4"
}

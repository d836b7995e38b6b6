/*
 * Holds a list of WrapperViewResponse items as one container.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class WrapperListResponse(
    val quote_category_wrappers:List<WrapperViewResponse>
)

/*
 * Response carrying the edited category item; a null error code becomes 0.
 */
package com.sydetec.pro_app.lib.model.quote_services

import com.sydetec.pro_app.lib.model.CommonSimpleResponse

class EditServiceCategoryResponse(val data: QuoteServiceCategoryItem, error: Int?, status: String)
    : CommonSimpleResponse(error ?: 0, status)

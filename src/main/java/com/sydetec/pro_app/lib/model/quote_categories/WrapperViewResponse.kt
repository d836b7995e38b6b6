/*
 * Pairs a QuoteCategoryWrapper with a list of CategoryItem values.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class WrapperViewResponse(
    val QuoteCategoryWrapper: QuoteCategoryWrapper,
    val QuoteCategories: List<CategoryItem>
)

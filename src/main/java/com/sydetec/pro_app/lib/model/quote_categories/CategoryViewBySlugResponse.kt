package com.sydetec.pro_app.lib.model.quote_categories

data class CategoryViewBySlugResponse(
    val quote_category: CategoriesItem
) {
    data class CategoriesItem(
        val QuoteCategory: QuoteCategory,
        val QuoteFormField: List<QuoteFormField>
    )

    /**
     * Built once and shared by every caller; its form field list is empty, never null.
     */
    companion object{
        // Shared placeholder instance
        val empty: CategoryViewBySlugResponse =
            CategoryViewBySlugResponse(CategoriesItem(QuoteCategory.getEmpty(), emptyList()))
    }
}

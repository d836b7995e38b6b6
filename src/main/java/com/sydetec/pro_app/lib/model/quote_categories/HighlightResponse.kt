/*
 * Immutable data classes describing a two-level tree. The response holds a list of genre items,
 * and each item wraps one CategoryGenre. Each genre's quote_categories list holds items that each
 * wrap one Category. The wrapper classes add a level of nesting and carry no other data, so
 * reaching a category takes
 * response.quote_category_genres[i].QuoteCategoryGenre.quote_categories[j].QuoteCategory.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class HighlightResponse(val quote_category_genres:List<QuoteCategoryGenresItem>)
{
    data class QuoteCategoryGenresItem(val QuoteCategoryGenre:CategoryGenre)
    /**
     * Apart from the list, every property is a non-null String, including flags such as is_active
     * and numbers such as display_order. Sorting or filtering on them therefore needs explicit
     * conversion, since comparing them as strings puts "10" before "2".
     */
    data class CategoryGenre(val id:String,
                             val created:String,
                             val modified:String,
                             val name:String,
                             val desc:String,
                             val meta_title:String,
                             val meta_desc:String,
                             val slug:String,
                             val icon_name:String,
                             val keyword:String,
                             val is_active:String,
                             val display_order:String,
                             val color_code:String,
                             val quote_categories:List<CategoryItem>)
    data class CategoryItem(val QuoteCategory:Category
    )
    /**
     * Only parent_id and alphabet_order may be null, and only wrapper_type is typed as a number.
     * Counts, flags and response times stay strings, as in CategoryGenre.
     */
    data class Category(val id:String,
                        val created:String,
                        val modified:String,
                        val parent_id:String?,
                        val name:String,
                        val slug:String,
                        val display_name:String,
                        val subtitle:String,
                        val description:String,
                        val is_template:String,
                        val keyword:String,
                        val genre_id:String,
                        val subgenre_id:String,
                        val quote_form_field_count:String,
                        val quote_request_count:String,
                        val quote_service_count:String,
                        val is_active:String,
                        val is_highlight:String,
                        val is_featured:String,
                        val display_order:String,
                        val alphabet_order:String?,
                        val average_response_time_sec:String,
                        val is_default_allow_remote:String,
                        val meta_title:String,
                        val meta_desc:String,
                        val seo_ready:String,
                        val thumb_image_url:String,
                        val display_text:String,
                        val wrapper_type:Int)
}

/*
 * Models a pricing form response whose data sits in one container of nullable properties. It holds
 * lists of wrapped form fields for the critical, combination, discount and extra groups, and maps
 * of per-option fields keyed by string. It also carries average pricing, descriptions and a unit.
 * Average pricing nests string-keyed maps down to weekday avg, min and max values, all held as
 * strings. Only hasJobType adds behaviour, reading the critical list.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField.FormatOption

class PricingFormResponse(

    val quote_form_fields: QuoteFormFieldsData

) {


    fun hasJobType(): Boolean {

        // The elvis turns a null critical list into false, so a missing list and an empty one both
        // mean no job type.
        return quote_form_fields.critical?.isNotEmpty() ?: false

    }

    class QuoteFormFieldsData(

        val average_quote_pricing: AverageQuotePricingData?,

        val combination: List<QuoteFormFieldItem>?,
        val combination_set_critical: Map<String, List<List<CombinationSetData>>>?,

        val critical: List<QuoteFormFieldItem>?,
        val critical_option_combination: Map<String, List<QuoteFormField>>?,
        val critical_option_discount: Map<String, List<QuoteFormField>>?,
        val critical_option_extra: Map<String, List<QuoteFormField>>?,

        val discount: List<QuoteFormFieldItem>?,

        val extra: List<QuoteFormFieldItem>?,

        val pricing_description: PricingDescription?,

        val pricing_unit: String?
    )

    class PricingDescription(

        val critical: Map<String, String>

    )

    class AverageQuotePricingData(

        val critical: Map<String, Combination>

    ) {

        class Combination(

            val combination: Map<String, WeekDayItem>

        )

        class WeekDayItem(

            val weekday: WeekDay

        )

        class WeekDay(

            val avg: String,
            val min: String,
            val max: String

        )

    }

    /**
     * The wrapper property shares its type's name, and when it is omitted it becomes a
     * QuoteFormField built entirely from defaults.
     */
    class QuoteFormFieldItem(

        val QuoteFormField: QuoteFormField = QuoteFormField()

    )

    /**
     * Most properties default to empty strings when not supplied, while options_array and
     * label_for_pro default to null and is_none to 0.
     */
    class QuoteFormField(

        val id: String = "",
        val created: String = "",
        val modified: String = "",
        val quote_category_id: String = "",
        val name: String = "",
        val display_text: String = "",
        val label: String = "",
        val type: String = "",
        val info: String = "",
        val length: String = "",
        val options: String = "",
        val options_array: String? = null,
        val is_required: String = "",
        val is_active: String = "",
        val is_template: String = "",
        val display_order: String = "",
        val priority: String = "",
        val info_for_pro: String? = "",
        val label_for_pro: String? = null,

        val format_options: List<FormatOption>? = null,

        val is_none: Int? = 0

    )

    class CombinationSetData(

        val display_text: String?,
        val title: String?,
        val id: String,
        val is_exclude: Int?,
        val order: Int

    )

}

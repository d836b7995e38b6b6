/*
 * Holds one selectable pricing option and classifies its input by the type string. Any type
 * containing "image" counts as an image: a type starting with "image" is small, and one starting
 * with "large_image" is large. Any other input that is present counts as text. getFormField finds
 * the form field that owns the option. For variable fees, where order is left at -1, it matches on
 * title. Otherwise it looks for the field whose options list holds this item.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import java.io.Serializable

class OptionsItem(

    val order: Int = -1,
    val title: String = "",
    val last_title: String = "",
    val display_text: String = "",
    val description: String = "",
    val unit: String = "",
    val image: Image? = null,
    val input: Input? = null,
    val action: Action? = null,
    val is_default: String? = null

) : Serializable {


    fun isImage(): Boolean {

        if (input == null) return false

        return input.type.contains("image")

    }

    fun isSmallImage(): Boolean {

        if (input == null) return false

        return input.type.startsWith("image")

    }

    fun isLargeImage(): Boolean {

        if (input == null) return false

        return input.type.startsWith("large_image")

    }

    fun hasTextInput(): Boolean {

        return input != null && !isImage()

    }

    fun isMultilineTextInput(): Boolean {

        return input?.type == "textarea"

    }

    fun getFormField(formFields: List<QuoteFormField>?) : QuoteFormField? {

        if (formFields == null) return null

        if (isVariableFee()) {

            return formFields.firstOrNull { it.id == title }

        } else {

            // == on this non-data class compares references, so only a field holding this very
            // instance matches.
            return formFields.firstOrNull { (it.options_array as? OptionsItemArray)?.any { it == this } == true }
        }

    }

    fun isVariableFee(): Boolean {

        return order == -1

    }

    class Input(

        val type: String = "",
        val placeholder: String = "",
        val default_text: String = ""

    ) : Serializable

    class Image(

        val url: String,
        val width: String,
        val height: String

    ) : Serializable

    class Action(

        val url: String? = null

    ) : Serializable

}

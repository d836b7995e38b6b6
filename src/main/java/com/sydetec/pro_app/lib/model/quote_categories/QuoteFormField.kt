/*
 * Holds one field of a quote-category form and turns it, with its nested range, format and
 * parameter types, into an Android Parcel and back again. Each writeToParcel writes values in a
 * fixed sequence, and the matching createFromParcel reads them back in that same sequence, so the
 * two must always be changed together. A nullable nested object or list is preceded by an int flag
 * (1 present, 0 absent), and lists and maps also carry their size. QuoteFormField writes Params,
 * Params writes ParamsVariable, and ParamsVariable writes ItemRange entries; QuoteFormField writes
 * FormatOption items itself.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so QuoteFormField() builds a blank field; most flags and numbers
 * are kept as strings.
 */
data class QuoteFormField(
    val id: String = "",
    val created: String = "",
    val modified: String = "",
    val quote_category_id: String = "",
    val name: String = "",
    val display_text: String = "",
    val label: String = "",
    val type: String = "",
    val info: String? = "",
    val info_for_pro: String? = "",
    val placeholder: String? = "",
    val length: String = "",
    val options: String? = null,
    val options_array: OptionsArray? = null,
    val rules: Rules? = Rules("", emptyList()),
    val is_required: String = "",
    val is_active: String = "",
    val is_template: String = "",
    val is_job_preference: String = "",
    val is_display_on_profile: String = "",
    val pricing_type: String = "",
    val display_order: String = "",
    val params: Params? = null,
    val priority: String = "",
    val label_for_pro: String? = null,
    val format_options: List<FormatOption>? = null,
    val is_dynamic: String? = null,
    val is_skip_when_reserve: String?= null
) : Parcelable {

    /**
     * Falls back to display_text when label_for_pro is null or empty. For example, label_for_pro =
     * "" with display_text = "Area" returns "Area".
     */
    fun labelForPro(): String {
        return label_for_pro.takeIf { !it.isNullOrEmpty() } ?: display_text
    }

    /**
     * True only when params, params.variable and its range are all non-null; an empty range list
     * still counts as true.
     */
    fun hasInputVariableItem(): Boolean {
        return this.params?.variable?.range != null;
    }

    /**
     * Builds an OptionsItem whose title is this field's id; no other argument is passed.
     */
    fun getVariableItem(): OptionsItem {
        return OptionsItem(
            title = this.id
        )
    }

    /**
     * The write order here is the read order in CREATOR.createFromParcel; inserting, removing or
     * reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(modified)
        parcel.writeString(quote_category_id)
        parcel.writeString(name)
        parcel.writeString(display_text)
        parcel.writeString(label)
        parcel.writeString(type)
        // info, info_for_pro and placeholder may be null, so the reader takes them without a
        // non-null assertion.
        parcel.writeString(info)
        parcel.writeString(info_for_pro)
        parcel.writeString(placeholder)
        parcel.writeString(length)
        parcel.writeString(options)
        // Written with writeSerializable and read back with readSerializable plus a cast, so a
        // null options_array round-trips as null.
        parcel.writeSerializable(options_array)
        // Presence flag first: 1 followed by the Rules data, or 0 alone. The reader checks this
        // int before calling Rules.createFromParcel.
        rules?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(is_required)
        parcel.writeString(is_active)
        parcel.writeString(is_template)
        parcel.writeString(is_job_preference)
        parcel.writeString(is_display_on_profile)
        parcel.writeString(pricing_type)
        parcel.writeString(display_order)
        // Same flag scheme as rules. Params writes its own nested ParamsVariable after another
        // flag.
        params?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(priority)
        parcel.writeString(label_for_pro)
        // Writes flag, count, then each option. With two options this is 1, 2 and then six strings
        // per option. A null list writes only 0 and comes back as null, not as an empty list.
        format_options?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, 0) }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(is_dynamic)
        parcel.writeString(is_skip_when_reserve)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A single shared instance built from all defaults.
         */
        val empty = QuoteFormField()

        @JvmField
        val CREATOR = object : Parcelable.Creator<QuoteFormField> {
            // Fields that are non-null in the constructor use !!, so a parcel written by something
            // other than writeToParcel, with a null in one of those slots, throws here.
            override fun createFromParcel(parcel: Parcel): QuoteFormField {
                return QuoteFormField(
                    id = parcel.readString()!!,
                    created = parcel.readString()!!,
                    modified = parcel.readString()!!,
                    quote_category_id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    display_text = parcel.readString()!!,
                    label = parcel.readString()!!,
                    type = parcel.readString()!!,
                    info = parcel.readString(),
                    info_for_pro = parcel.readString(),
                    placeholder = parcel.readString(),
                    length = parcel.readString()!!,
                    options = parcel.readString(),
                    options_array = parcel.readSerializable() as OptionsArray?,
                    rules = if (parcel.readInt() == 0) null else Rules.createFromParcel(parcel),
                    is_required = parcel.readString()!!,
                    is_active = parcel.readString()!!,
                    is_template = parcel.readString()!!,
                    is_job_preference = parcel.readString()!!,
                    is_display_on_profile = parcel.readString()!!,
                    pricing_type = parcel.readString()!!,
                    display_order = parcel.readString()!!,
                    params = if (parcel.readInt() == 0) null else Params.createFromParcel(parcel),
                    priority = parcel.readString()!!,
                    label_for_pro = parcel.readString(),
                    format_options = if (parcel.readInt() == 0) null else mutableListOf<FormatOption>().apply {
                        // The count is read only after the presence flag is non-zero, matching the
                        // flag-then-size order of the writer.
                        val size = parcel.readInt()
                        repeat(size) {
                            add(FormatOption.createFromParcel(parcel))
                        }
                    },
                    is_dynamic = parcel.readString(),
                    is_skip_when_reserve = parcel.readString()
                )
            }

            // Android calls this when it needs a typed array of this Parcelable.
            override fun newArray(size: Int): Array<QuoteFormField?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries six nullable string values, all written and read in declaration order.
     */
    class ItemRange(
        val auto_fee: String?,
        val direct_fee: String?,
        val manual_fee: String?,
        val contact_charge_fee: String?,
        val max: String?,
        val min: String?
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(auto_fee)
            parcel.writeString(direct_fee)
            parcel.writeString(manual_fee)
            parcel.writeString(contact_charge_fee)
            parcel.writeString(max)
            parcel.writeString(min)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion object CREATOR gives the enclosing class a static CREATOR field
         * that points at it, which Android requires.
         */
        companion object CREATOR : Parcelable.Creator<ItemRange> {
            override fun createFromParcel(parcel: Parcel): ItemRange {
                return ItemRange(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ItemRange?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only order is non-null; the others default to null.
     */
    class FormatOption(
        val description: String? = null,
        val display_text: String? = null,
        val last_title: String? = null,
        val order: String = "",
        val title: String? = null,
        val unit: String? = null
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            parcel.writeString(display_text)
            parcel.writeString(last_title)
            parcel.writeString(order)
            parcel.writeString(title)
            parcel.writeString(unit)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FormatOption> {
            /**
             * The fourth read is order and is asserted non-null, because the constructor requires
             * a String there.
             */
            override fun createFromParcel(parcel: Parcel): FormatOption {
                return FormatOption(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FormatOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Both collections are optional. range is an ordered list of ItemRange, and options maps
     * string keys to ItemRange.
     */
    class ParamsVariable(
        val range: MutableList<ItemRange>?,
        val options: MutableMap<String, ItemRange>?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Layout: flag, size, then each ItemRange. A null list writes only 0.
            if (range != null) {
                parcel.writeInt(1)
                parcel.writeInt(range.size)
                range?.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
            // Layout: flag, size, then key string and ItemRange for each entry. Two entries write
            // 1, 2 and then key, range, key, range.
            if (options != null) {
                parcel.writeInt(1)
                parcel.writeInt(options.size)
                options.forEach {
                    parcel.writeString(it.key)
                    it.value.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ParamsVariable> {
            override fun createFromParcel(parcel: Parcel): ParamsVariable {
                // A non-zero flag means a size and that many ItemRange records follow.
                val range: MutableList<ItemRange>? = if (parcel.readInt() != 0) {
                    mutableListOf<ItemRange>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            add(ItemRange.createFromParcel(parcel))
                        }
                    }
                } else null

                val options: MutableMap<String, ItemRange>? = if (parcel.readInt() != 0) {
                    // mutableMapOf keeps insertion order, so entries come back in the order they
                    // were written.
                    mutableMapOf<String, ItemRange>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            // Keys are never null on write because the map's key type is String,
                            // so the assertion holds for parcels that writeToParcel produced.
                            val key = parcel.readString()!!
                            val value = ItemRange.createFromParcel(parcel)
                            put(key, value)
                        }
                    }
                } else null

                return ParamsVariable(
                    range = range, options = options
                )
            }

            override fun newArray(size: Int): Array<ParamsVariable?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Optional min, max, postfix, show and on strings around an optional ParamsVariable.
     */
    class Params(
        val min: String?,
        val max: String?,
        val postfix: String?,
        val variable: ParamsVariable?,
        val show: String?,
        val on: String?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(min)
            parcel.writeString(max)
            parcel.writeString(postfix)
            // Flag before the nested ParamsVariable, so a null variable writes only 0 between
            // postfix and show.
            if (variable == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                variable.writeToParcel(parcel, 0)
            }
            parcel.writeString(show)
            parcel.writeString(on)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            /**
             * Reads in the same order as writeToParcel: three strings, the variable flag and its
             * data, then show and on.
             */
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(
                    min = parcel.readString(),
                    max = parcel.readString(),
                    postfix = parcel.readString(),
                    variable = if (parcel.readInt() == 0) {
                        null
                    } else {
                        ParamsVariable.createFromParcel(parcel)
                    },
                    show = parcel.readString(),
                    on = parcel.readString()
                )
            }

            /**
             * Android calls this when it needs a typed array of Params.
             */
            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }
}

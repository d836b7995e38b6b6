/*
 * Models a quote template whose prices are all strings, lets Android pass it between components as
 * a Parcelable, and provides a mutable Builder for editing. The pricing mode is not read from
 * on_site: a non-empty hourly_rate_at means hourly, otherwise a non-empty flat_rate_at means flat,
 * otherwise the template counts as on-site. writeToParcel and Creator.createFromParcel must handle
 * fields in exactly the same order. The Builder can copy an existing template by reflection,
 * change its price mode with the set methods, and then build() a new immutable instance.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable

data class QuoteTemplate(
    val id: String,
    val created: String,
    val modified: String,
    val quote_service_id: String?,
    val user_id: String?,
    val flat_rate_at: String?,
    val hourly_rate_at: String?,
    val hourly_rate_for: String?,
    val per_unit_at: String?,
    val per_unit_for: String?,
    val units_of: String?,
    val price_note: String?,
    val is_more_information_required: String?,
    val display_name: String?,
    val on_site: String?,
    val quote_category_id: String?,
    val attachments: List<String>?
) : Parcelable {

    /**
     * True only when both rate strings are null or empty. For example, hourly_rate_at null and
     * flat_rate_at "" gives true, whatever on_site holds.
     */
    val isOnSite get() = !isHourlyRateAt && !isFlatRateAt

    val isHourlyRateAt get() = hourly_rate_at != null && hourly_rate_at.isNotEmpty()

    val isFlatRateAt get() = flat_rate_at != null && flat_rate_at.isNotEmpty()

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(modified)
        parcel.writeString(quote_service_id)
        parcel.writeString(user_id)
        parcel.writeString(flat_rate_at)
        parcel.writeString(hourly_rate_at)
        parcel.writeString(hourly_rate_for)
        parcel.writeString(per_unit_at)
        parcel.writeString(per_unit_for)
        parcel.writeString(units_of)
        parcel.writeString(price_note)
        parcel.writeString(is_more_information_required)
        parcel.writeString(display_name)
        parcel.writeString(on_site)
        parcel.writeString(quote_category_id)
        parcel.writeStringList(attachments)
    }

    // Ranks a template: 2 for the given service, 1 for templates without a service, 0 otherwise.
    fun orderValue(serviceID: String?): Int {
        // The equality check comes first, so when serviceID is null a template with no service
        // scores 2, not 1.
        return if (quote_service_id == serviceID) 2
        else if (quote_service_id == null) 1
        else 0
    }

    /**
     * Returns 0 because the parcel carries only strings and a string list, with no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuoteTemplate> = Creator()
    }

    class Creator : Parcelable.Creator<QuoteTemplate> {
        override fun createFromParcel(parcel: Parcel): QuoteTemplate {
            // Reads values in write order. The !! on the first three reads throws
            // NullPointerException if id, created or modified arrives as null. Attachments come
            // back through createStringArrayList, which matches writeStringList.
            return QuoteTemplate(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<QuoteTemplate?> {
            return arrayOfNulls(size)
        }
    }

    class Builder {
        var id = ""
        var created = ""
        var modified = ""
        var quote_service_id: String? = null
        var user_id: String? = null
        /**
         * Defaults to "0", so a new builder reports isFlatRateAt() as true, and setPrice on it
         * stores a flat rate.
         */
        var flat_rate_at: String? = "0"
        var hourly_rate_at: String? = null
        var hourly_rate_for: String? = null
        var per_unit_at: String? = null
        var per_unit_for: String? = null
        var units_of: String? = null
        var price_note: String? = null
        var is_more_information_required: String? = null
        var display_name: String? = null
        var on_site: String? = null
        var quote_category_id: String? = null
        var attachments: List<String>? = null

        // Copies every template field whose name matches a builder field, via reflection.
        fun initFromTemplate(template: QuoteTemplate) {
            // For each declared builder field, the loop looks up a QuoteTemplate field of the same
            // name and copies its value. A name with no match throws NoSuchFieldException, which
            // is printed, and the loop moves on to the next field.
            val bFields = Builder::class.java.declaredFields
            for (bf in bFields) {
                try {
                    val tf = QuoteTemplate::class.java.getDeclaredField(bf.name)
                    tf.isAccessible = true
                    bf.set(this, tf[template])
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }
                }
            }

                /**
                 * Arguments are passed by position, so their order must match the QuoteTemplate
                 * constructor.
                 */
                fun build(): QuoteTemplate {
                    return QuoteTemplate(
                        id,
                        created,
                        modified,
                        quote_service_id,
                        user_id,
                        flat_rate_at,
                        hourly_rate_at,
                        hourly_rate_for,
                        per_unit_at,
                        per_unit_for,
                        units_of,
                        price_note,
                        is_more_information_required,
                        display_name,
                        on_site,
                        quote_category_id,
                        attachments,
                    )
                }

                /**
                 * Uses the same rule as the template's isOnSite, here through isNullOrEmpty.
                 */
                fun isOnSite() = !isHourlyRateAt() && !isFlatRateAt()

                fun isHourlyRateAt() =
                    !this.hourly_rate_at.isNullOrEmpty()

                fun isFlatRateAt() =
                    !this.flat_rate_at.isNullOrEmpty()

                /**
                 * Keeps the current mode and replaces only its price. For example, with
                 * hourly_rate_at "40", setPrice("55") leaves hourly_rate_at "55". When neither
                 * rate is set, the price is dropped and the builder switches to on-site.
                 */
                fun setPrice(price: String) {
                    if (isHourlyRateAt())
                        setHourlyRateAt(price)
                    else if (isFlatRateAt())
                        setFlatRateAt(price)
                    else
                        setOnSite()
                }

                /**
                 * Clears every rate and unit field so that isOnSite() becomes true, and marks
                 * on_site with "1".
                 */
                fun setOnSite() {
                    this.flat_rate_at = null
                    this.hourly_rate_at = null
                    this.hourly_rate_for = null
                    this.per_unit_at = null
                    this.per_unit_for = null
                    this.units_of = null
                    this.on_site = "1"
                }

                fun setHourlyRateAt(price: String) {
                    this.flat_rate_at = null
                    this.hourly_rate_at = price
                    this.hourly_rate_for = null
                    this.per_unit_at = null
                    this.per_unit_for = null
                    this.units_of = null
                    // An empty on_site, as opposed to the "1" set by setOnSite, marks the template
                    // as not on-site.
                    this.on_site = ""

                    // An empty price is stored as "0" so that isHourlyRateAt() stays true and a
                    // later setPrice keeps the hourly mode.
                    if (price.isEmpty())
                        this.hourly_rate_at = "0"
                }

                fun setFlatRateAt(price: String) {
                    this.flat_rate_at = price
                    this.hourly_rate_at = null
                    this.hourly_rate_for = null
                    this.per_unit_at = null
                    this.per_unit_for = null
                    this.units_of = null
                    this.on_site = ""

                    // As with hourly, "0" replaces an empty price so that the flat mode survives
                    // later setPrice calls.
                    if (price.isEmpty())
                        this.flat_rate_at = "0"
                }
            }
        }

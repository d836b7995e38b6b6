/*
 * Carries one quote service category record between Android components by flattening it into a
 * Parcel and rebuilding it from one. The outer class writes its strings, an optional job
 * preference map, an optional Pricing tree and the service area list in one fixed order, and its
 * Parcel constructor reads them back in that same order. Pricing holds CriticalItem entries, which
 * in turn hold a PriceNote and three WeekDayItem maps. Each nested type writes itself and is
 * rebuilt through its own CREATOR.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

import java.util.HashMap
import java.util.LinkedHashMap

/**
 * All fields are nullable strings or collections except id, quote_category_id and
 * quote_service_id, which default to empty and are read back with !!. The Parcel constructor
 * matches arguments by position, so its read order must follow writeToParcel field by field.
 */
class QuoteServiceCategory(
    val allow_broad_match: String? = null,
    val allow_related_match: String? = null,
    val auto_contact_count: String? = null,
    val auto_quote_consume: String? = null,
    val auto_quote_contact_count: String? = null,
    val auto_quote_off: String? = null,
    val auto_quote_sent_count: String? = null,
    val balance: String? = null,
    val budget: String? = null,
    val created: String? = null,
    val enable_commission_mode: String? = null,
    val first_auto_quote_on: String? = null,
    val id: String = "",
    val is_auto_quote_on: String? = null,
    val is_customer_travel_to_me: String? = null,
    val is_low_budget: String? = null,
    val is_over_phone_or_internet: String? = null,
    val is_pricing_ready: String? = null,
    val is_service_professional_travels_to_me: String? = null,
    val modified: String? = null,
    val next_budget: String? = null,
    val price_display: String? = null,
    val price_note: String? = null,
    val pricing_mode: String? = null,
    val quote_category_id: String = "",
    val quote_job_preference: Map<Int, JobPreferenceInterface>? = null,
    val quote_pricing: Pricing? = null,
    val quote_service_id: String = "",
    val service_area: MutableList<String>? = null,
    val zip_code: String? = null,
    val description: String? = null,
    val schedule_match_type: String? = null,
    val is_able_to_set_calendar: String? = null
): Parcelable {
    class Pricing(
        val critical: HashMap<String, CriticalItem>?
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            // Presence flag, then size and entries
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val map = HashMap<String, CriticalItem>(size)
                repeat(size) {
                    // HashMap keeps no insertion order, so entries can come back in a different
                    // iteration order than they were written.
                    map[parcel.readString()!!] = CriticalItem.CREATOR.createFromParcel(parcel)
                }
                map
            } else null
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The let block returns Unit, never null, so the run branch fires only when critical
            // is null. For example, a map with one entry "a" writes 1, 1, "a", then the item's
            // fields.
            critical?.let { map ->
                parcel.writeInt(1)
                parcel.writeInt(map.size)
                for (entry in map.entries) {
                    parcel.writeString(entry.key)
                    entry.value.writeToParcel(parcel, 0)
                }
            } ?: run {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Pricing> {
            override fun createFromParcel(parcel: Parcel): Pricing {
                return Pricing(parcel)
            }

            override fun newArray(size: Int): Array<Pricing?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * The Parcel layout is a price_note presence flag plus the note, then the combination, extra
     * and discount maps, each as flag, size and entries.
     */
    class CriticalItem(
        val price_note: PriceNote?,
        val combination: HashMap<String, WeekDayItem>?,
        val extra: HashMap<String, WeekDayItem>?,
        val discount: HashMap<String, WeekDayItem>?
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) PriceNote.CREATOR.createFromParcel(parcel) else null,
            readWeekDayMap(parcel), readWeekDayMap(parcel), readWeekDayMap(parcel)
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            price_note?.let { note ->
                parcel.writeInt(1)
                note.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
            writeWeekDayMap(parcel, combination)
            writeWeekDayMap(parcel, extra)
            writeWeekDayMap(parcel, discount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CriticalItem> {
            override fun createFromParcel(parcel: Parcel): CriticalItem {
                return CriticalItem(parcel)
            }

            override fun newArray(size: Int): Array<CriticalItem?> {
                return arrayOfNulls(size)
            }

            // Presence flag, then size and entries
            private fun readWeekDayMap(parcel: Parcel): HashMap<String, WeekDayItem>? {
                // A 0 flag returns null without reading a size, matching writeWeekDayMap's single
                // 0 for a null map.
                if (parcel.readInt() == 0) {
                    return null
                }
                val size = parcel.readInt()
                val map = HashMap<String, WeekDayItem>(size)
                repeat(size) {
                    map[parcel.readString()!!] = WeekDayItem.CREATOR.createFromParcel(parcel)
                }
                return map
            }

            /**
             * This is the counterpart of readWeekDayMap: it writes 1, the size, then each key
             * followed by the WeekDayItem's own fields.
             */
            private fun writeWeekDayMap(parcel: Parcel, map: HashMap<String, WeekDayItem>?) {
                if (map != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(map.size)
                    for (entry in map.entries) {
                        parcel.writeString(entry.key)
                        entry.value.writeToParcel(parcel, 0)
                    }
                } else {
                    parcel.writeInt(0)
                }
            }
        }
    }

    /**
     * Holds a single non-null string, read back with !!.
     */
    class PriceNote(
        val price_note: String
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(price_note)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PriceNote> {
            override fun createFromParcel(parcel: Parcel): PriceNote {
                return PriceNote(parcel)
            }

            override fun newArray(size: Int): Array<PriceNote?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * weekday is non-null and read with !!, while weekday_type may be null and passes through
     * writeString and readString unchanged.
     */
    class WeekDayItem(
        val weekday: String,
        val weekday_type: String?
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(weekday)
            parcel.writeString(weekday_type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WeekDayItem> {
            override fun createFromParcel(parcel: Parcel): WeekDayItem {
                return WeekDayItem(parcel)
            }

            override fun newArray(size: Int): Array<WeekDayItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The reads run in exactly the order writeToParcel writes. The three !! reads line up with id,
     * quote_category_id and quote_service_id, and the flag-guarded blocks line up with
     * quote_job_preference and quote_pricing.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            // LinkedHashMap keeps entries in the order they were written, and each value is
            // rebuilt by readSerializable and cast back to JobPreferenceInterface.
            val map = LinkedHashMap<Int, JobPreferenceInterface>(size)
            repeat(size) {
                map[parcel.readInt()] = parcel.readSerializable() as JobPreferenceInterface
            }
            map
        } else null,
        if (parcel.readInt() != 0) Pricing.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * This write order is the contract for the Parcel constructor, so adding or moving a field
     * means changing both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allow_broad_match)
        parcel.writeString(allow_related_match)
        parcel.writeString(auto_contact_count)
        parcel.writeString(auto_quote_consume)
        parcel.writeString(auto_quote_contact_count)
        parcel.writeString(auto_quote_off)
        parcel.writeString(auto_quote_sent_count)
        parcel.writeString(balance)
        parcel.writeString(budget)
        parcel.writeString(created)
        parcel.writeString(enable_commission_mode)
        parcel.writeString(first_auto_quote_on)
        parcel.writeString(id)
        parcel.writeString(is_auto_quote_on)
        parcel.writeString(is_customer_travel_to_me)
        parcel.writeString(is_low_budget)
        parcel.writeString(is_over_phone_or_internet)
        parcel.writeString(is_pricing_ready)
        parcel.writeString(is_service_professional_travels_to_me)
        parcel.writeString(modified)
        parcel.writeString(next_budget)
        parcel.writeString(price_display)
        parcel.writeString(price_note)
        parcel.writeString(pricing_mode)
        parcel.writeString(quote_category_id)
        // Uses the same flag convention as the nested types: 1, the size, then int key and
        // serialized value per entry, or a single 0 for null.
        quote_job_preference?.let { map ->
            parcel.writeInt(1)
            parcel.writeInt(map.size)
            for (entry in map.entries) {
                parcel.writeInt(entry.key)
                val value: JobPreferenceInterface = entry.value
                // The value goes through Java serialization inside the Parcel, so the constructor
                // reads it back with readSerializable.
                parcel.writeSerializable(value)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        quote_pricing?.let { pricing ->
            parcel.writeInt(1)
            // The 1 flag is written before the Pricing payload, so the reader checks the flag
            // before calling Pricing.CREATOR.
            pricing.writeToParcel(parcel, 0)
        }?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(quote_service_id)
        // A null list is written as a -1 length, which createStringArrayList turns back into null.
        parcel.writeStringList(service_area)
        parcel.writeString(zip_code)
        parcel.writeString(description)
        parcel.writeString(schedule_match_type)
        parcel.writeString(is_able_to_set_calendar)
    }

    /**
     * Returns 0 because none of the written contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object under the name CREATOR to rebuild instances, and newArray returns
     * an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<QuoteServiceCategory> {
        override fun createFromParcel(parcel: Parcel): QuoteServiceCategory {
            return QuoteServiceCategory(parcel)
        }

        override fun newArray(size: Int): Array<QuoteServiceCategory?> {
            return arrayOfNulls(size)
        }
    }

}

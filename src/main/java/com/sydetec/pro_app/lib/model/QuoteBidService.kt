/*
 * Holds a provider's service listing, including contact and location data, media lists, a user and
 * an attachment, and moves it through Android Parcels. Jackson annotations bind the three media
 * lists to capitalized JSON keys. writeToParcel writes plain strings and floats directly, but puts
 * an int flag (1 present, 0 null) before each nullable nested object or list. createFromParcel
 * reads in exactly the same order and uses that flag to decide whether to decode the next values.
 * Nested values are encoded by their own writeToParcel and decoded by their CREATOR.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.sydetec.pro_app.lib.model.quote_request.QuoteService

class QuoteBidService(
    val id: String,
    val business_name: String?,
    @Transient val phone_number: String?,
    val full_address: String?,
    val address: String?,
    val zip_code: String?,
    val website_url: String?,
    val line_id: String?,
    val latitude: Float,
    val longitude: Float,
    val country_id: String?,
    val travel_pref: String?,
    val title: String?,
    val slug: String?,
    val description: String?,
    @field:JsonProperty("QuoteServicePhoto")
    val QuoteServicePhoto: List<QuoteServiceMedia>?,
    @field:JsonProperty("QuoteServiceVideo")
    val QuoteServiceVideo: List<QuoteServiceMedia>?,
    @field:JsonProperty("QuoteServiceAudio")
    val QuoteServiceAudio: List<QuoteServiceMedia>?,
    val quote_category_ids: String?,
    val is_service_professional_travels_to_me: String?,
    val is_customer_travel_to_me: String?,
    val is_over_phone_or_internet: String?,
    val User: QuoteService.AddUser?,
    val is_authorized: String?,
    val Attachment: QuoteService.ServiceAttachment?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(business_name)
        writeString(phone_number)
        writeString(full_address)
        writeString(address)
        writeString(zip_code)
        writeString(website_url)
        writeString(line_id)
        // Latitude and longitude are non-null floats, so they are written with writeFloat and need
        // no null flag.
        writeFloat(latitude)
        writeFloat(longitude)
        writeString(country_id)
        writeString(travel_pref)
        writeString(title)
        writeString(slug)
        writeString(description)
        // Items are written one after another with no per-item flag, since the element type is
        // non-null. For example, a two-photo list writes 1, 2, photo, photo, an empty list writes
        // 1, 0, and a null list writes only 0.
        if (QuoteServicePhoto != null) {
            writeInt(1)
            writeInt(QuoteServicePhoto.size)
            QuoteServicePhoto.forEach { it.writeToParcel(dest, 0) }
        } else writeInt(0)
        if (QuoteServiceVideo != null) {
            writeInt(1)
            writeInt(QuoteServiceVideo.size)
            QuoteServiceVideo.forEach { it.writeToParcel(dest, 0) }
        } else writeInt(0)
        if (QuoteServiceAudio != null) {
            writeInt(1)
            writeInt(QuoteServiceAudio.size)
            QuoteServiceAudio.forEach { it.writeToParcel(dest, 0) }
        } else writeInt(0)
        writeString(quote_category_ids)
        writeString(is_service_professional_travels_to_me)
        writeString(is_customer_travel_to_me)
        writeString(is_over_phone_or_internet)
        // User is written as a flag and then its own fields, which matches the reader's flag check
        // before it calls AddUser.CREATOR.
        if (User != null) {
            writeInt(1)
            User.writeToParcel(dest, 0)
        } else writeInt(0)
        writeString(is_authorized)
        if (Attachment != null) {
            writeInt(1)
            Attachment.writeToParcel(dest, 0)
        } else writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuoteBidService> =
            object : Parcelable.Creator<QuoteBidService> {
                override fun createFromParcel(source: Parcel): QuoteBidService =
                    QuoteBidService(
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readFloat(),
                        source.readFloat(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        // Each list is a presence flag, a count, then the items themselves
                        if (source.readInt() != 0) {
                            // Size both presizes the ArrayList and sets how many items repeat
                            // decodes, so the count must come before the items, as writeToParcel
                            // writes them.
                            val size = source.readInt()
                            ArrayList<QuoteServiceMedia>(size).also { list ->
                                repeat(size) { list.add(QuoteServiceMedia.CREATOR.createFromParcel(source)) }
                            }
                        } else null,
                        if (source.readInt() != 0) {
                            val size = source.readInt()
                            ArrayList<QuoteServiceMedia>(size).also { list ->
                                repeat(size) { list.add(QuoteServiceMedia.CREATOR.createFromParcel(source)) }
                            }
                        } else null,
                        if (source.readInt() != 0) {
                            val size = source.readInt()
                            ArrayList<QuoteServiceMedia>(size).also { list ->
                                repeat(size) { list.add(QuoteServiceMedia.CREATOR.createFromParcel(source)) }
                            }
                        } else null,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) QuoteService.AddUser.CREATOR.createFromParcel(source) else null,
                        source.readString(),
                        if (source.readInt() != 0) QuoteService.ServiceAttachment.CREATOR.createFromParcel(source) else null,
                    )

                override fun newArray(size: Int): Array<QuoteBidService?> = arrayOfNulls(size)
            }
    }
}

/*
 * Carries one feedback record, whose fields are all strings and mostly nullable, and moves it
 * through Android Parcels. type() sorts a record by its model value. The Parcel constructor
 * rebuilds the sixteen fields in exactly the order writeToParcel writes them, so adding or moving
 * a field means changing both.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class QuoteFeedback(
    val id: String,
    val created: String?,
    val modified: String?,
    val user_id: String?,
    val foreign_id: String?,
    val model: String?,
    val reviewed_user_id: String?,
    val quote_service_id: String?,
    val feedback: String?,
    val is_satisfied: String?,
    val is_auto_review: String?,
    val is_creator: String?,
    val is_public: String?,
    val quote_status_id: String?,
    val is_rejected: String?,
    val category_name: String?
) : Parcelable {

    /**
     * Only the exact string "QuoteBids" gives FEEDBACK; any other model, including null, gives
     * RECOMMEND.
     */
    fun type(): FeedbackType =
        if (model == "QuoteBids") FeedbackType.FEEDBACK else FeedbackType.RECOMMEND

    enum class FeedbackType {
        FEEDBACK, RECOMMEND
    }

    /**
     * Only id is required: a null read back for it throws, while the other fields simply stay
     * null.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The order here must match the constructor's reads field by field; a swap would silently put
     * values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(modified)
        parcel.writeString(user_id)
        parcel.writeString(foreign_id)
        parcel.writeString(model)
        parcel.writeString(reviewed_user_id)
        parcel.writeString(quote_service_id)
        parcel.writeString(feedback)
        parcel.writeString(is_satisfied)
        parcel.writeString(is_auto_review)
        parcel.writeString(is_creator)
        parcel.writeString(is_public)
        parcel.writeString(quote_status_id)
        parcel.writeString(is_rejected)
        parcel.writeString(category_name)
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteFeedback> {
        override fun createFromParcel(parcel: Parcel): QuoteFeedback {
            return QuoteFeedback(parcel)
        }

        override fun newArray(size: Int): Array<QuoteFeedback?> {
            return arrayOfNulls(size)
        }
    }


}

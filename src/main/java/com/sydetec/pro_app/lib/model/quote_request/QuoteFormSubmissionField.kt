/*
 * Carries a quote form submission (free text, job center types and responses) as a Parcelable.
 * Writing and reading must mirror each other: two string lists surround a flagged, counted block
 * of JobCenterType entries, and each entry is serialized by JobCenterType itself.
 */
package com.sydetec.pro_app.lib.model.quote_request

import android.os.Parcel
import android.os.Parcelable

data class QuoteFormSubmissionField(
    var freeText: List<String>?,
    var jobCenterTypes: List<JobCenterType>?,
    var responses: List<String>?
)  : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            val jobCenterTypesList = mutableListOf<JobCenterType>()

            repeat(parcel.readInt()) {
                jobCenterTypesList.add(JobCenterType.createFromParcel(parcel))
            }

            jobCenterTypesList
        }else null,
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(freeText)

        // A 1 flag marks a non-null list, followed by its size and items
        if (jobCenterTypes != null){
            parcel.writeInt(1)
            parcel.writeInt(jobCenterTypes!!.size)

            jobCenterTypes!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else parcel.writeInt(0)

        // Responses come last, matching the third read in the Parcel constructor.
        parcel.writeStringList(responses)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteFormSubmissionField> {
        override fun createFromParcel(parcel: Parcel): QuoteFormSubmissionField {
            return QuoteFormSubmissionField(parcel)
        }

        override fun newArray(size: Int): Array<QuoteFormSubmissionField?> {
            return arrayOfNulls(size)
        }
    }
}

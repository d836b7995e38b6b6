/*
 * Holds a payment-creation result and writes it to a Parcel: the scalar fields first, then the fee
 * map as a count followed by key and value pairs. Creator reads that sequence back in the same
 * order, so writeToParcel and createFromParcel must change together.
 */
package com.sydetec.pro_app.lib.model.third_party_payments

import android.os.Parcel
import android.os.Parcelable

data class AddPaymentResponse(
    val error: Int,
    val message: String,
    val third_party_payment_id: String,
    val title: String?,
    val amount: String?,
    val payment_fees: Map<String, String>
): Parcelable {

    class Creator: Parcelable.Creator<AddPaymentResponse> {
        override fun createFromParcel(src: Parcel): AddPaymentResponse {
            // Title and amount are read without !!, so they may come back null. A null message or
            // id throws here.
            return AddPaymentResponse(
                src.readInt(),
                src.readString()!!,
                src.readString()!!,
                src.readString(),
                src.readString(),
                src.readInt().let {
                    // Entries are read back in the order they were written
                    @Suppress("UNCHECKED_CAST")
                    LinkedHashMap<String?, String?>(it).apply {
                        // Loops exactly as many times as the written count. For example, two fees
                        // are written as 2, k1, v1, k2, v2.
                        for(i in 0 until it) {
                            put(
                                src.readString(),
                                src.readString()
                            )
                        }
                    } as Map<String, String>
                }
            )
        }

        override fun newArray(size: Int): Array<AddPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddPaymentResponse> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(error)
        parcel.writeString(message)
        parcel.writeString(third_party_payment_id)
        parcel.writeString(title)
        parcel.writeString(amount)
        // This size prefix tells createFromParcel how many pairs follow. Without it, the reader
        // could not know where the map ends.
        parcel.writeInt(payment_fees.size)
        for((k, v) in payment_fees) {
            parcel.writeString(k)
            parcel.writeString(v)
        }
    }
}

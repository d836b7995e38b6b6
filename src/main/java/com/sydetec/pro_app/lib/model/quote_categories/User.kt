/*
 * Carries a user's confirmation flags and payment-related strings, and maps the confirmation flags
 * to a Certificate level. It also parcels all six strings so Android can pass the object between
 * components. The strings are written and read in constructor order, so writeToParcel and
 * createFromParcel must stay aligned.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcel
import android.os.Parcelable

class User(
    val is_company_confirmed:String?,
    val is_identity_confirmed:String?,
    val is_phone_confirmed:String?,
    val is_newebpay_merchant:String?,
    val is_newebpay_merchant_pay_on:String?,
    val iphone_last_access:String?,
): Parcelable {
    /**
     * Checks company, then identity, then phone confirmation, and the first flag equal to "1"
     * wins. A user with both identity and phone confirmed therefore gets IdentityPass. A null
     * flag, or any value other than "1", counts as unconfirmed.
     */
    fun certificate(): Certificate {
        return if (is_company_confirmed == "1") {
            Certificate.BusinessPass
        } else if (is_identity_confirmed == "1") {
            Certificate.IdentityPass
        } else if (is_phone_confirmed == "1") {
            Certificate.PhonePass
        } else {
            Certificate.None
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(is_company_confirmed)
        parcel.writeString(is_identity_confirmed)
        parcel.writeString(is_phone_confirmed)
        parcel.writeString(is_newebpay_merchant)
        parcel.writeString(is_newebpay_merchant_pay_on)
        parcel.writeString(iphone_last_access)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}

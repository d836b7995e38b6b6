/*
 * Parcelable container that pairs a mutable list of quote bids with the shared response metadata.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyBidsResponse (
    val quote_bids: MutableList<MyBidsResponseQuoteBid>,
    val _meta_data: CommonResponseMetaData
) : Parcelable

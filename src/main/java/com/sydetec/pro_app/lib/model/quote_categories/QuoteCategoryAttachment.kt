/*
 * Parcelable holder of an attachment's original and thumbnail S3 URLs and a nullable foreign_id;
 * any argument left out defaults to an empty string.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuoteCategoryAttachment(
        val amazon_s3_original_url : String = "",
        val amazon_s3_thumb_url : String = "",
        val foreign_id: String? = "" //Can be null
) : Parcelable

/*
 * Loads an avatar URL into an ImageView through Glide with a circle crop. The noPhotoImage
 * drawable shows while loading, on error, and in place of a missing URL.
 */
package com.bradelia.consumer.common

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R

class RoundImageLoader(
    val name: String?,
    val url: String?,
    val noPhotoImage: Int = R.drawable.placeholder_business_avatar,
    val withCorner: Boolean = false
) {
    fun load(target: ImageView) {
        val context = target.context

        val initial = if(name.isNullOrEmpty()) "" else name.subSequence(0, 1)
                .toString().toUpperCase()
        // A null or empty URL loads the drawable itself, still circle-cropped, and returns early.
        if(url.isNullOrEmpty()) {
            Glide.with(context).load(noPhotoImage)
                .placeholder(noPhotoImage)
                .error(noPhotoImage)
                .apply(RequestOptions.circleCropTransform())
                .into(target)
            return
        }
        Glide.with(context).load(url)
            .placeholder(noPhotoImage)
            .error(noPhotoImage)
            .apply(RequestOptions.circleCropTransform())
            .into(target)
    }
}

/*
 * Extension letting a single photo entry build its own one-entry request.
 */
@file:JvmName("EditServicePhotoRequestKt")

package com.sydetec.pro_app.lib.model.quote_services

fun EditServicePhotoRequest.RequestQuotePhoto.build(): EditServicePhotoRequest{
    return EditServicePhotoRequest.RequestQuotePhoto.build(this)
}

/*
 * Backs the screen that shows a consumer's own quote request by holding its data in LiveData
 * fields. create fills the category, the date and the form fields from a passed MyRequestCreator.
 * The two fetch methods add repository subscriptions to the shared subscriptions container and
 * overwrite user and form data when results arrive. photoClicked reads the latest form fields and
 * turns a tapped URL into either a browser event or a photo-viewer configuration.
 */
package com.bradelia.consumer.requestlist.quote.myrequest

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.photo_view.PhotoViewCreator
import com.bradelia.consumer.requestlist.quote.IQuoteBidRepository
import com.bradelia.consumer.requestlist.quote.datamodel.MyRequestCreator
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.utils.StringUtils
import com.sydetec.pro_app.lib.utils.parseUrlFileExtension

class ViewRequestViewModel(val repository: IQuoteBidRepository) : BaseViewModel() {

    val userNameEvent = MutableLiveData<String>()
    val userAvatarEvent = MutableLiveData<String>()
    val categoryNameEvent = MutableLiveData<String>()
    val createdTimeEvent = MutableLiveData<String>()
    val quoteRequestEvent = MutableLiveData<QuoteRequest>()
    val quoteFormFieldEvent = MutableLiveData<List<MyRequestsResponseQuoteRequest.FormSubmissionField>>()
    val toPhotoViewEvent = MutableLiveData<PhotoViewCreator?>()
    val toBrowserViewEvent = MutableLiveData<String>()

    fun create(myRequest: MyRequestCreator) {
        categoryNameEvent.value = myRequest.categoryName
        // A null requestTime is formatted as an empty string rather than skipped.
        createdTimeEvent.value = StringUtils.formatYearMonthDayForConsumer(myRequest.requestTime ?: "")
        // Null entries are dropped, so the form-field list never holds nulls.
        quoteFormFieldEvent.value = myRequest.requestFormField.filterNotNull()
    }

    fun fetchUser() {
        // The error lambda is empty, so a failed fetch leaves both user events unchanged.
        subscriptions.add(repository.detailUser().subscribe({ response ->
            userNameEvent.value = response.user.userProfile.first_name
            userAvatarEvent.value = response.user.userAvatar.amazon_s3_thumb_url
        }, { }))
    }

    fun fetchQuoteFormField(requestId: String) {
        subscriptions.add(repository.viewRequest(requestId).subscribe({ response ->
            quoteRequestEvent.value = response.quote_request.quoteRequest
            // This replaces any list set by create, and photoClicked builds its photo list from
            // whichever list was set last.
            quoteFormFieldEvent.value = response.quote_request.quoteFormSubmissionField
        }, { }))
    }

    fun photoClicked(url: String) {
        // attached document, view with browser
        if (url.parseUrlFileExtension()?.isFile() == true) {
            toBrowserViewEvent.value = url
            return
        }

        // attached photos, view with photo viewer screen
        quoteFormFieldEvent.value?.let { formSubmissionFields ->

            val files = formSubmissionFields
                .filter { it.type == "file" }
                .flatMap { it.display_text?.split(",") ?: emptyList() }

            // Only entries whose parsed extension reports isFile() false are kept; an entry with
            // no parsable extension is also dropped, because null is not equal to false.
            val photoUrls = files
                .filter { it.parseUrlFileExtension()?.isFile() == false }
            val photosDescription = photoUrls.map { it to "" }

            PhotoViewCreator.Builder().apply {
                setUrlAndDescriptionPairList(photosDescription)
                // The tapped URL's index among the photo URLs becomes the start page. For
                // display_text "a.jpg,c.png", tapping "c.png" gives position 1. A URL not in the
                // list gives -1.
                setCurrentPosition(photosDescription.indexOf(url to ""))
                setViewOnly(true)
            }.build()

        }.also {
            // Runs even when there are no form fields: the safe-call let yields null, so a null
            // PhotoViewCreator is posted.
            toPhotoViewEvent.value = it
        }
    }
}

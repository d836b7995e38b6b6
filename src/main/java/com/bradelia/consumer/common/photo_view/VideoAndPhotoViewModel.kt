/*
 * Keeps a media list, a view-only flag and a selected index for a media viewer, and publishes the
 * selected item's caption through description. create must run first, because both item methods
 * read listEvent with !!.
 */
package com.bradelia.consumer.common.photo_view

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.sydetec.pro_app.lib.model.QuoteServiceMedia

class VideoAndPhotoViewModel : BaseViewModel() {
  var currentPosition: Int = 0
  var listEvent = MutableLiveData<List<QuoteServiceMedia>>()

  val description: MutableLiveData<String> = MutableLiveData()
  val viewOnlyEvent = MutableLiveData<Boolean>()

  fun create(photoAndVideoView: VideoAndPhotoViewCreator) {
    listEvent.value = photoAndVideoView.mediaList
    viewOnlyEvent.value = photoAndVideoView.viewOnly
    setCurrentItem(photoAndVideoView.currentPosition)
  }

  fun setCurrentItem(position: Int) {
    currentPosition = position
    description.value = listEvent.value!![currentPosition].caption
  }

  fun getCurrentItem(): String {
    // Returns an empty string when the selected media has no original URL.
    return listEvent.value!![currentPosition].amazon_s3_original_url ?: ""
  }
}

/*
 * Tracks whether the user needs to upload photos and the list of file names the server returned
 * for uploads. onGetFile sends a file through the web service and, on success, appends the
 * returned name; removeFile drops one. Both lists and the flag live in BehaviorSubjects, so the
 * view observes them while the summary overrides read their current values synchronously. The file
 * list only counts toward the summary while the flag is true.
 */
package com.bradelia.consumer.request.questionnaire.file

import android.net.Uri
import android.webkit.MimeTypeMap
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.questionnaire.AbstractRequestViewModel
import com.sydetec.pro_app.lib.model.overview.UploadFileResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import okhttp3.MediaType

class UploadFileQuestionnaireViewModel(
    val webService: WebServiceManager,
    requestManager: RequestManager
) : AbstractRequestViewModel(requestManager) {

    private val needUploadPhoto = BehaviorSubject.createDefault(false)
    private val imageFiles = BehaviorSubject.createDefault<List<String>>(listOf())

    fun onGetFile(file: File) {
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        // Extension comes from the file URI, and the MIME type is looked up from that extension
        // only, not from the file contents. An unknown extension uploads the file without a type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val type = mimeType?.let { MediaType.parse(it) }
        subscriptions.add(
            webService.infoService.upload(type, file, true)
                .subscribe(Consumer<UploadFileResponse> {
                    // Only error code 0 adds the returned name; any other code, or a stream error
                    // that is just printed, leaves the list unchanged.
                    if (it.error == 0) {
                        addFile(it.data)
                    }
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
        )
    }

    private fun addFile(name: String) {
        // take(1) reads the subject's current list once, which always exists because of the
        // default, then emits a new list with the name appended. A repeated name is kept as a
        // second entry.
        subscriptions.add(imageFiles.take(1).subscribe(Consumer {
            imageFiles.onNext(it + name)
        }))
    }

    fun needPhoto() {
        needUploadPhoto.onNext(true)
    }

    fun noNeedPhoto() {
        needUploadPhoto.onNext(false)
    }

    fun removeFile(name: String) {
        subscriptions.add(imageFiles.take(1).subscribe(Consumer {
            // Kotlin's list minus removes only the first matching entry; an unknown name re-emits
            // an equal list.
            imageFiles.onNext(it - name)
        }))
    }

    fun needUploadPhoto(): Observable<Boolean> = needUploadPhoto.hide()
    fun fileList(): Observable<List<String>> = imageFiles.hide()

    override fun optionsTitle(): String {
        // A false flag gives an empty title even if files were uploaded; ["a.jpg", "b.png"] gives
        // "a.jpg,b.png".
        return if (needUploadPhoto.value == true) {
            imageFiles.value?.joinToString(",") ?: ""
        } else {
            ""
        }
    }

    override fun optionsSummaryValue(): Any {
        val files = if (needUploadPhoto.value == true) imageFiles.value?.toTypedArray() else null
        // The result is either an empty string or an Array<String>, so callers must check the
        // type.
        return if (files.isNullOrEmpty()) {
            ""
        } else {
            files
        }
    }

    override fun hasEnteredData(): Boolean {
        return needUploadPhoto.value == true && imageFiles.value?.isNotEmpty() == true
    }
}

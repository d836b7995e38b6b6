/*
 * Keeps the signed-in user's details in step with the server and feeds them to the settings list.
 * start and onGetFile each end by fetching getDetailMe and writing the result into
 * loginUserDataManager, and userData maps that stored data into adapter rows. onGetFile runs in
 * order: upload the file, pass the upload's data to editProfile for the current user's id, then
 * refetch details. waitingEvent brackets only the upload chain, and errors in both chains are
 * dropped without feedback.
 */
package com.bradelia.consumer.setting

import android.net.Uri
import android.webkit.MimeTypeMap
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.sydetec.pro_app.lib.model.overview.UploadFileResponse
import com.sydetec.pro_app.lib.model.user.DetailUserResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import okhttp3.MediaType
import java.io.File

class UserSettingViewModel(val webService: WebServiceManager, val loginUserDataManager: LoginUserDataManager) : BaseViewModel() {

    fun start() {
        updateUser()
    }

    fun onGetFile(file: File) {
        // The first value is the file extension. One MimeTypeMap does not know uploads the file
        // without a media type.
        val mimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        val fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType)

        var mediaType :MediaType?
        mediaType = fileType?.let { MediaType.parse(it) }

        // doFinally clears this flag on success, on error and on dispose, so the waiting state
        // cannot stay on.
        waitingEvent.value = true
        // A nonzero error turns the result empty, so the chain completes with no profile edit.
        // withLatestFrom drops the upload result if userData has not emitted before it arrives.
        subscriptions.add(webService.infoService.upload(mediaType,file,false)
            .filter { it.error == 0}
            .toObservable()
            .withLatestFrom(userData().take(1),
                BiFunction<UploadFileResponse, MainSettingListAdapter.UserData, Observable<DetailUserResponse>> { u, data ->
                    return@BiFunction webService.userService.editProfile(data.id, null, null, null, u.data).toObservable()
                })
            .flatMap { it }
            .flatMap { webService.userService.getDetailMe().toObservable() }
            .doFinally { waitingEvent.value = false }
            .subscribe({ loginUserDataManager.updateUserData(it.user) }, { }))
    }

    private fun updateUser() {
        // take(1) with firstOrError only waits for the first stored user before refreshing. If
        // that stream completes empty, the error goes to the empty handler and nothing is updated.
        subscriptions.add(loginUserDataManager.userData().take(1)
            .firstOrError()
            .flatMap { webService.userService.getDetailMe() }
            .subscribe({ it ->
                loginUserDataManager.updateUserData(it.user)
            }, { }))
    }


    /**
     * Re-emits on every stored-user change. A null phone becomes "", and identity counts as
     * confirmed only when the field is exactly "1".
     */
    fun userData(): Observable<MainSettingListAdapter.UserData> {
        return loginUserDataManager.userData().map {
            MainSettingListAdapter.UserData(
                it.userProfile.first_name,
                it.userAvatar.amazon_s3_original_url,
                it.user.available_wallet_amount,
                it.user.phone ?: "",
                it.user.email,
                it.user.id,
                it.user.is_identity_confirmed == "1" ) }
    }

}

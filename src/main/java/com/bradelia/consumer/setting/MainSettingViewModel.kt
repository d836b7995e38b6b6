/*
 * Backs a settings screen: it turns the cached logged-in user into a row for the list adapter,
 * refreshes that user from the server, uploads a new avatar, builds web page addresses and logs
 * out. The shared state is the cache in loginUserDataManager. Every server result is written back
 * through updateUserData, so subscribers of userData() get the refreshed values. Each async chain
 * is added to subscriptions from BaseViewModel. waitingEvent is true only while an avatar upload
 * runs. start() triggers the first refresh.
 */
package com.bradelia.consumer.setting

import android.net.Uri
import android.webkit.MimeTypeMap
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.common.SharedPreferenceManager
import com.pixplicity.easyprefs.library.Prefs
import com.sydetec.pro_app.lib.Session
import com.sydetec.pro_app.lib.WebDataConfig
import com.sydetec.pro_app.lib.model.overview.UploadFileResponse
import com.sydetec.pro_app.lib.model.user.DetailUserResponse
import com.sydetec.pro_app.lib.service.ImageFileUploader
import com.sydetec.pro_app.lib.service.SessionHolder
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import okhttp3.MediaType
import java.io.File

class MainSettingViewModel(
    val webService: WebServiceManager,
    private val loginUserDataManager: LoginUserDataManager,
    private val sessionHolder: SessionHolder,
    private val webConfig: WebDataConfig
) : BaseViewModel() {

    private val imageUploader = ImageFileUploader(webService)

    fun start() {
        updateUser()
    }

    /**
     * The cache is read once only so the request waits until a user is stored. Errors are
     * swallowed, so a failed fetch leaves the cached user as it was.
     */
    private fun updateUser() {
        subscriptions.add(
            loginUserDataManager
                .userData()
                .take(1)
                .firstOrError()
                .flatMap {
                    webService.userService.getDetailMe()
                }
                .subscribe({ it ->
                    loginUserDataManager.updateUserData(it.user)
                }, { }))
    }

    /**
     * Emits a new row each time the cache changes. A null phone becomes an empty string. Identity
     * counts as confirmed only for the exact string "1", so "0" gives false.
     */
    fun userData(): Observable<MainSettingListAdapter.UserData> =
        loginUserDataManager
            .userData()
            .map {
                return@map MainSettingListAdapter.UserData(
                    it.userProfile.first_name,
                    it.userAvatar.amazon_s3_original_url,
                    it.user.available_wallet_amount,
                    it.user.phone ?: "",
                    it.user.email,
                    it.user.id,
                    it.user.is_identity_confirmed == "1")
            }

    // Uploads the picked image, sets it as the profile picture, then refreshes the cached user
    fun onGetFile(file: File) {
        val uri = Uri.fromFile(file)
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // An extension MimeTypeMap does not recognise uploads the file without a media type.
        val type =
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)?.let { MediaType.parse(it) }
        waitingEvent.value = true
        // A response with a nonzero error code is filtered out. The chain then completes without
        // editing the profile, and doFinally still clears waitingEvent.
        subscriptions.add(webService.infoService.upload(type, file, false)
            .filter { it.error == 0 }
            .toObservable()
            .withLatestFrom(userData()
                .take(1),
                BiFunction<UploadFileResponse, MainSettingListAdapter.UserData, Observable<DetailUserResponse>>
                { t1, t2 ->
                    webService.userService.editProfile(
                        id = t2.id,
                        imageURL = t1.data
                    ).toObservable()
                })
            .flatMap {
                it
            }
            .flatMap {
                webService.userService.getDetailMe().toObservable()
            }
            .doFinally {
                waitingEvent.value = false
            }
            .subscribe({
                loginUserDataManager.updateUserData(it.user)
            }, { }))
    }

    fun session(): Session = sessionHolder.session()

    fun webDomain(): String = webConfig.DOMAIN

    fun notificationUrl(): String = "${webDomain()}/dashboard/settings/notification/consumer"

    fun contactUsUrl(): String = "${webDomain()}/contact"

    fun socialLoginUrl(): String = "${webDomain()}/dashboard/settings/link"

    /**
     * With no stored token, an empty string is sent. The push deregistration result is ignored,
     * and local logout runs right away without waiting for it.
     */
    fun logOut() {
        val token = Prefs.getString(SharedPreferenceManager.PREF_FCM_TOKEN, "")
        subscriptions.add(webService.userService.deletePushNotifyForConsumer(token).subscribe({ }, { }))
        loginUserDataManager.logout()
    }

    fun fansClubUrl(): String = "https://www.facebook.com/SampleFanPage"

    fun termsUrl(): String = "https://www.serviceapp.example/co/term"

}

/*
 * Gives the edit-name screen the current user and saves a new name. userData maps
 * LoginUserDataManager's stream into MainSettingListAdapter.UserData. saveUserName takes the first
 * such value, sends its id and the new name to the profile service, and emits true on
 * nextPageEvent once that succeeds.
 */
package com.bradelia.consumer.setting

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EditUserNameViewModel(
    val webServiceManager: WebServiceManager,
    val loginUserDataManager: LoginUserDataManager
) : BaseViewModel(){

    /**
     * A PublishSubject does not replay, so an observer that subscribes after a save succeeds
     * misses the event.
     */
    private val nextPageEvent: PublishSubject<Boolean> = PublishSubject.create()

    fun userData(): Observable<MainSettingListAdapter.UserData> {
        return loginUserDataManager.userData().map {
            // A null phone becomes an empty string, and identity counts as confirmed only when
            // is_identity_confirmed equals the string "1".
            MainSettingListAdapter.UserData(
                it.userProfile.first_name,
                it.userAvatar.amazon_s3_original_url,
                it.user.available_wallet_amount,
                it.user.phone ?: "",
                it.user.email,
                it.user.id,
                it.user.is_identity_confirmed =="1"
                )
        }
    }

    fun saveUserName(name:String){
        subscriptions.add(
            userData()
                .take(1)
                .firstOrError()
                .flatMap {
                    webServiceManager.userService.editProfile(it.id, name)
                }
                .subscribe({ it ->
                    nextPageEvent.onNext(true)
                }, { })
        )
    }

    fun nextPageEvent(): Observable<Boolean> {
        // hide stops callers from casting back to the subject and pushing their own events.
        return nextPageEvent.hide()
    }
}

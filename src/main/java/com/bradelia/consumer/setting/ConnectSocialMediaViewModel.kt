/*
 * Connects the login repository's email-check, social-connect and user-detail calls to LiveData
 * that the settings UI observes. Each public method subscribes to one repository stream and adds
 * the subscription to the inherited subscriptions. Each method publishes its result with
 * postValue, so results may come from a background thread. Only checkAccount tells observers about
 * failures, through mldErrorMessage.
 */
package com.bradelia.consumer.setting

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.login.repository.ILoginRepository
import com.sydetec.pro_app.lib.model.user.ConnectSocial
import com.sydetec.pro_app.lib.model.user.ConnectSocialResponse
import com.sydetec.pro_app.lib.model.user.DetailUserResponse
import com.sydetec.pro_app.lib.model.user.UsersCheckAccountResponse

class ConnectSocialMediaViewModel(private val loginRepository: ILoginRepository) : BaseViewModel() {
    var mldCheckAccount: MutableLiveData<UsersCheckAccountResponse> = MutableLiveData()
    var mldErrorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * Pairs each successful connect response with the socialType string that was requested, so an
     * observer can tell which provider the result belongs to.
     */
    val bindState: MutableLiveData<ConnectSocialMediaActivity.ConnectSocialResponseExt> = MutableLiveData()

    enum class SocialType(val type: String) {
        NOPE("nope"),
        GOOGLE("google"),
        FACEBOOK("facebook")
    }
    var mldUserDetail: MutableLiveData<DetailUserResponse> = MutableLiveData()

    /**
     * A failure posts throwable.message, which may be null, to mldErrorMessage, and
     * mldCheckAccount keeps its previous value.
     */
    fun checkAccount(email: String) {
        subscriptions.add(
            loginRepository.checkEmailAccount(email)
                .subscribe({ usersCheckAccountResponse: UsersCheckAccountResponse ->
                    mldCheckAccount.postValue(usersCheckAccountResponse)
                }, { throwable: Throwable ->
                    mldErrorMessage.postValue(throwable.message)
                })
        )
    }

    /**
     * socialType picks the provider in the repository call and is passed on unchanged in
     * bindState. On failure the stack trace is printed and bindState is not updated.
     */
    fun connectSocial(token: String, socialType: String) {
        val connectSocial = ConnectSocial(token, "")
        subscriptions.add(
            loginRepository.connectSocial(socialType, connectSocial).subscribe(
                { response: ConnectSocialResponse ->
                    bindState.postValue(
                        ConnectSocialMediaActivity.ConnectSocialResponseExt(
                            socialType,
                            response
                        )
                    )
                },
                { t -> t.printStackTrace();})
        )
    }

    /**
     * Posts every DetailUserResponse from the repository's updateUser stream to mldUserDetail.
     * Errors are only printed.
     */
    fun getUserDetail() {
        subscriptions.add(
            loginRepository.updateUser().subscribe(
                { response ->
                    mldUserDetail.postValue(response)
                },
                { t -> t.printStackTrace(); }
            )
        )
    }

}

/*
 * Drives social sign-in for Facebook and Google. Each check method asks the repository whether an
 * account exists for the given id and email, then logs in, reports that the account is not bound,
 * or signs the user up. Login and sign-up results all end on socialLoginEvent as a LoginState, and
 * the session is saved through sessionManager only when the server's error code is zero.
 * accountStatusEvent carries the NoBind case, and waitingEvent is raised only around the account
 * check. Every Rx subscription is added to the inherited subscriptions container.
 */
package com.bradelia.consumer.login.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.login.data_model.LoginState
import com.bradelia.consumer.login.repository.ILoginRepository
import com.sydetec.pro_app.lib.DeviceIDManager
import com.sydetec.pro_app.lib.model.user.User
import com.sydetec.pro_app.lib.model.user.UserSignUpRequest
import com.sydetec.pro_app.lib.model.user.UsersValidateUserResponse

/**
 * deviceIDManager is read only when a new account is built, where its deviceID is prefixed with
 * android_ to form device_id.
 */
class SelectLoginViewModel(
        private val loginRepository: ILoginRepository,
        private val sessionManager: LoginUserDataManager,
        val deviceIDManager: DeviceIDManager?): BaseViewModel() {

    /**
     * Emits AccountState.NoBind when an account exists for the email but is not flagged as a user
     * of the provider being checked.
     */
    val accountStatusEvent: MutableLiveData<AccountState> = MutableLiveData()
    /**
     * Receives the outcome of every login and sign-up attempt, including request failures mapped
     * to UnknownError with code -1.
     */
    val socialLoginEvent: MutableLiveData<LoginState> = MutableLiveData()

    fun checkFacebookAccount(
            userId: String,
            token: String,
            email: String,
            name: String
    ) {
        // Cleared in doFinally once the check itself finishes, so the follow-up login or sign-up
        // request runs without waitingEvent set.
        waitingEvent.value = true
        // If the check request fails, the stack trace is printed and an UnknownError with code -1
        // is emitted on socialLoginEvent.
        subscriptions.add(
                loginRepository
                        .checkFacebookAccount(userId, email)
                        .doFinally { waitingEvent.value = false }
                        .subscribe({ response ->
                            if (response.account_exist == true) {
                                // The flag arrives as a string; when an account exists but the
                                // flag is neither "1" nor "0", neither event is emitted.
                                if (response.is_facebook_user == "1") {
                                    loginInWithFacebook(token,userId)
                                } else if (response.is_facebook_user == "0") {
                                    accountStatusEvent.value = AccountState.NoBind
                                }
                            } else {
                                // With no existing account, the new user is registered with the
                                // Facebook user id and access token, so sign-up itself links the
                                // provider.
                                signUp(
                                    UserSignUpRequest(
                                        User = User(
                                            name = name,
                                            email = email,
                                            device_id = "android_${deviceIDManager!!.deviceID}",
                                            facebook_user_id = userId,
                                            access_token = token
                                        )
                                    )
                                )
                            }
                        }, { error ->
                            error.printStackTrace()
                            socialLoginEvent.value = LoginState.UnknownError(code = -1, message = error.localizedMessage ?: "")
                        })
        )
    }

    fun checkGoogleAccount(
            idToken: String,
            id:String,
            email: String,
            name: String
    ){
        // Set before the request and cleared in doFinally, as in the Facebook check.
        waitingEvent.value = true
        subscriptions.add(
                loginRepository
                        .checkGoogleAccount(id, email)
                        .doFinally { waitingEvent.value = false }
                        .subscribe({ response ->
                            if (response.account_exist == true) {
                                // Same string check as for Facebook; any value other than "1" or
                                // "0" leaves both events untouched.
                                if (response.is_google_user == "1") {
                                    loginInWithGoogle(idToken)
                                } else if (response.is_google_user == "0") {
                                   accountStatusEvent.value = AccountState.NoBind
                                }
                            } else {
                                // The Google sign-up request carries only the id token, with no
                                // separate provider user id.
                                signUp(
                                    UserSignUpRequest(
                                        User = User(
                                            name = name,
                                            email = email,
                                            device_id = "android_${deviceIDManager!!.deviceID}",
                                            id_token = idToken
                                        )
                                    )
                                )
                            }
                        }, { error ->
                            error.printStackTrace()
                            socialLoginEvent.value = LoginState.UnknownError(code = -1, message = error.localizedMessage ?: "")
                        })
        )
    }

    private fun loginInWithGoogle(idToken: String) {
        // The result goes through checkSocialLogin, which is the same path the Facebook login
        // takes.
        subscriptions.add(loginRepository.loginWithGoogle(idToken, "")
                .subscribe({
                    checkSocialLogin(it)
                }, {
                    it.printStackTrace()
                    socialLoginEvent.value = LoginState.UnknownError(code = -1, message = it.localizedMessage)
                })
        )
    }

    private fun loginInWithFacebook(fbAccessToken: String, fbUserId: String) {
        subscriptions.add(loginRepository.loginWithFacebook(fbAccessToken, fbUserId)
                .subscribe({
                    checkSocialLogin(it)
                }, {
                    it.printStackTrace()
                    socialLoginEvent.value = LoginState.UnknownError(code = -1, message = it.localizedMessage)
                })
        )
    }

    private fun checkSocialLogin(response: UsersValidateUserResponse) {
        // Maps the server's numeric error to a LoginState. Error 0 saves session_id, user_id and
        // the nested username (empty when null) and then yields Success. Error 6 yields
        // FacebookError, and an unlisted code such as 4 passes through as UnknownError with the
        // server's message.
        socialLoginEvent.value = when (response.error) {
            0 -> {
                sessionManager.saveCurrentUser(response.session_id, response.user_id, response.user.username ?: "")
                LoginState.Success
            }
            1 -> LoginState.PasswordError
            2 -> LoginState.AccountError
            3 -> LoginState.NoPassword
            6 -> LoginState.FacebookError
            7 -> LoginState.GoogleError
            else -> LoginState.UnknownError(response.error, message = response.message)
        }
    }

    /**
     * Public, so callers can also register directly. Unlike checkSocialLogin, it treats every
     * nonzero error as UnknownError with the response status as the message.
     */
    fun signUp(body: UserSignUpRequest) {
        subscriptions.add(loginRepository.signUp(body)
                .subscribe({
                    socialLoginEvent.value = when (it.error) {
                        0 -> {
                            // Here the username is read from the top level of the sign-up
                            // response, not from a nested user object.
                            sessionManager.saveCurrentUser(it.session_id, it.user_id, it.username ?: "")
                            LoginState.Success
                        }
                        else -> LoginState.UnknownError(code = it.error, message = it.status)
                    }
                }, {
                    // A failed sign-up request is reported with code -1, like the login calls.
                    it.printStackTrace()
                    socialLoginEvent.value = LoginState.UnknownError(code = -1, message = it.localizedMessage ?: "")
                })
        )
    }
}

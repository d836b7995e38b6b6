/*
 * Signs in with the stored email and a typed password. It saves the session on success and maps
 * the server's error code to a LoginState. updatePasswordText sets nextEvent to whether the
 * password is non-empty. enterPassword keeps waitingEvent true until either callback clears it.
 * resendPassword reports only success or failure as a Boolean. email must be assigned before
 * enterPassword, since the request reads it.
 */
package com.bradelia.consumer.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.JsonProcessingException
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.login.data_model.LoginState
import com.bradelia.consumer.login.repository.ILoginRepository
import com.sydetec.pro_app.lib.model.user.UsersValidateUserResponse

open class LoginPasswordViewModel(
    private val loginRepository: ILoginRepository,
    private val sessionManager: LoginUserDataManager
) : BaseViewModel() {

    val nextEvent = MutableLiveData<Boolean>()
    val loginState = MutableLiveData<LoginState>()
    val resendPasswordState = MutableLiveData<Boolean>()

    var email: String = ""

    fun updatePasswordText(password: String) {
        nextEvent.value = password.isNotEmpty()
        loginState.value = LoginState.Typing
    }

    @Throws(JsonProcessingException::class)
    open fun enterPassword(password: String) {
        waitingEvent.value = true

        subscriptions.add(
            loginRepository.loginWithEmail(email, password)
                .subscribe({ response ->
                    onCheckPassword(response)

                    // Error 0 means success: the session id, user id and username (empty when
                    // null) are stored before Success or VerifyPhoneRequired is posted.
                    if (response.error == 0) {
                        sessionManager.saveCurrentUser(
                            response.session_id,
                            response.user_id,
                            response.user.username ?: ""
                        )

                        loginState.value = when (response.user.isPhoneConfirmed) {
                            true -> LoginState.Success
                            false -> LoginState.VerifyPhoneRequired
                        }
                    } else {
                        // Codes 1 to 3 map to specific states; any other code, e.g. 5, becomes
                        // UnknownError carrying that code and the server message.
                        loginState.value = when (response.error) {
                            1 -> LoginState.PasswordError
                            2 -> LoginState.AccountError
                            3 -> LoginState.NoPassword
                            else -> LoginState.UnknownError(response.error, response.message)
                        }
                    }

                    waitingEvent.value = false
                }, { error ->
                    error.printStackTrace()
                    waitingEvent.value = false
                    // A failed request itself is reported as UnknownError with code -1 and the
                    // error's message, or empty text.
                    loginState.value = LoginState.UnknownError(-1, error.localizedMessage ?: "")
                })
        )
    }

    fun resendPassword(email: String) {
        subscriptions.add(
            loginRepository.resendPassword(email)
                .subscribe({ response ->
                    resendPasswordState.value = response.error == 0
                }, { error ->
                    error.printStackTrace()
                    resendPasswordState.value = false
                })
        )
    }

    /**
     * Empty hook for subclasses; enterPassword calls it first on every response, before saving the
     * session or setting any state.
     */
    open fun onCheckPassword(response: UsersValidateUserResponse) {}
}

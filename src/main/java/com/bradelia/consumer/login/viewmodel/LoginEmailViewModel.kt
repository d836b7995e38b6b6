/*
 * Checks an email's format locally, then asks the repository whether an account exists and
 * publishes the result as an AccountState through accountStatusEvent. nextPage drives the flow. It
 * stores the email before the request so that onCheckAccount can put it in Exist, and it keeps
 * waitingEvent true until the request ends either way. Subclasses may override nextPage,
 * updateEmailText or onCheckAccount to change this flow.
 */
package com.bradelia.consumer.login.viewmodel

import androidx.core.util.PatternsCompat
import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.login.repository.ILoginRepository
import com.sydetec.pro_app.lib.model.user.UsersCheckAccountResponse

open class LoginEmailViewModel(private val loginRepository: ILoginRepository) :
    BaseViewModel() {

    val accountStatusEvent = MutableLiveData<AccountState>()
    var email: String = ""

    /**
     * Ignores its argument and only replaces any earlier result with Typing.
     */
    open fun updateEmailText(email: String) {
        accountStatusEvent.value = AccountState.Typing
    }

    open fun nextPage(email: String) {
        if (!isEmailPattern(email)) {
            accountStatusEvent.value = AccountState.Invalid
            return
        }

        waitingEvent.value = true
        this.email = email
        subscriptions.add(
            loginRepository.checkEmailAccount(email)
                .doFinally { waitingEvent.value = false }
                .subscribe({ response ->
                    onCheckAccount(response)
                }, { error ->
                    error.printStackTrace()
                    accountStatusEvent.value = AccountState.ServerError
                })
        )
    }

    open fun onCheckAccount(response: UsersCheckAccountResponse) {
        if (response.account_exist == true) {
            // A missing password_empty flag counts as true; a null or false account_exist falls
            // through to NotExist.
            accountStatusEvent.value = AccountState.Exist(email, response.password_empty ?: true)
        } else {
            accountStatusEvent.value = AccountState.NotExist
        }
    }

    private fun isEmailPattern(email: String): Boolean {
        return email.isNotEmpty() && PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()
    }
}

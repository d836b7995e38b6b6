package com.bradelia.consumer.login.viewmodel

import com.bradelia.consumer.login.repository.ILoginRepository

/**
 * Reuses email typing state, but nextPage is overridden to emit nothing.
 */
class ForgotPasswordViewModel(loginRepository: ILoginRepository) :
    LoginEmailViewModel(loginRepository) {

    // Does not validate or check the account here
    override fun nextPage(email: String) {

    }
}

/*
 * Koin definition for PhoneVerificationViewModel.
 */
package com.bradelia.consumer

import com.bradelia.consumer.login.repository.LoginRepository
import com.bradelia.consumer.login.viewmodel.PhoneVerificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call wraps two scope-resolved values in a new LoginRepository, then passes it along with
 * one more dependency from the scope.
 */
val PhoneVerificationViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    PhoneVerificationViewModel(
        LoginRepository(scope.get(), scope.get()),
        scope.get()
    )
}

/*
 * Koin definition for LoginEmailViewModel.
 */
package com.bradelia.consumer

import com.bradelia.consumer.login.repository.LoginRepository
import com.bradelia.consumer.login.viewmodel.LoginEmailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call constructs a new LoginRepository, resolving each of its two arguments from the scope
 * by parameter type.
 */
val LoginEmailViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    LoginEmailViewModel(
        LoginRepository(scope.get(), scope.get())
    )
}

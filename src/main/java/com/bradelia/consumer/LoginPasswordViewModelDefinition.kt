/*
 * Koin definition that assembles a LoginPasswordViewModel from a newly built LoginRepository and
 * one more scope-resolved dependency.
 */
package com.bradelia.consumer

import com.bradelia.consumer.login.repository.LoginRepository
import com.bradelia.consumer.login.viewmodel.LoginPasswordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are ignored, and every argument comes from the scope.
 */
val LoginPasswordViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    LoginPasswordViewModel(
        LoginRepository(scope.get(), scope.get()),
        scope.get()
    )
}

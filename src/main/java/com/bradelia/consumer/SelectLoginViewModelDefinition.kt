/*
 * Koin definition for SelectLoginViewModel.
 */
package com.bradelia.consumer

import com.bradelia.consumer.login.repository.LoginRepository
import com.bradelia.consumer.login.viewmodel.SelectLoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A LoginRepository is built anew from two scope lookups, and the remaining two arguments are also
 * resolved from the scope.
 */
val SelectLoginViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    SelectLoginViewModel(
        LoginRepository(scope.get(), scope.get()),
        scope.get(),
        scope.get()
    )
}

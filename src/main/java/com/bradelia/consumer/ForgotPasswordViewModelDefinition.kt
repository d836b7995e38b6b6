/*
 * Builds a ForgotPasswordViewModel for Koin; the type of its dependency is inferred from the
 * constructor and fetched from the scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.login.viewmodel.ForgotPasswordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ForgotPasswordViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    ForgotPasswordViewModel(
        scope.get()
    )
}

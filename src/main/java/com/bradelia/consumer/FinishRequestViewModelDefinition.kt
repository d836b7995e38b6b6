/*
 * Koin definition that creates a FinishRequestViewModel, taking its only dependency from the scope
 * and ignoring the parameters.
 */
package com.bradelia.consumer

import com.bradelia.consumer.request.FinishRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FinishRequestViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    FinishRequestViewModel(scope.get())
}

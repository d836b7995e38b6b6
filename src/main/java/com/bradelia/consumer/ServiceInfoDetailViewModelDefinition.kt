/*
 * Koin definition that creates a ServiceInfoDetailViewModel, resolving its one dependency from the
 * scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.profile.ServiceInfoDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ServiceInfoDetailViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    ServiceInfoDetailViewModel(scope.get())
}

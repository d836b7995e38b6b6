/*
 * Koin definition for ProSearchViewModel.
 */
package com.bradelia.consumer

import com.bradelia.consumer.request.prosearch.ProSearchRepository
import com.bradelia.consumer.request.prosearch.ProSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ProSearchRepository is built here from one scope-resolved argument; the other three view-model
 * arguments are resolved from the scope by their declared types.
 */
val ProSearchViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    ProSearchViewModel(
        ProSearchRepository(scope.get()),
        scope.get(),
        scope.get(),
        scope.get()
    )
}

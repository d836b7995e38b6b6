/*
 * Koin definition for MainGenreViewModel; both constructor arguments are resolved from the scope,
 * and the parameters are unused.
 */
package com.bradelia.consumer

import com.bradelia.consumer.main.lookfor.MainGenreViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MainGenreViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    MainGenreViewModel(
        scope.get(),
        scope.get()
    )
}

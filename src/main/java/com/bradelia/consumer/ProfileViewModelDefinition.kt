/*
 * Koin definition for ProfileViewModel, built from a new ProfileRepository over one scope
 * dependency plus a second argument resolved from the scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.profile.ProfileRepository
import com.bradelia.consumer.profile.ProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProfileViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    ProfileViewModel(
        ProfileRepository(scope.get()),
        scope.get()
    )
}

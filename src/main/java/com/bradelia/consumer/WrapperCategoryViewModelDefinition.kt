/*
 * Koin definition that creates a WrapperCategoryViewModel, taking its only constructor argument
 * from the scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.main.lookfor.WrapperCategoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WrapperCategoryViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    WrapperCategoryViewModel(scope.get())
}

/*
 * Koin definition for RegularServiceViewModel; its single constructor argument is looked up in the
 * scope, and the parameters are ignored.
 */
package com.bradelia.consumer

import com.bradelia.consumer.request.questionnaire.regularservice.RegularServiceViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RegularServiceViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    RegularServiceViewModel(
        scope.get()
    )
}

/*
 * Koin definition for PeriodsViewModel, which takes nothing from the scope or the parameters.
 */
package com.bradelia.consumer

import com.bradelia.consumer.request.questionnaire.calendar.PeriodsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PeriodsViewModelDefinition = { _: Scope, _: DefinitionParameters ->
    PeriodsViewModel()
}

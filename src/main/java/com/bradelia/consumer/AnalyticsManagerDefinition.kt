/*
 * Koin definition that builds an AnalyticsManager, resolving its one constructor argument from the
 * scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.common.AnalyticsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AnalyticsManagerDefinition = { scope: Scope, _: DefinitionParameters ->
    AnalyticsManager(scope.get())
}

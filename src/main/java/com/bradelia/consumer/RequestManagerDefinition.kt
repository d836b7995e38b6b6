/*
 * Koin definition that creates a RequestManager from one scope dependency, whose type is inferred
 * from the RequestManager constructor.
 */
package com.bradelia.consumer

import com.bradelia.consumer.request.RequestManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestManagerDefinition : Function2<Scope, DefinitionParameters, RequestManager>{

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RequestManager {
        return RequestManager(scope.get())
    }
}

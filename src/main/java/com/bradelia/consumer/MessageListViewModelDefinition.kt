/*
 * Koin definition producing a MessageListViewModel whose one dependency is resolved from the scope
 * by the constructor's parameter type.
 */
package com.bradelia.consumer

import com.bradelia.consumer.inbox.MessageListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessageListViewModelDefinition: Function2<Scope, DefinitionParameters, MessageListViewModel>{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MessageListViewModel {
        return MessageListViewModel(scope.get())
    }
}

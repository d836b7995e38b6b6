/*
 * Builds a LastActiveViewModel for Koin that wraps a new QuoteBidRepository.
 */
package com.bradelia.consumer

import com.bradelia.consumer.requestlist.quote.QuoteBidRepository
import com.bradelia.consumer.requestlist.quote.myrequest.LastActiveViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LastActiveViewModelDefinition : Function2<Scope, DefinitionParameters, LastActiveViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LastActiveViewModel {
        // Only the repository's dependency is looked up in the scope, so view models made by this
        // definition never share a repository instance.
        return LastActiveViewModel(QuoteBidRepository(scope.get()))
    }
}

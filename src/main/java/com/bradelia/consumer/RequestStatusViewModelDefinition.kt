/*
 * Builds a RequestStatusViewModel for Koin from a new QuoteBidRepository plus one more dependency
 * resolved from the scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.requestlist.quote.QuoteBidRepository
import com.bradelia.consumer.requestlist.quote.status.RequestStatusViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestStatusViewModelDefinition : Function2<Scope, DefinitionParameters, RequestStatusViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RequestStatusViewModel {
        // The repository and the view model each get a lookup typed by their own constructor
        // parameter, so a missing Koin definition fails at this point.
        return RequestStatusViewModel(QuoteBidRepository(scope.get()), scope.get())
    }
}

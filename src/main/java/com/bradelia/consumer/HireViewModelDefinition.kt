/*
 * Builds a HireViewModel for Koin around a new QuoteBidRepository.
 */
package com.bradelia.consumer

import com.bradelia.consumer.requestlist.quote.QuoteBidRepository
import com.bradelia.consumer.requestlist.quote.hire.HireViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HireViewModelDefinition : Function2<Scope, DefinitionParameters, HireViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HireViewModel {
        // The repository's dependency comes from the scope, but the repository itself is created
        // again for each view model.
        return HireViewModel(QuoteBidRepository(scope.get()))
    }
}

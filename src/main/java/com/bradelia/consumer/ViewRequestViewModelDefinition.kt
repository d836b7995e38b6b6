/*
 * Builds a ViewRequestViewModel for Koin around a QuoteBidRepository created on each call,
 * ignoring the definition parameters.
 */
package com.bradelia.consumer

import com.bradelia.consumer.requestlist.quote.QuoteBidRepository
import com.bradelia.consumer.requestlist.quote.myrequest.ViewRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewRequestViewModelDefinition : Function2<Scope, DefinitionParameters, ViewRequestViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ViewRequestViewModel {
        // Only the repository's constructor argument comes from the scope, and the repository
        // itself is not looked up.
        return ViewRequestViewModel(QuoteBidRepository(scope.get()))
    }
}

/*
 * Koin definition that builds a QuoteListViewModel from two scope lookups.
 */
package com.bradelia.consumer

import com.bradelia.consumer.requestlist.quote.QuoteListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuoteListViewModelDefinition : Function2<Scope, DefinitionParameters, QuoteListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuoteListViewModel {
        // The two get() calls may resolve different types, each inferred from the matching
        // constructor parameter.
        return QuoteListViewModel(scope.get(), scope.get())
    }
}

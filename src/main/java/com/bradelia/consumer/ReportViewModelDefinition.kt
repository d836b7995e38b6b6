/*
 * Builds a ReportViewModel for Koin from a new QuoteBidRepository and one more dependency resolved
 * from the scope.
 */
package com.bradelia.consumer

import com.bradelia.consumer.requestlist.quote.QuoteBidRepository
import com.bradelia.consumer.requestlist.quote.report.ReportViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportViewModelDefinition : Function2<Scope, DefinitionParameters, ReportViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReportViewModel {
        // Both lookups infer their types from their constructors: the first feeds the repository
        // and the second goes straight to the view model.
        return ReportViewModel(QuoteBidRepository(scope.get()),scope.get())
    }
}

/*
 * Koin definition that builds an EditPaymentViewModel from one scope lookup, whose type is
 * inferred from the constructor. The parameters are unused.
 */
package com.bradelia.consumer

import com.bradelia.consumer.safepay.EditPaymentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditPaymentViewModelDefinition : Function2<Scope, DefinitionParameters, EditPaymentViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditPaymentViewModel {
        return EditPaymentViewModel(scope.get())
    }
}

/*
 * Koin definition that creates an InviteProViewModel from one scope lookup, typed by inference
 * from its constructor. The definition parameters go unused.
 */
package com.bradelia.consumer

import com.bradelia.consumer.safepay.InviteProViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InviteProViewModelDefinition : Function2<Scope, DefinitionParameters, InviteProViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InviteProViewModel {
        return InviteProViewModel(scope.get())
    }
}

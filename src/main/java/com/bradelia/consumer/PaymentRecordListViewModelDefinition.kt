/*
 * Builds a PaymentRecordListViewModel for Koin over a new SafePayRepository.
 */
package com.bradelia.consumer

import com.bradelia.consumer.safepay.PaymentRecordListViewModel
import com.bradelia.consumer.safepay.SafePayRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentRecordListViewModelDefinition : Function2<Scope, DefinitionParameters, PaymentRecordListViewModel>{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentRecordListViewModel {
        // The SafePayRepository is constructed here rather than resolved, so each view model gets
        // its own repository around whatever the scope returns.
        return PaymentRecordListViewModel(SafePayRepository(scope.get()))
    }
}

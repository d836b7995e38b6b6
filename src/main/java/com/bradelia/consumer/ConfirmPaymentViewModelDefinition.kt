/*
 * Supplies Koin with a ConfirmPaymentViewModel built from a new SafePayRepository and the resolved
 * login user data. The definition parameters are ignored.
 */
package com.bradelia.consumer

import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.safepay.ConfirmPaymentViewModel
import com.bradelia.consumer.safepay.SafePayRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfirmPaymentViewModelDefinition : Function2<Scope, DefinitionParameters, ConfirmPaymentViewModel> {
    /**
     * A new SafePayRepository is made on each call rather than shared through Koin.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConfirmPaymentViewModel {
        // The session holder is resolved through its LoginUserDataManager definition
        return ConfirmPaymentViewModel(SafePayRepository(scope.get()),scope.get<LoginUserDataManager>())
    }
}

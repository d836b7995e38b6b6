/*
 * Builds a ChatViewModel from Koin scope lookups and creates new ChatRepository and
 * SafePayRepository instances on each call. The definition parameters are not used.
 */
package com.bradelia.consumer

import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.inbox.ChatRepository
import com.bradelia.consumer.inbox.ChatViewModel
import com.bradelia.consumer.safepay.SafePayRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatViewModelDefinition : Function2<Scope, DefinitionParameters, ChatViewModel> {
    /**
     * Each bare get() takes its type from the constructor slot it fills, so a missing definition
     * fails here when the view model is created.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatViewModel {
        // The session holder is resolved through its LoginUserDataManager definition
        return ChatViewModel(ChatRepository(scope.get()),
            SafePayRepository(scope.get()), scope.get(),scope.get<LoginUserDataManager>())
    }
}

/*
 * Derives the loading flag from the share state. With password protection it is true only for a
 * non-empty password. With BankID it is true only when recipients exist. With protection off it is
 * always true.
 */
package com.elrovel.features.share.view

import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import com.elrovel.features.share.view.dto.ViewShareDTO
import logging.Logger3 as Logger

internal suspend fun ShareViewModel.syncShareState(syncShareState: ViewShareDTO) {
    Logger.log("_shareState $syncShareState")
    // The first matching branch wins. If protection is on with any other auth method, such as
    // None, the flag is left unchanged.
    when {
        syncShareState.protectLinkEnabled && syncShareState.authMethod == EntityShareAuthMethod.Password -> {
            val password = syncShareState.password
            loadingState.emit(password.isNullOrEmpty().not())
        }

        syncShareState.protectLinkEnabled && syncShareState.authMethod == EntityShareAuthMethod.BankID -> {
            loadingState.emit(syncShareState.bankIdRecipients.isEmpty().not())
        }

        syncShareState.protectLinkEnabled.not() -> {
            loadingState.emit(true)
        }
        else -> Unit
    }
}

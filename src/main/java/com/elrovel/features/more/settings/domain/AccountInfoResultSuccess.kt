package com.elrovel.features.more.settings.domain

import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult

/**
 * Operation completed successfully, returning data (might be null).
 */
data class Success(val data: EntityAccountInfo?) : AccountInfoResult()

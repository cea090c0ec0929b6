/*
 * Success result for updating a file share. It holds the updated share entity and prints a short
 * form.
 */
package com.elrovel.features.share.domain

import com.elrovel.features.share.domain.entity.EntityFileShare
import app.flow.UpdateFileShareResult

data class `IShareInteractor$UpdateFileShareResult$Success`(
    val fileShare: EntityFileShare
) : UpdateFileShareResult() {

    override fun toString(): String = "Success(fileShare=$fileShare)"
}

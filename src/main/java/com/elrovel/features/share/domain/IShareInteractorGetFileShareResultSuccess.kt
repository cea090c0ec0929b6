/*
 * Success result for fetching a file share. It holds the fetched share entity and prints a short
 * form.
 */
package com.elrovel.features.share.domain

import com.elrovel.features.share.domain.entity.EntityFileShare
import app.flow.GetFileShareResult

data class `IShareInteractor$GetFileShareResult$Success`(
    val fileShare: EntityFileShare
) : GetFileShareResult() {

    override fun toString(): String = "Success(fileShare=$fileShare)"
}

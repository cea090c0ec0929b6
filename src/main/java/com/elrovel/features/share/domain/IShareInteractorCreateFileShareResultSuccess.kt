/*
 * Success result for creating a file share. It holds the created share entity and prints it as
 * Success(fileShare=...).
 */
package com.elrovel.features.share.domain

import com.elrovel.features.share.domain.entity.EntityFileShare
import app.flow.CreateFileShareResult

data class `IShareInteractor$CreateFileShareResult$Success`(
    val fileShare: EntityFileShare
) : CreateFileShareResult() {

    override fun toString(): String = "Success(fileShare=$fileShare)"
}

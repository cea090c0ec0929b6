/*
 * One listing result, whose totalRowCount is stored separately from files.size.
 */
package com.elrovel.features.files.domain.entity

data class EntityFiles(
    val parent : EntityFile?,
    val rootPath : String?,
    val totalRowCount : Int,
    val files : List<EntityFile>
)

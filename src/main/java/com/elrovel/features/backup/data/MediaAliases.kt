package com.elrovel.features.backup.data

import com.elrovel.features.backup.domain.entity.EntityBackupItem

/** A MediaStore item as the scan hands it to processMediaList. */
typealias Media = EntityBackupItem

/** The MediaStore id of the item (the table's mediaId). */
val EntityBackupItem.localIdentifier: Long get() = mediaId

/** When the item was last edited on the device. */
val EntityBackupItem.edited: Long get() = lastModified

/** When the stored row was last brought up to date with the device. */
val EntityBackupItem.updateDate: Long get() = lastModified

val EntityBackupItem.localUri: String get() = contentUri

/** The item's file on the device ("" when unknown). */
val EntityBackupItem.filePath: String get() = localPath ?: ""

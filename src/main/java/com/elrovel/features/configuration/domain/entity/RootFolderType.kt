/*
 * Models root-folder type codes as a sealed Parcelable hierarchy: four fixed singletons plus
 * Other, which wraps any other integer.
 */
package com.elrovel.features.configuration.domain.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class RootFolderType(val value: Int) : Parcelable {
    @Parcelize
    object Files : RootFolderType(0x00)

    @Parcelize
    object Backup : RootFolderType(0x02)

    @Parcelize
    object Common : RootFolderType(0x01)

    @Parcelize
    object PhoneBackup : RootFolderType(0x03)

    /**
     * Other(1) is not equal to Common, although both have value 1.
     */
    @Parcelize
    data class Other(val type: Int) : RootFolderType(type)
}

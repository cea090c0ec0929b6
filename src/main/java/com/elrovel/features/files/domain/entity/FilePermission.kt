/*
 * Fixed set of file permission levels, each a Parcelable singleton carrying an Int code in value.
 */
package com.elrovel.features.files.domain.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class FilePermission(val value : Int) : Parcelable {
    /**
     * -1 is the only negative code here, so it never collides with the other codes.
     */
    @Parcelize object None           : FilePermission(-1)
    @Parcelize object FullControl    : FilePermission(0x00000063)
        //99
    @Parcelize object NoAccess       : FilePermission(0x00000000)
        //0
    @Parcelize object ReadOnly       : FilePermission(0x00000001)
        //1
    @Parcelize object ReadWrite      : FilePermission(0x00000002)
        //2
    @Parcelize object Synchronize    : FilePermission(0x00000004)
        //4
}

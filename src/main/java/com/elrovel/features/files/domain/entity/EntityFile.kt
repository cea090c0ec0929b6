/*
 * Holds a file's metadata and makes it Parcelable so it can be passed between Android components.
 * writeToParcel and CREATOR must handle the same fields in the same order and with the same types.
 * The permission and the four optional strings may be null. The four Instants are written with
 * Java serialization.
 */
package com.elrovel.features.files.domain.entity

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Instant

data class EntityFile(

    val versions: Int,

    val permission: FilePermission? = null,

    val md5: String? = null,

    val path: String? = null,

    val parentId: String? = null,

    val createdById: String? = null,


    val id: String,

    val name: String,

    val size: Long,

    val created: Instant,

    val modified: Instant,

    val uploaded: Instant,

    val accessed: Instant,

    val flags: Int,

    val ownerId: String

) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * This write order is the contract with createFromParcel. A field added or moved here must
     * change there too, or values are read into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeInt(versions)
        dest.writeParcelable(permission, parcelFlags)
        dest.writeString(md5)
        dest.writeString(path)
        dest.writeString(parentId)
        dest.writeString(createdById)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeLong(size)
        dest.writeSerializable(created)
        dest.writeSerializable(modified)
        dest.writeSerializable(uploaded)
        dest.writeSerializable(accessed)
        dest.writeInt(flags)
        dest.writeString(ownerId)
    }

    /* ============================================================================================================ */
    /* == Companion =============================================================================================== */
    /* ============================================================================================================ */

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EntityFile> = object : Parcelable.Creator<EntityFile> {

            override fun createFromParcel(parcel: Parcel): EntityFile = with(parcel) {
                // The arguments follow the constructor's order, which matches the write order. id,
                // name and ownerId are forced non-null with !!, and a null Instant fails its cast.
                EntityFile(
                    readInt(), readParcelable(FilePermission::class.java.classLoader), readString(), readString(),
                    readString(), readString(), readString()!!, readString()!!, readLong(),
                    readSerializable() as Instant, readSerializable() as Instant, readSerializable() as Instant,
                    readSerializable() as Instant, readInt(), readString()!!
                )
            }

            override fun newArray(size: Int): Array<EntityFile?> = arrayOfNulls(size)
        }
    }
}

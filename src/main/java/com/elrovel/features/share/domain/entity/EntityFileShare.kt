/*
 * Carries a file share link, with its access, upload and sign-in settings, across Android Parcels.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Android rebuilds the object through the CREATOR companion. The nested file,
 * BankID contacts and auth method write and read themselves through their own writeToParcel and
 * CREATOR. Sets go in as a count followed by their elements, and booleans go in as 1 or 0.
 */
package com.elrovel.features.share.domain.entity

import android.os.Parcel
import android.os.Parcelable
import com.elrovel.features.files.domain.entity.EntityFile
import org.threeten.bp.Instant

/**
 * A shared link to a file, with its access, upload and authentication settings.
 */
data class EntityFileShare(
    val url: String,
    val file: EntityFile,
    val id: String,
    val created: Instant,
    val accessed: Int,
    val lastAccessed: Instant,
    val ownerId: String,
    val password: String,
    val sentToEmails: Set<String>,
    val accessLimit: Int,
    val accessUntil: Instant,
    val allowUpload: Boolean,
    val uploadNotificationEmails: Set<String>,
    val uploadHideContents: Boolean,
    val mediaAllowDownload: Boolean,
    val allowComments: Boolean,
    val bankIDContacts: Set<EntityBankIDContact>,
    val authMethod: EntityShareAuthMethod,
    val allowOfficeOnline: Boolean,
    val allowOfficeOnlineEdit: Boolean
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly, since reordering or adding a field on one
     * side shifts every later read; a null string or a wrong Serializable type throws here.
     */
    constructor(parcel: Parcel): this(
         parcel.readString()!!,
        EntityFile.CREATOR.createFromParcel(parcel),
         parcel.readString()!!,
         parcel.readSerializable() as Instant,
        parcel.readInt(),
         parcel.readSerializable() as Instant,
         parcel.readString()!!,
         parcel.readString()!!,
        (0 until parcel.readInt())
            .map { parcel.readString()!! }
            .toSet(),
        parcel.readInt(),
        parcel.readSerializable() as Instant,
        parcel.readInt() == 1,
        (0 until parcel.readInt())
            .map { parcel.readString()!! }
            .toSet(),
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        (0 until parcel.readInt())
            .map {
                // Each contact uses the contact's own creator, so it reads exactly the bytes its
                // writeToParcel wrote.
                EntityBankIDContact.CREATOR.createFromParcel(parcel)
            }.toSet(),
        EntityShareAuthMethod.CREATOR.createFromParcel(parcel),
        parcel.readInt() == 1,
        parcel.readInt() == 1
    )

    /**
     * Keep in lockstep with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // The file is written inline, without a class-name header, so the constructor reads it
        // directly with EntityFile.CREATOR.
        file.writeToParcel(parcel, flags)
        parcel.writeString(id)
        // Instant goes through Java serialization and is cast back on read.
        parcel.writeSerializable(created)
        parcel.writeInt(accessed)
        parcel.writeSerializable(lastAccessed)
        parcel.writeString(ownerId)
        parcel.writeString(password)

        // The count comes first so the reader knows how many strings follow; two emails write 2
        // and then two strings, and an empty set writes only 0.
        parcel.writeInt(sentToEmails.size)
        for (email in sentToEmails) {
            parcel.writeString(email)
        }
        parcel.writeInt(accessLimit)
        parcel.writeSerializable(accessUntil)
        // Only 1 reads back as true.
        parcel.writeInt(if (allowUpload) 1 else 0)

        parcel.writeInt(uploadNotificationEmails.size)
        for (email in uploadNotificationEmails) {
            parcel.writeString(email)
        }
        parcel.writeInt(if(uploadHideContents) 1 else 0)
        parcel.writeInt(if(mediaAllowDownload) 1 else 0)
        parcel.writeInt(if(allowComments) 1 else 0)

        parcel.writeInt(bankIDContacts.size)
        for (bankIDContact in bankIDContacts) {
            bankIDContact.writeToParcel(parcel, flags)
        }

        authMethod.writeToParcel(parcel, flags)
        parcel.writeInt(if(allowOfficeOnline) 1 else 0)
        parcel.writeInt(if(allowOfficeOnlineEdit) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up for Parcelable types.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<EntityFileShare> {

            override fun createFromParcel(parcel: Parcel): EntityFileShare {
                return EntityFileShare(parcel)
            }

            override fun newArray(size: Int): Array<EntityFileShare?> {
                return arrayOfNulls(size)
            }
        }
    }
}

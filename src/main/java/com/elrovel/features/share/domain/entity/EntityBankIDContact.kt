/*
 * Holds a contact's name and ssn and lets Android pass it through a Parcel, with CREATOR
 * rebuilding each instance through the Parcel constructor.
 */
package com.elrovel.features.share.domain.entity

import android.os.Parcel
import android.os.Parcelable

data class EntityBankIDContact(
    val name: String,
    val ssn: String
) : Parcelable {
    /**
     * Reads name then ssn, the same order writeToParcel writes them, and turns any null string
     * into an empty one so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(ssn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntityBankIDContact> {
        override fun createFromParcel(parcel: Parcel): EntityBankIDContact {
            return EntityBankIDContact(parcel)
        }

        override fun newArray(size: Int): Array<EntityBankIDContact?> {
            return arrayOfNulls(size)
        }
    }
}

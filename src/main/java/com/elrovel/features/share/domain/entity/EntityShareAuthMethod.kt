/*
 * Defines the share sign-in modes, which pass through a Parcel as their constant name and are
 * rebuilt by name lookup.
 */
package com.elrovel.features.share.domain.entity

import android.os.Parcel
import android.os.Parcelable

enum class EntityShareAuthMethod : Parcelable {
    None, Password, BankID;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR gives the static field Android expects.
     */
    companion object CREATOR : Parcelable.Creator<EntityShareAuthMethod> {
        override fun createFromParcel(parcel: Parcel): EntityShareAuthMethod {
            // valueOf throws for an unknown name, so renaming a constant breaks reading parcels
            // written with the old name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EntityShareAuthMethod?> {
            return arrayOfNulls(size)
        }
    }
}

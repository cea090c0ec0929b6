/*
 * Holds the share-settings screen state and lets it cross Android parcel boundaries. writeToParcel
 * writes every field in declaration order: booleans become 1/0 ints, and strings and the nullable
 * Instant are written directly. Each set is written as a count and then its elements, and the
 * nested contacts and auth method use their own parcel writers. CREATOR.createFromParcel reads the
 * fields back in exactly that order, so adding, removing or reordering a field in one method but
 * not the other shifts every later read.
 */
package com.elrovel.features.share.view.dto

import android.os.Parcel
import android.os.Parcelable
import com.elrovel.features.share.domain.entity.EntityBankIDContact
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import org.threeten.bp.Instant

/**
 * Being a data class, equals, hashCode and copy cover all nineteen constructor fields, including
 * both recipient sets.
 */
data class ViewShareDTO(

    val allowUploadToFolderIsVisible: Boolean,
    val allowOpenInOfficeOnlineIsVisible: Boolean,
    val protectWithBankIDIsVisible: Boolean,
    val allowEditInOfficeOnline: Boolean,
    val allowUploadToFolder: Boolean,
    val allowOpenInOfficeOnline: Boolean,
    val limitAccessAfterSelectedDate: Boolean,
    val limitAccessAfterSelectedDateDisplayValue: String?,
    val limitAccessAfterSelectedDateRawValue: Instant?,
    val limitAccessNumberViews: Boolean,
    val limitAccessNumberViewsValue: Int,
    val hideContentForRecipientInFolder: Boolean,
    val emailAddressesRecipients: Set<String>,
    val bankIdRecipients: Set<EntityBankIDContact>,
    val password: String?,
    val authMethod: EntityShareAuthMethod,
    val protectLinkEnabled: Boolean,
    val emailValid: Boolean,
    val recipientWithBankIDValid: Boolean
) : Parcelable {
    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<ViewShareDTO> {
        override fun createFromParcel(parcel: Parcel): ViewShareDTO {
            parcel.run {
                // Any nonzero int decodes as true, which matches the 1/0 encoding on the write
                // side.
                return ViewShareDTO(
                    allowUploadToFolderIsVisible = readInt() != 0,
                    allowOpenInOfficeOnlineIsVisible = readInt() != 0,
                    protectWithBankIDIsVisible = readInt() != 0,
                    allowEditInOfficeOnline = readInt() != 0,
                    allowUploadToFolder = readInt() != 0,
                    allowOpenInOfficeOnline = readInt() != 0,
                    limitAccessAfterSelectedDate = readInt() != 0,
                    limitAccessAfterSelectedDateDisplayValue = readString(),
                    limitAccessAfterSelectedDateRawValue = readSerializable() as Instant?,
                    limitAccessNumberViews = readInt() != 0,
                    limitAccessNumberViewsValue = readInt(),
                    hideContentForRecipientInFolder = readInt() != 0,
                    // Sets are written as a size followed by their elements
                    emailAddressesRecipients = LinkedHashSet<String>().apply {
                        // The writer only stores non-null strings here, so the non-null assertion
                        // holds for parcels written by writeToParcel; LinkedHashSet keeps the
                        // written order.
                        repeat(readInt()) { add(readString()!!) }
                    },
                    bankIdRecipients = LinkedHashSet<EntityBankIDContact>().apply {
                        // The shared parcel is passed on, so the contact reader must consume
                        // exactly what EntityBankIDContact.writeToParcel wrote, or every later
                        // field misaligns.
                        repeat(readInt()) { add(EntityBankIDContact.CREATOR.createFromParcel(parcel)) }
                    },
                    password = readString(),
                    authMethod = EntityShareAuthMethod.CREATOR.createFromParcel(parcel),
                    protectLinkEnabled = readInt() != 0,
                    emailValid = readInt() != 0,
                    recipientWithBankIDValid = readInt() != 0
                )
            }
        }

        /**
         * The framework uses this to allocate typed arrays of this class when it reads them from a
         * parcel.
         */
        override fun newArray(size: Int): Array<ViewShareDTO?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(if (allowUploadToFolderIsVisible) 1 else 0)
            writeInt(if (allowOpenInOfficeOnlineIsVisible) 1 else 0)
            writeInt(if (protectWithBankIDIsVisible) 1 else 0)
            writeInt(if (allowEditInOfficeOnline) 1 else 0)
            writeInt(if (allowUploadToFolder) 1 else 0)
            writeInt(if (allowOpenInOfficeOnline) 1 else 0)
            writeInt(if (limitAccessAfterSelectedDate) 1 else 0)
            writeString(limitAccessAfterSelectedDateDisplayValue)
            // The Instant goes through Java serialization, and null is allowed, which the reader's
            // nullable cast accepts.
            writeSerializable(limitAccessAfterSelectedDateRawValue)
            writeInt(if (limitAccessNumberViews) 1 else 0)
            writeInt(limitAccessNumberViewsValue)
            writeInt(if (hideContentForRecipientInFolder) 1 else 0)
            // For example, two addresses are written as 2 followed by two strings, and the reader
            // loops on that 2.
            writeInt(emailAddressesRecipients.size)
            emailAddressesRecipients.forEach { writeString(it) }
            writeInt(bankIdRecipients.size)
            bankIdRecipients.forEach {
                it.writeToParcel(this, flags)
            }
            writeString(password)
            // The incoming flags are passed through to the nested writers unchanged.
            authMethod.writeToParcel(this, flags)
            writeInt(if (protectLinkEnabled) 1 else 0)
            writeInt(if (emailValid) 1 else 0)
            writeInt(if (recipientWithBankIDValid) 1 else 0)
        }

    }

}

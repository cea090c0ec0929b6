/*
 * Holds the navigation arguments for the files screen and rebuilds them from a Bundle. fromBundle
 * reads each key and uses a default when a key is absent. It rejects a null where the value must
 * be non-null, then passes the values to the constructor. equals, hashCode and toString all cover
 * the same six properties, so instances built from equal bundles compare and hash alike.
 */
package com.elrovel.features.files.view

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable
import androidx.navigation.NavArgs

/**
 * Parameters are positional, and fromBundle passes them in exactly this order, so reordering them
 * means updating that call too.
 */
class FilesFragmentArgs(
    val initialIndex: Int,
    val listType: ListType,
    val parentRootFolder: EntityRootFolder?,
    val parentFolder: EntityFile?,
    val title: String,
    val resultKeyPostfix: String?
): NavArgs {

    /**
     * Destructuring yields only the title, because no componentN function exists for the other
     * properties.
     */
    operator fun component1(): String = title

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FilesFragmentArgs) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (parentRootFolder != other.parentRootFolder) {
            return false
        }
        if (parentFolder != other.parentFolder) {
            return false
        }
        // listType is compared by reference, not with equals.
        if (listType !== other.listType) {
            return false
        }
        if (initialIndex != other.initialIndex) {
            return false
        }
        if (resultKeyPostfix != other.resultKeyPostfix) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, multiplying by 31 before adding each next hash, with a
        // null property adding 0; for example, a title hash of 5 and a null parentRootFolder give
        // 5*31+0 = 155 before parentFolder is mixed in.
        var result = title.hashCode()
        result = result * 31 + (parentRootFolder?.hashCode() ?: 0)
        result = result * 31 + (parentFolder?.hashCode() ?: 0)
        result = result * 31 + listType.hashCode()
        result = result * 31 + initialIndex.hashCode()
        result = result * 31 + (resultKeyPostfix?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilesFragmentArgs(title=" + title + ", parentRootFolder=" + parentRootFolder + ", parentFolder=" +
            parentFolder + ", listType=" + listType + ", initialIndex=" + initialIndex + ", resultKeyPostfix=" +
            resultKeyPostfix + ")"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): FilesFragmentArgs {
            val title: String
            // The class loader is set before any read so that app-defined Parcelable or
            // Serializable values can be unmarshalled.
            bundle.setClassLoader(FilesFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("title")) {
                // A present but null title throws, while a missing key falls back to "Files".
                title = bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                title = "Files"
            }
            val parentRootFolder: EntityRootFolder?
            if (bundle.containsKey("parentRootFolder")) {
                // This type check runs only when the key is present, and it fails before any cast
                // if the class is neither Parcelable nor Serializable.
                if (!Parcelable::class.java.isAssignableFrom(EntityRootFolder::class.java) && !Serializable::class.java.isAssignableFrom(
                        EntityRootFolder::class.java)) {
                    throw UnsupportedOperationException(EntityRootFolder::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The cast is nullable, so a key stored with a null value gives null here, the
                // same as a missing key.
                parentRootFolder = bundle.get("parentRootFolder") as EntityRootFolder?
            } else {
                parentRootFolder = null
            }
            val parentFolder: EntityFile?
            if (bundle.containsKey("parentFolder")) {
                if (!Parcelable::class.java.isAssignableFrom(EntityFile::class.java) && !Serializable::class.java.isAssignableFrom(
                        EntityFile::class.java)) {
                    throw UnsupportedOperationException(EntityFile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                parentFolder = bundle.get("parentFolder") as EntityFile?
            } else {
                parentFolder = null
            }
            val listType: ListType
            if (bundle.containsKey("listType")) {
                if (!Parcelable::class.java.isAssignableFrom(ListType::class.java) && !Serializable::class.java.isAssignableFrom(
                        ListType::class.java)) {
                    throw UnsupportedOperationException(ListType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike the folders, listType must be non-null: a stored null throws, and an
                // absent key defaults to ListType.List.
                listType = bundle.get("listType") as ListType? ?: throw IllegalArgumentException("Argument \"listType\" is marked as non-null but was passed a null value.")
            } else {
                listType = ListType.List
            }
            return FilesFragmentArgs(
                if (bundle.containsKey("initialIndex")) {
                    // containsKey is checked first because Bundle.getInt returns 0 for a missing
                    // key, whereas this code wants -1.
                    bundle.getInt("initialIndex")
                } else {
                    -1
                },
                listType,
                parentRootFolder,
                parentFolder,
                title,
                if (bundle.containsKey("resultKeyPostfix")) {
                    // getString may still return null for a present key, which the nullable
                    // resultKeyPostfix accepts.
                    bundle.getString("resultKeyPostfix")
                } else {
                    null
                }
            )
        }
    }
}

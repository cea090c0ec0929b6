package com.elrovel.features.more.settings.cache_settings.view

import android.text.format.Formatter
import localization.StringLocalizator

/** A number of bytes held on the device, shown as a storage size. */
@JvmInline
value class StorageSize(val bytes: Long)

fun Long.toStorageEntity() = StorageSize(this)

/** The size in the device's short form, for example "12 MB". */
fun StorageSize.toFormattedString(stringLocalizator: StringLocalizator): String =
    Formatter.formatShortFileSize(stringLocalizator.context, bytes)

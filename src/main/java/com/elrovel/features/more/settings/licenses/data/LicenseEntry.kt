/*
 * One license's name and URL, decoded from JSON by property name.
 */
package com.elrovel.features.more.settings.licenses.data

import kotlinx.serialization.Serializable

@Serializable
data class LicenseEntry(
    var license: String,
    var license_url: String
)

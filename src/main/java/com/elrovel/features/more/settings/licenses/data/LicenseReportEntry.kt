/*
 * One dependency's license report record, decoded from JSON; description, url and year accept
 * null, and licenses can hold several.
 */
package com.elrovel.features.more.settings.licenses.data

import kotlinx.serialization.Serializable

@Serializable
data class LicenseReportEntry(
    val project: String,
    val description: String?,
    val version: String,
    val developers: List<String>,
    val url: String?,
    val year: String?,
    val licenses: List<LicenseEntry>,
    val dependency: String
)

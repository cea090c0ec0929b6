/*
 * Carries remote web URLs as plain strings for kotlinx serialization; no field is nullable or has
 * a default, so decoding fails if any is missing.
 */
package com.elrovel.features.configuration.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteWebUrlsDTO(
    val filesUrl: String,
    val backupUrl: String,
    val commonUrl: String,
    val accountUrl: String,
    val settingsUrl: String,
    val backupManagementUrl: String,
    val syncManagementUrl: String,
    val supportUrl: String,
    val wopiUrl: String,
    val partnerUrl: String,
    val retailerUrl: String
)

/*
 * Carries eleven web addresses as one value; kotlinx.serialization generates its serializer, and
 * since no field has a default, decoding fails when any field is absent.
 */
package com.elrovel.features.configuration.data.local.dto

import kotlinx.serialization.Serializable

@Serializable
data class LocalWebUrlsDTO(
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
    val retailerUrl: String,
) {
    /**
     * Empty, but lets extension functions be declared on LocalWebUrlsDTO.Companion.
     */
    companion object
}

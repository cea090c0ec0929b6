/*
 * Plain holder of eleven web URL strings, compared and copied by value as a data class and, unlike
 * EntityRootFolder, not Parcelable.
 */
package com.elrovel.features.configuration.domain.entity

data class EntityWebUrls(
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

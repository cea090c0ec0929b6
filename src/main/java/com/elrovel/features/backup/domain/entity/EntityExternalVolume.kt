/*
 * Value record pairing a volume name with its version string; equality compares both.
 */
package com.elrovel.features.backup.domain.entity

data class EntityExternalVolume(val name: String, val version: String)

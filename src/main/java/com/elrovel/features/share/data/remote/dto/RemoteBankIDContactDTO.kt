/*
 * A serializable name and ssn pair, nested in share-creation requests as a BankID contact.
 */
package com.elrovel.features.share.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteBankIDContactDTO(
    val name: String,
    val ssn: String
)

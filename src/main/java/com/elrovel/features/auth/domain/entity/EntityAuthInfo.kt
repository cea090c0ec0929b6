/*
 * Access token with its type; toString prints the type, a space, then the token.
 */
package com.elrovel.features.auth.domain.entity

data class EntityAuthInfo(
    val accessToken: String,
    val tokenType: String
) {
    override fun toString(): String {
        return "$tokenType $accessToken"
    }
}

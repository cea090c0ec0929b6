/*
 * Pairs possibly null auth info with the user's info.
 */
package com.elrovel.features.auth.domain.entity

data class EntityUser(
    val auth: EntityAuthInfo?,
    val userInfo: EntityUserInfo,
)

/*
 * Domain holder for a user's webUrlApi and userId.
 */
package com.elrovel.features.auth.domain.entity

data class EntityUserInfo(
    val webUrlApi: String,
    val userId: String
)

package com.elrovel.features.more.settings.domain.entity

import account.AccountType
import org.threeten.bp.Instant

/**
 * Account info

 * @param created Creation datetime
 * @param id Public user identifier
 * @param company Company
 * @param email E-mail
 * @param firstName First name
 * @param lastName Last name
 * @param flags User account type
 * @param isAdmin Admin user
 * @param lastLogin Recent login datetime
 * @param reservedSpaceSize Reserved space size
 * @param username Username or e-mail
 * @param friendlyUsername Friendly title
 * @param SSN SSN
 * @param commonRootPermission Common root permission
 */
data class EntityAccountInfo(
        val id: String,
        val company: String?,
        val created: Instant,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
        val flags: AccountType,
        val isAdmin: Boolean,
        val lastLogin: Instant,
        val reservedSpaceSize: Long,
        val username: String,
        val friendlyUsername: String?,
        val SSN: String?,
        val commonRootPermission: Int)

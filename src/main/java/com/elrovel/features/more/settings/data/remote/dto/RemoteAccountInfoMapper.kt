package com.elrovel.features.more.settings.data.remote.dto

import account.AccountType
import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import org.threeten.bp.Instant

/** The account as the app keeps it; timestamps keep millisecond precision. */
fun RemoteAccountInfoDTO.toEntity() = EntityAccountInfo(
    id = id,
    company = company,
    created = Instant.ofEpochMilli(created.toEpochMilliseconds()),
    email = email,
    firstName = firstName,
    lastName = lastName,
    flags = AccountType(flags),
    isAdmin = isAdmin,
    lastLogin = Instant.ofEpochMilli(lastLogin.toEpochMilliseconds()),
    reservedSpaceSize = reservedSpaceSize,
    username = username,
    friendlyUsername = friendlyUsername,
    SSN = SSN,
    commonRootPermission = commonRootPermission,
)

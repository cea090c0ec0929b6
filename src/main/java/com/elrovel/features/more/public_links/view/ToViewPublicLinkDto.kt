/*
 * Turns a share item into a ViewPublicLinkDTO with localized created and last-used lines, each
 * date given in the device's default time zone. The created date must be non-null, or the !!
 * throws. For lastAccessed, a null value and Instant.EPOCH both map to 0 and show "-".
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.R
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import com.elrovel.features.share.domain.entity.EntityShareItem
import org.threeten.bp.ZoneId

internal fun PublicLinksViewModel.toViewPublicLinkDto(
    data: EntityShareItem
) = ViewPublicLinkDTO(
    name = data.name,
    createdDate = stringLocalizator.getString(
        res = R.string.c_current_link_created_date,
        formatArgs = arrayOf<Any>(
            dateFormatter.format(
                data.created!!.atZone(
                    ZoneId.systemDefault()
                )
            )
        )
    ),
    lastUsed = stringLocalizator.getString(
        res = R.string.c_current_link_last_access_date,
        formatArgs = arrayOf<Any>(
            // A zero timestamp means the link has never been accessed
            if ((data.lastAccessed?.toEpochMilli() ?: 0L) != 0L) {
                // The !! cannot throw here, because a null lastAccessed yields 0 and takes the
                // else branch.
                dateFormatter.format(
                    data.lastAccessed!!.atZone(
                        ZoneId.systemDefault()
                    )
                )
            } else {
                "-"
            }
        )
    ),
    entity = data
)

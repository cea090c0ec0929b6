/*
 * Decides whether a date header belongs between two neighbouring media items. The view model's
 * current group-by setting picks the grouping (day or month) and the matching formatter. A nested
 * helper then returns either a separator labelled with the current item's creation date or null.
 * All dates are read in the device's default time zone.
 */
package com.elrovel.features.media.media_content.view

import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaSeparator
import com.elrovel.features.media.view.dto.MediaGroupBy
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

internal class MediaSeparatorFactory(private val viewModel: MediaContentViewModel) {
    operator fun invoke(
            before: ViewMediaItem?,
            current: ViewMediaItem?,
    ): ViewMediaSeparator? {
        // With no current item there is no separator. With no previous item, the current item
        // starts the list and always gets a header. Otherwise a header appears only when the two
        // items fall in different groups.
        fun createItem(
                formatter: DateTimeFormatter,
                isSameGroup: (ViewMediaItem, ViewMediaItem) -> Boolean,
        ): ViewMediaSeparator? {
            // The creation time is formatted and then upper-cased with Locale.ROOT, so the case
            // mapping does not follow the device language's rules.
            fun getSeparatorLabel(item: ViewMediaItem): String {
                return item.file.created
                        .atZone(ZoneId.systemDefault())
                        .format(formatter)
                        .uppercase(Locale.ROOT)
            }

            return when (current) {
                null -> null
                else -> {
                    when (before) {
                        null -> ViewMediaSeparator(getSeparatorLabel(current))
                        else -> {
                            if (isSameGroup(before, current)) {
                                null
                            } else {
                                ViewMediaSeparator(getSeparatorLabel(current))
                            }
                        }
                    }
                }
            }
        }

        // This when is an expression, so it must cover every MediaGroupBy value the enum has.
        return when (viewModel.mediaGroupByFlow.value) {
            MediaGroupBy.Day -> {
                fun ViewMediaItem.date(): Int {
                    return file.created
                            .atZone(ZoneId.systemDefault())
                            .dayOfYear
                }

                fun ViewMediaItem.year(): Int {
                    return file.created
                            .atZone(ZoneId.systemDefault())
                            .year
                }

                infix fun ViewMediaItem.sameGroupAs(that: ViewMediaItem): Boolean {
                    // Day-of-year values repeat each year, so the year is compared as well. 10
                    // January 2023 and 10 January 2024 both have day-of-year 10, but they land in
                    // different groups.
                    return date() == that.date() && year() == that.year()
                }

                createItem(viewModel.dateFormatter) { first, second -> first sameGroupAs second }
            }

            MediaGroupBy.Month -> {
                fun ViewMediaItem.date(): Int {
                    return file.created
                            .atZone(ZoneId.systemDefault())
                            .monthValue
                }

                fun ViewMediaItem.year(): Int {
                    return file.created
                            .atZone(ZoneId.systemDefault())
                            .year
                }

                infix fun ViewMediaItem.sameGroupAs(that: ViewMediaItem): Boolean {
                    // Month value 3 occurs every year, so the year check keeps March 2023 and
                    // March 2024 apart.
                    return date() == that.date() && year() == that.year()
                }

                createItem(viewModel.monthFormatter) { first, second -> first sameGroupAs second }
            }
        }
    }
}

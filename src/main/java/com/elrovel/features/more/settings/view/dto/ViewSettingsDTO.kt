/*
 * Defines the rows of the settings list as a closed set of types. Each row carries a fixed integer
 * that SettingsAdapter uses as its view type.
 */
package com.elrovel.features.more.settings.view.dto

/**
 * The rows of the settings list. Each row's type is its view type in SettingsAdapter.
 */
sealed class ViewSettingsDTO {

    /**
     * Every subclass passes a different type, from 0 to 10. A new row needs a new number, or two
     * rows would share one view type.
     */
    abstract class ListItem(val type: Int) : ViewSettingsDTO() {
        fun viewType(): Int = type
    }

    data class ViewHeader(
        val title: String
    ) : ListItem(type = 0)

    data class ViewAccountInfo(
        val firstAndLastName: String,
        val userName: String
    ) : ListItem(type = 1)

    data class ViewStorage(
        val usedSpace: String,
        val availableSpace: String
    ) : ListItem(type = 2)

    object ViewLogout : ListItem(type = 3)

    data class ViewMediaBackup(
        val status: String
    ) : ListItem(type = 4)

    object ViewCacheSettings : ListItem(type = 5)

    object ViewSendFeedback : ListItem(type = 6)

    data class ViewOpenHelp(
        val title: String
    ) : ListItem(type = 7)

    data class ViewContactSupport(
        val title: String
    ) : ListItem(type = 8)

    data class ViewOpenSourceLicenses(
        val title: String
    ) : ListItem(type = 9)

    data class ViewAppVersion(val title: String) :
        ListItem(type = 10) {
        /**
         * Declared in the class body rather than the constructor, so equals, hashCode and toString
         * of ViewAppVersion depend on title only.
         */
        val value: String = "4.1.0"
    }
}

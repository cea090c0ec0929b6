/*
 * Short names for the settings list's row types, each an alias of a type nested in
 * ViewSettingsDTO.
 */
package settingsitems

import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO

typealias ListItem = ViewSettingsDTO.ListItem
typealias ViewLogout = ViewSettingsDTO.ViewLogout
typealias ViewCacheSettings = ViewSettingsDTO.ViewCacheSettings
typealias ViewSendFeedback = ViewSettingsDTO.ViewSendFeedback

package adapters

import app.ui.settings.SettingsAdapter

/** The licences list is the settings adapter in its licences mode. */
typealias LicensesAdapter = SettingsAdapter

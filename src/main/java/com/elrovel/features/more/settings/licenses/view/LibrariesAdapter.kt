package com.elrovel.features.more.settings.licenses.view

/** The libraries list of one licence is the licence-entry adapter. */
typealias LibrariesAdapter = LicenseAdapter

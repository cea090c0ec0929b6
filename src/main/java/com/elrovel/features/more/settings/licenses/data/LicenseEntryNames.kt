package com.elrovel.features.more.settings.licenses.data

/** The licence's name, as the screens call it. */
val LicenseEntry.licenseName: String get() = license

/** The licence's text URL, as the screens call it. */
val LicenseEntry.licenseUrl: String get() = license_url
